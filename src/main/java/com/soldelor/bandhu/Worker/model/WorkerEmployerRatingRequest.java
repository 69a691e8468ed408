/*
 * A rating submission payload for Gson and for Android parcels. It holds an applied-job id, a
 * type, a preference flag kept as a string, and a list of WorkerEmployerRating entries. The
 * three-argument constructor sets id, type and list, while is_prefer is set separately through
 * setIs_prefer. The parcel constructor and writeToParcel handle the same strings in the same
 * order.
 */
package com.soldelor.bandhu.Worker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkerEmployerRatingRequest implements Parcelable {

    @Expose
    @SerializedName("job_applied_by_worker_id")
    private String jobAppliedByWorkerId;
    @Expose
    @SerializedName("type")
    private String type;
    /**
     * A String rather than a boolean, so the value is sent exactly as it is set.
     */
    @Expose
    @SerializedName("is_prefer")
    private String is_prefer;
    @Expose
    @SerializedName("rating")
    private List<WorkerEmployerRating> rating = null;

    public WorkerEmployerRatingRequest() {
    }

    /**
     * Reads jobAppliedByWorkerId, type and is_prefer in the order writeToParcel writes them.
     */
    protected WorkerEmployerRatingRequest(Parcel in) {
        jobAppliedByWorkerId = in.readString();
        type = in.readString();
        is_prefer = in.readString();
    }

    public static final Creator<WorkerEmployerRatingRequest> CREATOR = new Creator<WorkerEmployerRatingRequest>() {
        @Override
        public WorkerEmployerRatingRequest createFromParcel(Parcel in) {
            return new WorkerEmployerRatingRequest(in);
        }

        @Override
        public WorkerEmployerRatingRequest[] newArray(int size) {
            return new WorkerEmployerRatingRequest[size];
        }
    };

    /**
     * is_prefer remains null until setIs_prefer is called.
     */
    public WorkerEmployerRatingRequest(String jobAppliedByWorkerId, String type, List<WorkerEmployerRating> rating) {
        this.jobAppliedByWorkerId = jobAppliedByWorkerId;
        this.type = type;
        this.rating = rating;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jobAppliedByWorkerId);
        dest.writeString(type);
        dest.writeString(is_prefer);
    }

    public String getJobAppliedByWorkerId() {
        return jobAppliedByWorkerId;
    }

    public void setJobAppliedByWorkerId(String jobAppliedByWorkerId) {
        this.jobAppliedByWorkerId = jobAppliedByWorkerId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<WorkerEmployerRating> getRating() {
        return rating;
    }

    public void setRating(List<WorkerEmployerRating> rating) {
        this.rating = rating;
    }

    public String getIs_prefer() {
        return is_prefer;
    }

    public void setIs_prefer(String is_prefer) {
        this.is_prefer = is_prefer;
    }
}
