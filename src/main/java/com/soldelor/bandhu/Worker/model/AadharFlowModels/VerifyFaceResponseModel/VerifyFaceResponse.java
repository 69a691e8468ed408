package com.soldelor.bandhu.Worker.model.AadharFlowModels.VerifyFaceResponseModel;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the Aadhaar "verifyface" step: status tells whether the check ran, result whether the
 * selfie matched the Aadhaar photo.
 */
public class VerifyFaceResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    /**
     * A missing key leaves this false, which reads as no match. The value has no meaning when
     * status is false.
     */
    @SerializedName("result")
    private boolean result;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public boolean isResult() {
        return result;
    }
}
