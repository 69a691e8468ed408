package com.soldelor.bandhu.Worker.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One group of the job search reply: a title (the sub-skill searched for) and the jobs found
 * under it. jobsList stays null when the JSON has no "jobs_list" key.
 */
public class SearchJobDetail {

    @SerializedName("title")
    @Expose
    private String title;

    /**
     * An absent "jobs_list" key leaves this null rather than empty. Check it before iterating.
     */
    @SerializedName("jobs_list")
    @Expose
    private ArrayList<AvailableJob> jobsList = null;

    public String getTitle() {
        return title;
    }

    public ArrayList<AvailableJob> getJobsList() {
        return jobsList;
    }
}
