/*
 * Describes one job the worker has committed to; Gson parses it from JSON and Android components
 * pass it to each other as a Parcelable. Several Java names differ from their JSON keys
 * (pick_up_point, manager_mobile_no, unique_code, pst_id), so renaming a Java field leaves the
 * JSON unchanged, while changing a @SerializedName breaks parsing. All 21 fields are written to
 * and read from a Parcel in one matching order, with the rating list second to last. The only
 * constructor takes a Parcel.
 */
package com.soldelor.bandhu.Worker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommitedJobModel implements Parcelable {









    @SerializedName("id")
    @Expose
    private String id;

    /**
     * In the parcel, worker_name comes right after subskill, not in the position where it is
     * declared.
     */
    @SerializedName("worker_name")
    @Expose
    private String worker_name;
    @SerializedName("subskill")
    @Expose
    private String subskill;

    @SerializedName("subskill_image")
    @Expose
    private String subskillImage;

    @SerializedName("pick_up_point")
    @Expose
    private String pickPointName;

    /**
     * The status values are kept as raw strings from the server with no conversion. Gson matches
     * keys case-sensitively, so the mixed-case key worker_Notify_status must match the JSON
     * exactly.
     */
    @SerializedName("checked_in_status")
    @Expose
    private String checkedInStatus;

    @SerializedName("worker_Notify_status")
    @Expose
    private String workerNotifyStatus;

    @SerializedName("payment_status")
    @Expose
    private String paymentStatus;

    @SerializedName("project_id")
    @Expose
    private String projectId;

    @SerializedName("role")
    @Expose
    private String role;

    @SerializedName("daily_wages")
    @Expose
    private String dailyWages;

    @SerializedName("schedule")
    @Expose
    private String schedule;

    @SerializedName("company_name")
    @Expose
    private String companyName;

    /**
     * Filled from the JSON key manager_mobile_no, despite the field's name.
     */
    @SerializedName("manager_mobile_no")
    @Expose
    private String projectMangerContact;

    @SerializedName("avg_rating")
    @Expose
    private String avgRating;


    /**
     * Stays null when the JSON lacks other_rating. A null list is written as a -1 marker and read
     * back as null, so null survives a parcel round trip.
     */
    @SerializedName("other_rating")
    @Expose
    private List<RatingModel> otherRating = null;

    @SerializedName("unique_code")
    @Expose
    private String uniqueId;
    /**
     * Filled from pst_id. The getter and setter use the same spelling, projectSkillTyoeId, so
     * callers must write it exactly that way.
     */
    @SerializedName("pst_id")
    @Expose
    private String projectSkillTyoeId;

    /**
     * start_date and end_date are stored as unparsed strings; this class does no date conversion.
     */
    @SerializedName("start_date")
    @Expose
    private String startDate;

    @SerializedName("end_date")
    @Expose
    private String endDate;

    /**
     * Held as a String rather than a boolean and passed on exactly as the server sent it. It is
     * the last value in the parcel, after the rating list.
     */
    @SerializedName("is_last_date")
    @Expose
    private String isLastDate;


    /**
     * Reads values in exactly the order writeToParcel writes them. A Parcel has no field names, so
     * changing the order on one side only puts every later value into the wrong field; for
     * example, swapping subskill and worker_name here alone would swap their contents after a
     * round trip.
     */
    protected CommitedJobModel(Parcel in) {
        id = in.readString();
        subskill = in.readString();
        worker_name=in.readString();
        subskillImage = in.readString();
        pickPointName = in.readString();
        checkedInStatus = in.readString();
        workerNotifyStatus = in.readString();
        paymentStatus = in.readString();
        projectId = in.readString();
        role = in.readString();
        dailyWages = in.readString();
        schedule = in.readString();
        companyName = in.readString();
        projectMangerContact = in.readString();
        avgRating = in.readString();
        uniqueId = in.readString();
        projectSkillTyoeId = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        otherRating = in.createTypedArrayList(RatingModel.CREATOR);
        isLastDate=in.readString();
    }

    /**
     * Android finds this static field by name when it rebuilds the class from a Parcel. newArray
     * only creates an array of the requested size, filled with nulls.
     */
    public static final Creator<CommitedJobModel> CREATOR = new Creator<CommitedJobModel>() {
        @Override
        public CommitedJobModel createFromParcel(Parcel in) {
            return new CommitedJobModel(in);
        }

        @Override
        public CommitedJobModel[] newArray(int size) {
            return new CommitedJobModel[size];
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

    public String getCheckedInStatus() {
        return checkedInStatus;
    }

    public void setCheckedInStatus(String checkedInStatus) {
        this.checkedInStatus = checkedInStatus;
    }

    public String getWorkerNotifyStatus() {
        return workerNotifyStatus;
    }

    public void setWorkerNotifyStatus(String workerNotifyStatus) {
        this.workerNotifyStatus = workerNotifyStatus;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getDailyWages() {
        return dailyWages;
    }

    public void setDailyWages(String dailyWages) {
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

    public String getProjectMangerContact() {
        return projectMangerContact;
    }

    public void setProjectMangerContact(String projectMangerContact) {
        this.projectMangerContact = projectMangerContact;
    }

    public String getAvgRating() {
        return avgRating;
    }

    public void setAvgRating(String avgRating) {
        this.avgRating = avgRating;
    }

    public List<RatingModel> getOtherRating() {
        return otherRating;
    }

    public void setOtherRating(List<RatingModel> otherRating) {
        this.otherRating = otherRating;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getProjectSkillTyoeId() {
        return projectSkillTyoeId;
    }

    public void setProjectSkillTyoeId(String projectSkillTyoeId) {
        this.projectSkillTyoeId = projectSkillTyoeId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getIsLastDate() {
        return isLastDate;
    }

    public void setIsLastDate(String isLastDate) {
        this.isLastDate = isLastDate;
    }

    public String getWorker_name() {
        return worker_name;
    }

    public void setWorker_name(String worker_name) {
        this.worker_name = worker_name;
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must mirror the constructor's read order; the rating list goes just before isLastDate.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(subskill);
        dest.writeString(worker_name);
        dest.writeString(subskillImage);
        dest.writeString(pickPointName);
        dest.writeString(checkedInStatus);
        dest.writeString(workerNotifyStatus);
        dest.writeString(paymentStatus);
        dest.writeString(projectId);
        dest.writeString(role);
        dest.writeString(dailyWages);
        dest.writeString(schedule);
        dest.writeString(companyName);
        dest.writeString(projectMangerContact);
        dest.writeString(avgRating);
        dest.writeString(uniqueId);
        dest.writeString(projectSkillTyoeId);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeTypedList(otherRating);
        dest.writeString(isLastDate);
    }
}
