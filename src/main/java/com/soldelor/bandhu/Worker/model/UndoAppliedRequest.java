/*
 * A plain Gson payload of four string fields mapped to snake_case JSON keys. The constructor sets
 * all four at once, and unlike the other request types here the class is not Parcelable.
 */
package com.soldelor.bandhu.Worker.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UndoAppliedRequest {
    @Expose
    @SerializedName("user_id")
    private String userId;

    @Expose
    @SerializedName("job_applied_by_worker_id")
    private String job_applied_by_worker_id;

    @Expose
    @SerializedName("naka_id")
    private String naka_id;

    @Expose
    @SerializedName("availability_id")
    private String availability_id;

    /**
     * Does no null or empty check, so values are serialized as given. By default Gson leaves null
     * fields out of the JSON.
     */
    public UndoAppliedRequest(String userId, String job_applied_by_worker_id, String naka_id, String availability_id) {
        this.userId = userId;
        this.job_applied_by_worker_id = job_applied_by_worker_id;
        this.naka_id = naka_id;
        this.availability_id = availability_id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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
}
