/*
 * Carries one worker's record within a project as plain Strings, plus lists of RatingModel and
 * LanguageModel. Gson fills each field from the key in its SerializedName annotation. The
 * Parcelable pair lets the record pass through a Parcel, along with the worker lists in
 * ProjectDetailChildModel and PickupWorkerResult that hold it. No value is parsed or checked here,
 * so ratings, wages and statuses stay in whatever text form the server sent.
 */
package com.soldelor.bandhu.Employer.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.soldelor.bandhu.Models.LanguageModel;
import com.soldelor.bandhu.Worker.model.RatingModel;

import java.util.ArrayList;

public class ProjectWorkerModel implements Parcelable {
    /**
     * Uses the same project_id key as ProjectDetailChildModel; nothing here checks that a worker's
     * value matches the row that holds it.
     */
    @SerializedName("project_id")
    @Expose
    private String project_id;

    @SerializedName("worker_id")
    @Expose
    private String workerId;
    @SerializedName("worker_role_id")
    @Expose
    private String workerRoleId;
    @SerializedName("worker_role_name")
    @Expose
    private String workerRoleName;
    @SerializedName("worker_name")
    @Expose
    private String workerName;
    @SerializedName("worker_skill_id")
    @Expose
    private String worker_skill_id;
    @SerializedName("worker_subskill_name")
    @Expose
    private String workerSubskillName;
    @SerializedName("worker_subskill_image")
    @Expose
    private String workerSubskillImage;
    @SerializedName("worker_profile_image")
    @Expose
    private String workerProfileImage;
    @SerializedName("worker_wages")
    @Expose
    private String workerWages;
    /**
     * This is a String, not a number, so using it as a rating needs parsing, and null or empty
     * text reaches callers as it is.
     */
    @SerializedName("worker_avg_rating")
    @Expose
    private String workerAvgRating;

    @SerializedName("pick_point_name")
    @Expose
    private String pick_point_name;

    /**
     * Arrival, check-in and payment states are free text from the server, and nothing here limits
     * them to a fixed set of values.
     */
    @SerializedName("arrival_status")
    @Expose
    private String arrivalstatus;
    @SerializedName("is_checked_in")
    @Expose
    private String is_checked_in;
    /**
     * Filled from the payment_status key although the field is called is_paid; the getter and
     * setter keep the field's name.
     */
    @SerializedName("payment_status")
    @Expose
    private String is_paid;

    @SerializedName("worker_contact_number")
    @Expose
    private String workerContactNumber;
    /**
     * Null, not empty, when the JSON omits other_rating; writeTypedList records a null list as a
     * marker, and createTypedArrayList turns it back into null.
     */
    @SerializedName("other_rating")
    @Expose
    private ArrayList<RatingModel> otherRating = null;
    @SerializedName("language_known")
    @Expose
    private ArrayList<LanguageModel> languageKnown = null;

    @SerializedName("worker_applied_job_id")
    @Expose
    private String worker_applied_job_id;


    /**
     * ProjectDetailChildModel and PickupWorkerResult pass this CREATOR to createTypedArrayList, so
     * each worker they read back is rebuilt by the constructor below.
     */
    public final static Creator<ProjectWorkerModel> CREATOR = new Creator<ProjectWorkerModel>() {
        @SuppressWarnings({"unchecked"})
        public ProjectWorkerModel createFromParcel(Parcel in) {
            return new ProjectWorkerModel(in);
        }

        public ProjectWorkerModel[] newArray(int size) {
            return (new ProjectWorkerModel[size]);
        }
    };

    /**
     * Reads seventeen strings and then the rating and language lists, in exactly the order
     * writeToParcel writes them. `worker_applied_job_id` sits after the contact number here even
     * though it is declared last, and both sides must keep that placement.
     */
    protected ProjectWorkerModel(Parcel in) {
        this.project_id = in.readString();
        this.workerId = in.readString();
        this.workerRoleId = in.readString();
        this.workerRoleName = in.readString();
        this.workerName = in.readString();
        this.worker_skill_id = in.readString();
        this.workerSubskillName = in.readString();
        this.workerSubskillImage = in.readString();
        this.workerProfileImage = in.readString();
        this.workerWages = in.readString();
        this.workerAvgRating = in.readString();
        this.pick_point_name = in.readString();
        this.arrivalstatus = in.readString();
        this.is_checked_in = in.readString();
        this.is_paid = in.readString();
        this.workerContactNumber = in.readString();
        this.worker_applied_job_id = in.readString();
        // The lists come only after all the strings. RatingModel and LanguageModel must each read
        // back exactly what their own writeToParcel wrote; otherwise every later value in the
        // parcel is misread, including the next worker in an enclosing list.
        this.otherRating = in.createTypedArrayList(RatingModel.CREATOR);
        this.languageKnown = in.createTypedArrayList(LanguageModel.CREATOR);
    }

