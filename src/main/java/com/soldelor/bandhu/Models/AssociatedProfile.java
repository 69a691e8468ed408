/*
 * Holds one profile record parsed from JSON through the @SerializedName keys and carried between
 * Android components as a Parcelable. With only getters, its five strings come only from JSON or
 * from the Parcel constructor. The constructor and writeToParcel must keep the same field order,
 * id, name, image, mobileNo, userType, or values land in the wrong fields.
 */
package com.soldelor.bandhu.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One profile registered on a mobile number (verifyUsermobileNumber "data.users_data"). Login
 * continues with its id; name and image are what the profile chooser shows.
 */
public class AssociatedProfile implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("mobile_no")
    @Expose
    private String mobileNo;
    @SerializedName("user_type")
    @Expose
    private String userType;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected AssociatedProfile(Parcel in) {
        id = in.readString();
        name = in.readString();
        image = in.readString();
        mobileNo = in.readString();
        userType = in.readString();
    }

    /**
     * Android looks up this static field to rebuild parcelled instances; newArray only allocates
     * an array of the given size, with every slot null.
     */
    public static final Creator<AssociatedProfile> CREATOR = new Creator<AssociatedProfile>() {
        @Override
        public AssociatedProfile createFromParcel(Parcel in) {
            return new AssociatedProfile(in);
        }

        @Override
        public AssociatedProfile[] newArray(int size) {
            return new AssociatedProfile[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getUserType() {
        return userType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written one after another with no keys, so a new field must go at the same
        // position in the Parcel constructor; a null string is written as null and read back as
        // null.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(mobileNo);
        dest.writeString(userType);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
