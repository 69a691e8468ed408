/*
 * Holds an account's user id, mobile number and user type. It is parsed from JSON or built with
 * the no-argument constructor and setters, and passed between components as a Parcelable. All
 * three fields are mutable strings, so an instance built empty can be filled field by field before
 * it is parcelled.
 */
package com.soldelor.bandhu.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The account an OTP is verified for: made by sign-up ("sign_up_response") or, on login, from the
 * chosen AssociatedProfile, and passed on to the next sign-up step ("verify_response").
 */
public class RegisterResponse implements Parcelable {

    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("mobile_no")
    @Expose
    private String mobile_no;
    @SerializedName("user_type")
    @Expose
    private String userType;

    /**
     * Leaves all three fields null; each stays null, and parcels as null, until its setter is
     * called.
     */
    public RegisterResponse() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected RegisterResponse(Parcel in) {
        userId = in.readString();
        mobile_no = in.readString();
        userType = in.readString();
    }

    public static final Creator<RegisterResponse> CREATOR = new Creator<RegisterResponse>() {
        @Override
        public RegisterResponse createFromParcel(Parcel in) {
            return new RegisterResponse(in);
        }

        @Override
        public RegisterResponse[] newArray(int size) {
            return new RegisterResponse[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings are written without keys in the order userId, mobile_no, userType,
        // which the Parcel constructor reads back in the same order; reordering either side
        // silently swaps values.
        dest.writeString(userId);
        dest.writeString(mobile_no);
        dest.writeString(userType);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
