/*
 * Holds one rating entry that Gson maps to and from JSON keys through @SerializedName and @Expose,
 * and that Android can pass between components as a Parcelable. The Parcel constructor and
 * writeToParcel must stay in step. Both handle the three string ids first, then the nullable
 * feedback id, then rating, title and star count, in that order. The public constructor fills only
 * rating, title and star count, and copies rating into the star count.
 */
package com.soldelor.bandhu.Worker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RatingModel implements Parcelable {

    @Expose
    @SerializedName("project_skill_types_id")
    private String projectSkillTypesId;
    @Expose
    @SerializedName("job_applied_by_workers_id")
    private String jobAppliedByWorkersId;
    @Expose
    @SerializedName("worker_accepted_by_employers_id")
    private String workerAcceptedByEmployersId;
    @Expose
    @SerializedName("employer_feedback_id")
    private Integer employerFeedbackId;
    @Expose
    @SerializedName("rating")
    private String rating;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("number_of_star")
    private String numberOfStar;

    /**
     * Sets numberOfStar to the same string as rating. For example, new RatingModel("4",
     * "Punctual") makes both getRating() and getNumberOfStar() return "4". The three id fields and
     * employerFeedbackId stay null.
     */
    public RatingModel(String rating, String title) {
        this.rating = rating;
        this.title = title;
        this.numberOfStar = rating;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering either side would
     * shift every later value into the wrong field.
     */
    protected RatingModel(Parcel in) {
        projectSkillTypesId = in.readString();
        jobAppliedByWorkersId = in.readString();
        workerAcceptedByEmployersId = in.readString();
        // A 0 flag byte means the writer saw null and wrote no int after it. Any other byte means
        // an int follows.
        if (in.readByte() == 0) {
            employerFeedbackId = null;
        } else {
            employerFeedbackId = in.readInt();
        }
        rating = in.readString();
        title = in.readString();
        numberOfStar = in.readString();
    }

    /**
     * The Android framework uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<RatingModel> CREATOR = new Creator<RatingModel>() {
        @Override
        public RatingModel createFromParcel(Parcel in) {
            return new RatingModel(in);
        }

        @Override
        public RatingModel[] newArray(int size) {
            return new RatingModel[size];
        }
    };

    public String getProjectSkillTypesId() {
        return projectSkillTypesId;
    }

    public void setProjectSkillTypesId(String projectSkillTypesId) {
        this.projectSkillTypesId = projectSkillTypesId;
    }

    public String getJobAppliedByWorkersId() {
        return jobAppliedByWorkersId;
    }

    public void setJobAppliedByWorkersId(String jobAppliedByWorkersId) {
        this.jobAppliedByWorkersId = jobAppliedByWorkersId;
    }

    public String getWorkerAcceptedByEmployersId() {
        return workerAcceptedByEmployersId;
    }

    public void setWorkerAcceptedByEmployersId(String workerAcceptedByEmployersId) {
        this.workerAcceptedByEmployersId = workerAcceptedByEmployersId;
    }

    public Integer getEmployerFeedbackId() {
        return employerFeedbackId;
    }

    public void setEmployerFeedbackId(Integer employerFeedbackId) {
        this.employerFeedbackId = employerFeedbackId;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNumberOfStar() {
        return numberOfStar;
    }

    public void setNumberOfStar(String numberOfStar) {
        this.numberOfStar = numberOfStar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(projectSkillTypesId);
        dest.writeString(jobAppliedByWorkersId);
        dest.writeString(workerAcceptedByEmployersId);
        // Writes a presence byte before the int so that null survives the round trip. The Parcel
        // constructor checks this byte before deciding whether to read an int.
        if (employerFeedbackId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(employerFeedbackId);
        }
        dest.writeString(rating);
        dest.writeString(title);
        dest.writeString(numberOfStar);
    }
}
