package com.soldelor.bandhu.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A pickup point ("naka") of a city. The selection flag is set by the pickup-point list; its
 * no-argument form setIs_Selected() is what the list reads the flag with.
 */
public class Naka implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * A primitive, so it is false when the JSON has no "is_selected". Because the flag is
     * parcelled, a selection made on the list survives being passed in a Parcel.
     */
    @SerializedName("is_selected")
    @Expose
    private boolean is_Selected;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Naka(Parcel in) {
        id = in.readString();
        name = in.readString();
        is_Selected = in.readByte() != 0;
    }

    public static final Creator<Naka> CREATOR = new Creator<Naka>() {
        @Override
        public Naka createFromParcel(Parcel in) {
            return new Naka(in);
        }

        @Override
        public Naka[] newArray(int size) {
            return new Naka[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the selection flag (the callers read it under this name).
     */
    public boolean setIs_Selected() {
        return is_Selected;
    }

    public void setIs_Selected(boolean is_Selected) {
        this.is_Selected = is_Selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // The flag travels as a single byte, 1 or 0, and the constructor reads any nonzero byte as
        // true. It stays last in both the write and the read.
        dest.writeByte((byte) (is_Selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
