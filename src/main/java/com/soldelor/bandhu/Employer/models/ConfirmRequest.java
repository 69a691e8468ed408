/*
 * Gson request body that carries a list of worker applied-job ids under "worker_applied_job_id";
 * the list is null until it is set.
 */
package com.soldelor.bandhu.Employer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConfirmRequest {

    @SerializedName("worker_applied_job_id")
    @Expose
    private ArrayList<String> workerAppliedJobId = null;

    public ArrayList<String> getWorkerAppliedJobId() {
        return workerAppliedJobId;
    }

    public void setWorkerAppliedJobId(ArrayList<String> workerAppliedJobId) {
        this.workerAppliedJobId = workerAppliedJobId;
    }

}
