package com.soldelor.bandhu.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wage range of the config ("range"). Both bounds are numeric strings that callers parse.
 */
public class Range {

    /**
     * Kept exactly as sent. Parsing, and handling a null or non-numeric bound, is left to callers.
     */
    @SerializedName("min")
    @Expose
    private String min;
    @SerializedName("max")
    @Expose
    private String max;

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }
}
