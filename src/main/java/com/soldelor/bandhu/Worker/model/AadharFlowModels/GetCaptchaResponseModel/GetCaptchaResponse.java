/*
 * Holds the reply to a captcha request: a captcha URL, a session ID, a status flag and a token,
 * which Gson fills from the JSON keys in the SerializedName annotations. The class can travel
 * between Android components as a Parcelable, and also as a Java Serializable. The Parcel
 * constructor must read fields in the same order that writeToParcel writes them.
 */
package com.soldelor.bandhu.Worker.model.AadharFlowModels.GetCaptchaResponseModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetCaptchaResponse implements Serializable,Parcelable {

    @SerializedName("captcha_url")
   private String captchaUrl;

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("status")
    private boolean status;

    @SerializedName("token")
    private String token;

    /**
     * Reads captchaUrl, sessionId, status and token in the order writeToParcel writes them; if one
     * side is reordered without the other, later fields get the wrong data.
     */
    protected GetCaptchaResponse(Parcel in) {
        captchaUrl = in.readString();
        sessionId = in.readString();
        // Any nonzero byte reads as true, and the writer only emits 1 or 0.
        status = in.readByte() != 0;
        token = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<GetCaptchaResponse> CREATOR = new Creator<GetCaptchaResponse>() {
        @Override
        public GetCaptchaResponse createFromParcel(Parcel in) {
            return new GetCaptchaResponse(in);
        }

        @Override
        public GetCaptchaResponse[] newArray(int size) {
            return new GetCaptchaResponse[size];
        }
    };

    public void setCaptchaUrl(String captchaUrl){
        this.captchaUrl = captchaUrl;
    }

    public String getCaptchaUrl(){
        return captchaUrl;
    }

    public void setSessionId(String sessionId){
        this.sessionId = sessionId;
    }

    public String getSessionId(){
        return sessionId;
    }

    public void setStatus(boolean status){
        this.status = status;
    }

    public boolean isStatus(){
        return status;
    }

    public void setToken(String token){
        this.token = token;
    }

    public String getToken(){
        return token;
    }

    @Override
    public String toString(){
        return 
            "Response{" + 
            "captcha_url = '" + captchaUrl + '\'' + 
            ",session_id = '" + sessionId + '\'' + 
            ",status = '" + status + '\'' + 
            ",token = '" + token + '\'' + 
            "}";
        }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(captchaUrl);
        parcel.writeString(sessionId);
        // A Parcel has no boolean slot here, so the flag is packed into one byte: true becomes 1,
        // false becomes 0.
        parcel.writeByte((byte) (status ? 1 : 0));
        parcel.writeString(token);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