    /**
     * Leaves all fields null; both lists are then null rather than empty, so parceling writes null
     * markers for them.
     */
    public ProjectWorkerModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same order the reading constructor reads. A new field must go at the same
        // position on both sides. Adding it only here would leave unread bytes behind, and when
        // this worker sits in a typed list those bytes would become the start of the next worker,
        // corrupting every worker after it.
        dest.writeString(project_id);
        dest.writeString(workerId);
        dest.writeString(workerRoleId);
        dest.writeString(workerRoleName);
        dest.writeString(workerName);
        dest.writeString(worker_skill_id);
        dest.writeString(workerSubskillName);
        dest.writeString(workerSubskillImage);
        dest.writeString(workerProfileImage);
        dest.writeString(workerWages);
        dest.writeString(workerAvgRating);
        dest.writeString(pick_point_name);
        dest.writeString(arrivalstatus);
        dest.writeString(is_checked_in);
        dest.writeString(is_paid);
        dest.writeString(workerContactNumber);
        dest.writeString(worker_applied_job_id);
        dest.writeTypedList(otherRating);
        dest.writeTypedList(languageKnown);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getWorkerId() {
        return workerId;
    }

    public void setWorkerId(String workerId) {
        this.workerId = workerId;
    }

    public String getWorkerRoleId() {
        return workerRoleId;
    }

    public void setWorkerRoleId(String workerRoleId) {
        this.workerRoleId = workerRoleId;
    }

    public String getWorkerRoleName() {
        return workerRoleName;
    }

    public void setWorkerRoleName(String workerRoleName) {
        this.workerRoleName = workerRoleName;
    }

    public String getWorkerName() {
        return workerName;
    }

    public void setWorkerName(String workerName) {
        this.workerName = workerName;
    }

    public String getWorkerSubskillName() {
        return workerSubskillName;
    }

    public void setWorkerSubskillName(String workerSubskillName) {
        this.workerSubskillName = workerSubskillName;
    }

    public String getWorkerSubskillImage() {
        return workerSubskillImage;
    }

    public void setWorkerSubskillImage(String workerSubskillImage) {
        this.workerSubskillImage = workerSubskillImage;
    }

    public String getWorkerProfileImage() {
        return workerProfileImage;
    }

    public void setWorkerProfileImage(String workerProfileImage) {
        this.workerProfileImage = workerProfileImage;
    }

    public String getWorkerWages() {
        return workerWages;
    }

    public void setWorkerWages(String workerWages) {
        this.workerWages = workerWages;
    }

    public String getWorkerAvgRating() {
        return workerAvgRating;
    }

    public void setWorkerAvgRating(String workerAvgRating) {
        this.workerAvgRating = workerAvgRating;
    }

    public String getArrivalstatus() {
        return arrivalstatus;
    }

    public void setArrivalstatus(String arrivalstatus) {
        this.arrivalstatus = arrivalstatus;
    }

    public String getIs_checked_in() {
        return is_checked_in;
    }

    public void setIs_checked_in(String is_checked_in) {
        this.is_checked_in = is_checked_in;
    }

    public String getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(String is_paid) {
        this.is_paid = is_paid;
    }

    public String getPick_point_name() {
        return pick_point_name;
    }

    public void setPick_point_name(String pick_point_name) {
        this.pick_point_name = pick_point_name;
    }

    public ArrayList<RatingModel> getOtherRating() {
        return otherRating;
    }

    public void setOtherRating(ArrayList<RatingModel> otherRating) {
        this.otherRating = otherRating;
    }

    public String getWorker_skill_id() {
        return worker_skill_id;
    }

    public void setWorker_skill_id(String worker_skill_id) {
        this.worker_skill_id = worker_skill_id;
    }

    public String getWorkerContactNumber() {
        return workerContactNumber;
    }

    public void setWorkerContactNumber(String workerContactNumber) {
        this.workerContactNumber = workerContactNumber;
    }

    public void setWorker_applied_job_id(String worker_applied_job_id) {
        this.worker_applied_job_id = worker_applied_job_id;
    }

    public String getWorker_applied_job_id() {
        return worker_applied_job_id;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    /**
     * Returns the stored list itself, so changes the caller makes alter this object and what it
     * parcels next.
     */
    public ArrayList<LanguageModel> getLanguageKnown() {
        return languageKnown;
    }

    public void setLanguageKnown(ArrayList<LanguageModel> languageKnown) {
        this.languageKnown = languageKnown;
    }


}
