/*
 * A Gson wrapper for one group of committed jobs. It pairs a code_name string and a schedule
 * string with the list of CommitedJobModel entries found under job_list.
 */
package com.soldelor.bandhu.Worker.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAllCommitedJobList {

    @SerializedName("code_name")
    @Expose
    private String codeName;

    @SerializedName("schedule")
    @Expose
    private String schedule;

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public List<CommitedJobModel> getJobList() {
        return jobList;
    }

    public void setJobList(List<CommitedJobModel> jobList) {
        this.jobList = jobList;
    }

    /**
     * Stays null, not empty, when the JSON has no job_list key, so getJobList can return null.
     */
    @SerializedName("job_list")
    @Expose
    private List<CommitedJobModel> jobList=null;
}
