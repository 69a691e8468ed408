/*
 * Holds one job listing that Gson parses from JSON and that Android components pass to each other
 * as a Parcelable. Gson fills the annotated fields by key. The Parcel constructor and
 * writeToParcel copy the fields in one fixed order, and CREATOR lets Android rebuild an instance
 * from a Parcel. Two fields have roles outside the JSON data: countTill is a public long with no
 * JSON key that is still parcelled, and cardTimer is never parcelled.
 */
package com.soldelor.bandhu.Worker.model;

import android.os.CountDownTimer;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AvailableJob implements Parcelable {


    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("project_skill_type_id")
    @Expose
    private String project_skill_type_id;

    @SerializedName("subskill")
    @Expose
    private String subskill;

    @SerializedName("subskill_image")
    @Expose
    private String subskillImage;

    @SerializedName("pick_point_name")
    @Expose
    private String pickPointName;

    @SerializedName("naka_id")
    @Expose
    private String naka_id;

    @SerializedName("availability_id")
    @Expose
    private String availability_id;
    @SerializedName("average_rating")
    @Expose
    private String averageRating;

    @SerializedName("daily_wages")
    @Expose
    private String dailyWages;

    @SerializedName("company_name")
    @Expose
    private String companyName;

    @SerializedName("role_name")
    @Expose
    private String roleName;

    @SerializedName("availability_title")
    @Expose
    private String availability_title;

    /**
     * Stays null when the JSON lacks other_rating. writeTypedList writes a null list as a -1
     * length marker and createTypedArrayList reads that back as null, so null survives a parcel
     * round trip.
     */
    @SerializedName("other_rating")
    @Expose
    private ArrayList<RatingModel> otherRating = null;

    @SerializedName("current_state")
    @Expose
    private String currentState;

    @SerializedName("applied_time")
    @Expose
    private String appliedTime;

    @SerializedName("job_applied_by_worker_id")
    @Expose
    private String job_applied_by_worker_id;

    /**
     * Has no accessor, so it is reached only through its public access. It is the last value
     * written to the parcel, so a rebuilt object keeps it.
     */
    public long countTill;

    /**
     * writeToParcel does not write the timer, so an object rebuilt from a Parcel has cardTimer set
     * to null.
     */
    @Expose
    @SerializedName("current_timer")
    private CountDownTimer cardTimer;

    /**
     * Reads values in exactly the order writeToParcel writes them. A Parcel stores no field names,
     * so adding, removing or reordering a read on only one side shifts every later value into the
     * wrong field. naka_id is read before pickPointName, and the two availability fields come
     * after the rating list, which is not the order in which the fields are declared.
     */
    protected AvailableJob(Parcel in) {
        id = in.readString();
        project_skill_type_id = in.readString();
        subskill = in.readString();
        subskillImage = in.readString();
        naka_id=in.readString();
        pickPointName = in.readString();
        averageRating = in.readString();
        dailyWages = in.readString();
        companyName = in.readString();
        roleName = in.readString();
        currentState = in.readString();
        appliedTime = in.readString();
        job_applied_by_worker_id = in.readString();
        otherRating = in.createTypedArrayList(RatingModel.CREATOR);
        availability_id=in.readString();
        availability_title=in.readString();
        countTill = in.readLong();
    }

    /**
     * Must mirror the constructor's read order exactly. countTill is written last, as a long, and
     * cardTimer is left out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(project_skill_type_id);
        dest.writeString(subskill);
        dest.writeString(subskillImage);
        dest.writeString(naka_id);
        dest.writeString(pickPointName);
        dest.writeString(averageRating);
        dest.writeString(dailyWages);
        dest.writeString(companyName);
        dest.writeString(roleName);
        dest.writeString(currentState);
        dest.writeString(appliedTime);
        dest.writeString(job_applied_by_worker_id);
        dest.writeTypedList(otherRating);
        dest.writeString(availability_id);
        dest.writeString(availability_title);
        dest.writeLong(countTill);
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name when it unparcels the class. newArray only creates
     * an array of the requested size, filled with nulls.
     */
    public static final Creator<AvailableJob> CREATOR = new Creator<AvailableJob>() {
        @Override
        public AvailableJob createFromParcel(Parcel in) {
            return new AvailableJob(in);
        }

        @Override
        public AvailableJob[] newArray(int size) {
            return new AvailableJob[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubskill() {
        return subskill;
    }

    public void setSubskill(String subskill) {
        this.subskill = subskill;
    }

    public String getSubskillImage() {
        return subskillImage;
    }

    public void setSubskillImage(String subskillImage) {
        this.subskillImage = subskillImage;
    }

    public String getPickPointName() {
        return pickPointName;
    }

    public void setPickPointName(String pickPointName) {
        this.pickPointName = pickPointName;
    }

    public String getAverageRating() {
        return averageRating;
    }

    public void setAverageRating(String averageRating) {
        this.averageRating = averageRating;
    }

    public String getDailyWages() {
        return dailyWages;
    }

    public void setDailyWages(String dailyWages) {
        this.dailyWages = dailyWages;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public ArrayList<RatingModel> getOtherRating() {
        return otherRating;
    }

    public void setOtherRating(ArrayList<RatingModel> otherRating) {
        this.otherRating = otherRating;
    }

    public String getCurrentState() {
        return currentState;
    }

    public void setCurrentState(String currentState) {
        this.currentState = currentState;
    }

    public String getAppliedTime() {
        return appliedTime;
    }

    public void setAppliedTime(String appliedTime) {
        this.appliedTime = appliedTime;
    }

    public String getProject_skill_type_id() {
        return project_skill_type_id;
    }

    public void setProject_skill_type_id(String project_skill_type_id) {
        this.project_skill_type_id = project_skill_type_id;
    }

    public String getJob_applied_by_worker_id() {
        return job_applied_by_worker_id;
    }

    public void setJob_applied_by_worker_id(String job_applied_by_worker_id) {
        this.job_applied_by_worker_id = job_applied_by_worker_id;
    }

    public String getNaka_id() {
        return naka_id;
    }

    public void setNaka_id(String naka_id) {
        this.naka_id = naka_id;
    }

    public CountDownTimer getCardTimer() {
        return cardTimer;
    }

    public void setCardTimer(CountDownTimer cardTimer) {
        this.cardTimer = cardTimer;
    }

    public String getAvailability_id() {
        return availability_id;
    }

    public void setAvailability_id(String availability_id) {
        this.availability_id = availability_id;
    }

    public String getAvailability_title() {
        return availability_title;
    }

    public void setAvailability_title(String availability_title) {
        this.availability_title = availability_title;
    }
}
