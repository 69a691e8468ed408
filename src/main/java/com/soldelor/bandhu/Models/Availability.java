/*
 * Holds one availability entry, an id and a name plus start and end date strings, parsed from JSON
 * and passed between components as a Parcelable. id and name can be set after construction, for
 * example on an instance made with the no-argument constructor. The dates have only getters, so
 * they come only from JSON or a parcel. They stay plain strings, and any parsing is left to the
 * caller.
 */
package com.soldelor.bandhu.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One availability option (config "availabilities") or one availability period of a worker or a
 * project. Dates are "yyyy-MM-dd HH:mm:ss" strings.
 */
public class Availability implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("start_date")
    @Expose
    private String start_date;
    @SerializedName("end_date")
    @Expose
    private String end_date;

    /**
     * An instance made here has all four fields null; the setters can fill id and name, but the
     * dates stay null.
     */
    public Availability() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Availability(Parcel in) {
        id = in.readString();
        name = in.readString();
        start_date = in.readString();
        end_date = in.readString();
    }

    public static final Creator<Availability> CREATOR = new Creator<Availability>() {
        @Override
        public Availability createFromParcel(Parcel in) {
            return new Availability(in);
        }

        @Override
        public Availability[] newArray(int size) {
            return new Availability[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads: id, name, start_date, end_date.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(start_date);
        dest.writeString(end_date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as the word null, for example id='null'.
        return "Availability{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", start_date='" + start_date + '\'' +
                ", end_date='" + end_date + '\'' +
                '}';
    }
}
