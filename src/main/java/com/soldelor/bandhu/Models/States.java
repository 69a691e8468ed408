package com.soldelor.bandhu.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of a state, district or taluka list. The id is a number; the screens put a prompt
 * entry with id -1 in front of a list. is_selected marks the user's current choice.
 */
public class States implements Parcelable {

    /**
     * Boxed so the id can be null; writeToParcel writes a presence byte before it for that reason.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("is_selected")
    @Expose
    private boolean isSelected;

    /**
     * The int is boxed into id. isSelected starts false and has no setter, so it changes only
     * through JSON or a Parcel.
     */
    public States(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads the fields in the order writeToParcel writes them; a 0 byte first means a null id.
     */
    protected States(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        name = in.readString();
        isSelected = in.readByte() != 0;
    }

    public static final Creator<States> CREATOR = new Creator<States>() {
        @Override
        public States createFromParcel(Parcel in) {
            return new States(in);
        }

        @Override
        public States[] newArray(int size) {
            return new States[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The leading byte lets the reader tell a null id from 0. The Parcel constructor must read
        // this byte before it calls readInt.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeString(name);
        // true is written as 1. The reader treats any nonzero byte as true.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
