package com.soldelor.bandhu.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The message fields of a server reply envelope, inherited by the reply models that extend it.
 */
public class MessageResponse {

    /**
     * A boxed Boolean that is null when the reply has no "success" key. Check for null before
     * unboxing it.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
