/*
 * Holds a summary record that Gson fills from JSON and that Android can pass between components as
 * a Parcelable. All fifteen fields are strings, written to a Parcel by writeToParcel and rebuilt
 * by the Parcel constructor, which CREATOR calls.
 */
package com.soldelor.bandhu.Contractor.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WorkerDetailsModel implements Parcelable {

    @Expose
    @SerializedName("worker_id")
    private String worker_id;

    @Expose
    @SerializedName("worker_name")
    private String worker_name;

    @Expose
    @SerializedName("worker_profile")
    private String worker_profile;

    @Expose
    @SerializedName("worker_mobile_number")
    private String worker_mobile_number;

    /**
     * Numeric-looking values such as wages, rating, score, retention and job_count are kept as
     * strings, so no arithmetic or range check happens in this class.
     */
    @Expose
    @SerializedName("worker_total_wages")
    private String worker_total_wages;

    @Expose
    @SerializedName("worker_avg_rating")
    private String worker_avg_rating;

    @Expose
    @SerializedName("score")
    private String score;

    @Expose
    @SerializedName("retention")
    private String retention;

    @Expose
    @SerializedName("home_town")
    private String home_town;

    @Expose
    @SerializedName("joining_date")
    private String joining_date;

    @Expose
    @SerializedName("state")
    private String state;

    @Expose
    @SerializedName("job_count")
    private String job_count;

    /**
     * skill_added, availability_added and naka_added have getters but no setters, as do home_town,
     * joining_date, state and job_count; they change only through Gson reflection or the Parcel
     * constructor.
     */
    @Expose
    @SerializedName("skill_added")
    private String skill_added;

    @Expose
    @SerializedName("availability_added")
    private String availability_added;

    @Expose
    @SerializedName("naka_added")
    private String naka_added;

    /**
     * No-argument constructor for Gson and for code that builds an instance through setters; every
     * field starts null.
     */
    public WorkerDetailsModel() {}

    /**
     * Reads the strings in exactly the order writeToParcel wrote them, because a Parcel holds
     * values by position, not name; a new field needs its read here at the same position as its
     * write, or every later field shifts into the wrong slot.
     */
    protected WorkerDetailsModel(Parcel in) {
        worker_id = in.readString();
        worker_name = in.readString();
        worker_profile = in.readString();
        worker_mobile_number = in.readString();
        worker_total_wages = in.readString();
        worker_avg_rating = in.readString();
        score = in.readString();
        retention = in.readString();
        home_town = in.readString();
        joining_date = in.readString();
        state = in.readString();
        job_count = in.readString();
        skill_added = in.readString();
        availability_added = in.readString();
        naka_added = in.readString();
    }

    /**
     * Android looks up this static field by name when unparcelling; newArray only allocates a
     * null-filled array of the requested size.
     */
    public static final Creator<WorkerDetailsModel> CREATOR = new Creator<WorkerDetailsModel>() {
        @Override
        public WorkerDetailsModel createFromParcel(Parcel in) {
            return new WorkerDetailsModel(in);
        }

        @Override
        public WorkerDetailsModel[] newArray(int size) {
            return new WorkerDetailsModel[size];
        }
    };

    public String getWorker_id() {
        return worker_id;
    }

    public void setWorker_id(String worker_id) {
        this.worker_id = worker_id;
    }

    public String getWorker_name() {
        return worker_name;
    }

    public void setWorker_name(String worker_name) {
        this.worker_name = worker_name;
    }

    public String getWorker_profile() {
        return worker_profile;
    }

    public void setWorker_profile(String worker_profile) {
        this.worker_profile = worker_profile;
    }

    public String getWorker_mobile_number() {
        return worker_mobile_number;
    }

    public void setWorker_mobile_number(String worker_mobile_number) {
        this.worker_mobile_number = worker_mobile_number;
    }

    public String getWorker_total_wages() {
        return worker_total_wages;
    }

    public void setWorker_total_wages(String worker_total_wages) {
        this.worker_total_wages = worker_total_wages;
    }

    public String getWorker_avg_rating() {
        return worker_avg_rating;
    }

    public void setWorker_avg_rating(String worker_avg_rating) {
        this.worker_avg_rating = worker_avg_rating;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getRetention() {
        return retention;
    }

    public void setRetention(String retention) {
        this.retention = retention;
    }

    public String getSkill_added() {
        return skill_added;
    }

    public String getAvailability_added() {
        return availability_added;
    }

    public String getNaka_added() {
        return naka_added;
    }

    public String getHome_town() {
        return home_town;
    }

    public String getJoining_date() {
        return joining_date;
    }

    public String getState() {
        return state;
    }

    public String getJob_count() {
        return job_count;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields round-trip as null; flags is unused since
        // every value is a plain string.
        dest.writeString(worker_id);
        dest.writeString(worker_name);
        dest.writeString(worker_profile);
        dest.writeString(worker_mobile_number);
        dest.writeString(worker_total_wages);
        dest.writeString(worker_avg_rating);
        dest.writeString(score);
        dest.writeString(retention);
        dest.writeString(home_town);
        dest.writeString(joining_date);
        dest.writeString(state);
        dest.writeString(job_count);
        dest.writeString(skill_added);
        dest.writeString(availability_added);
        dest.writeString(naka_added);
    }
}
