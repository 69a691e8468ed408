package com.soldelor.bandhu.Employer.models.ExtractRosterDetails.NewResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope of the "get-project-roster" reply; the roster sits in data.
 */
public class RosterDetailsResponse {

    @SerializedName("data")
    private RosterDetailsData data;

    /**
     * Null when the reply carries no "data".
     */
    public RosterDetailsData getData() {
        return data;
    }
}
