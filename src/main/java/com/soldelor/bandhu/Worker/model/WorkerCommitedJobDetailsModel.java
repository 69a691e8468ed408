/*
 * Holds the details of a committed job as Gson maps them from JSON: role, daily wages, schedule,
 * company name, average rating and a nested RatingModel. The class is also an Android Parcelable.
 * The two boxed numeric fields, dailyWages and avgRating, each travel in the parcel behind a
 * presence byte so that null is preserved.
 */
package com.soldelor.bandhu.Worker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WorkerCommitedJobDetailsModel implements Parcelable {

    @Expose
    @SerializedName("role")
    private String role;
    /**
     * An Integer rather than an int, so a missing JSON value stays null instead of becoming 0.
     */
    @Expose
    @SerializedName("daily_wages")
    private Integer dailyWages;
    @Expose
    @SerializedName("schedule")
    private String schedule;
    @Expose
    @SerializedName("company_name")
    private String companyName;
    /**
     * A boxed Double, so an absent average stays null rather than reading as 0.0.
     */
    @Expose
    @SerializedName("avg_rating")
    private Double avgRating;

    /**
     * Gson fills this nested object from the other_rating JSON object, using RatingModel's
     * annotated fields.
     */
    @Expose
    @SerializedName("other_rating")
    private RatingModel otherRating;

    /**
     * Reads role, then a flag with optional wages, then schedule and company, then a flag with
     * optional rating, in the same order as writeToParcel.
     */
    protected WorkerCommitedJobDetailsModel(Parcel in) {
        role = in.readString();
        // A flag of 0 means the writer had null and wrote no number. Any other flag means the
        // number follows.
        if (in.readByte() == 0) {
            dailyWages = null;
        } else {
            dailyWages = in.readInt();
        }
        schedule = in.readString();
        companyName = in.readString();
        if (in.readByte() == 0) {
            avgRating = null;
        } else {
            avgRating = in.readDouble();
        }
    }

    public static final Creator<WorkerCommitedJobDetailsModel> CREATOR = new Creator<WorkerCommitedJobDetailsModel>() {
        @Override
        public WorkerCommitedJobDetailsModel createFromParcel(Parcel in) {
            return new WorkerCommitedJobDetailsModel(in);
        }

        @Override
        public WorkerCommitedJobDetailsModel[] newArray(int size) {
            return new WorkerCommitedJobDetailsModel[size];
        }
    };

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public Integer getDailyWages() {
        return dailyWages;
    }

    public void setDailyWages(Integer dailyWages) {
        this.dailyWages = dailyWages;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public Double getAvgRating() {
        return avgRating;
    }

    public void setAvgRating(Double avgRating) {
        this.avgRating = avgRating;
    }

    public RatingModel getOtherRating() {
        return otherRating;
    }

    public void setOtherRating(RatingModel otherRating) {
        this.otherRating = otherRating;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * For example, dailyWages 500 with a null avgRating writes role, byte 1, int 500, schedule,
     * company and then byte 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(role);
        if (dailyWages == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(dailyWages);
        }
        dest.writeString(schedule);
        dest.writeString(companyName);
        if (avgRating == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(avgRating);
        }
    }
}
