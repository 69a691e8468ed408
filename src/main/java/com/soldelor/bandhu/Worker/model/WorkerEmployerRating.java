/*
 * A Gson-mapped rating entry holding a title id, a title and a star count, all as strings. It is
 * the element type of WorkerEmployerRatingRequest's rating list.
 */
package com.soldelor.bandhu.Worker.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WorkerEmployerRating {

    @Expose
    @SerializedName("title_id")
    private String title_id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("number_of_star")
    private String numberOfStar;

    /**
     * Sets only title and star count, so title_id stays null. By default Gson leaves null fields
     * out of the JSON.
     */
    public WorkerEmployerRating(String title, String numberOfStar) {
        this.title = title;
        this.numberOfStar = numberOfStar;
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
}
