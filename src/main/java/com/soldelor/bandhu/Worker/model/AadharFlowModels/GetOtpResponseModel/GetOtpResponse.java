package com.soldelor.bandhu.Worker.model.AadharFlowModels.GetOtpResponseModel;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the Aadhaar "getotp" step. When status is false the server sends a fresh captcha.
 */
public class GetOtpResponse {

    /**
     * Absent keys keep Gson defaults (false, null), so a reply without "status" reads as failure.
     */
    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    @SerializedName("captcha_url")
    private String captchaUrl;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getCaptchaUrl() {
        return captchaUrl;
    }
}
