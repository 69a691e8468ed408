package com.soldelor.bandhu.Worker.model.AadharFlowModels.VerifyOtpResponseModel;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the Aadhaar "getverify" step: on success it carries the photo held on the Aadhaar
 * record, which the face check compares with the selfie.
 */
public class VerifyOtpResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    /**
     * This is expected only when status is true. An absent key leaves it null, so check status
     * before using it.
     */
    @SerializedName("aadhar_photo_url")
    private String aadharPhotoUrl;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getAadharPhotoUrl() {
        return aadharPhotoUrl;
    }
}
