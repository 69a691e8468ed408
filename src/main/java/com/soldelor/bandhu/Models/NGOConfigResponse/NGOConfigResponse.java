/*
 * Wraps the top-level NGO config reply: a success value, a message and the nested data object,
 * each mapped from its JSON key by Gson. As a Parcelable, the whole reply, nested data included,
 * can be passed between Android components and rebuilt through CREATOR.
 */
package com.soldelor.bandhu.Models.NGOConfigResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NGOConfigResponse implements Serializable, Parcelable{

    @SerializedName("data")
    private NGOConfigData data;

    /**
     * Kept as a String exactly as sent, not as a boolean, so callers compare its text.
     */
    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    /**
     * The nested object is read with NGOConfigData's class loader so its own CREATOR can be found.
     * It is read first because writeToParcel writes it first.
     */
    protected NGOConfigResponse(Parcel in) {
        data = in.readParcelable(NGOConfigData.class.getClassLoader());
        success = in.readString();
        message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Flags are passed on unchanged to the nested object.
        dest.writeParcelable(data, flags);
        dest.writeString(success);
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NGOConfigResponse> CREATOR = new Creator<NGOConfigResponse>() {
        @Override
        public NGOConfigResponse createFromParcel(Parcel in) {
            return new NGOConfigResponse(in);
        }

        @Override
        public NGOConfigResponse[] newArray(int size) {
            return new NGOConfigResponse[size];
        }
    };

    public void setData(NGOConfigData data){
        this.data = data;
    }

    public NGOConfigData getData(){
        return data;
    }

    public void setSuccess(String success){
        this.success = success;
    }

    public String getSuccess(){
        return success;
    }

    public void setMessage(String message){
        this.message = message;
    }

    public String getMessage(){
        return message;
    }

    /**
     * The label printed is "Response", not the class name.
     */
    @Override
    public String toString(){
        return
                "Response{" +
                        "data = '" + data + '\'' + "," +
                        "success = '" + success + '\'' + "," +
                        "message = '" + message + '\'' +
                        "}";
    }
}
