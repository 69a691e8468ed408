package com.soldelor.bandhu.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user role (getRoles "data" and config "roles"). code_name tells the roles apart in code
 * ("worker", "employee", "contractor", "karigar", "helper"); name and image are what the role
 * cards show.
 */
public class Role implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("code_name")
    @Expose
    private String code_name;
    @SerializedName("image")
    @Expose
    private String image;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Role(Parcel in) {
        id = in.readString();
        name = in.readString();
        code_name = in.readString();
        image = in.readString();
    }

    /**
     * Android looks this up by the name CREATOR when unparcelling a Role, so it must keep that
     * name.
     */
    public static final Creator<Role> CREATOR = new Creator<Role>() {
        @Override
        public Role createFromParcel(Parcel in) {
            return new Role(in);
        }

        @Override
        public Role[] newArray(int size) {
            return new Role[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returned as sent, possibly null. Compare it with "worker".equals(...) rather than calling
     * equals on the result.
     */
    public String getCode_name() {
        return code_name;
    }

    public String getImage() {
        return image;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the constructor reads: id, name, code_name, image. Swapping two strings
        // would not fail, it would quietly mix up the fields.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(code_name);
        dest.writeString(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
