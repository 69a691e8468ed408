/*
 * Wraps the step-one NGO reply as success, message and data, all filled by Gson from JSON and
 * exposed only through getters.
 */
package com.soldelor.bandhu.Models.NGOStep1ResponseModel;

import com.google.gson.annotations.SerializedName;

public class NGOStep1Response {

    @SerializedName("data")
    private NGOStep1Data data;

    /**
     * Kept as the raw String from JSON rather than a boolean.
     */
    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    /**
     * null when the reply has no "data" key.
     */
    public NGOStep1Data getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
