package com.soldelor.bandhu.Employer.models.EmployerFaclites.FacilitiesList;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson envelope of the "get-project-extras" reply; the extras sit in data.
 */
public class FacilitiesResponse implements Serializable {

    @SerializedName("data")
    private FacilitiesData data;

    /**
     * Null when the reply carries no "data".
     */
    public FacilitiesData getData() {
        return data;
    }
}
