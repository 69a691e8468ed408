/*
 * Pairs one city ID with a list of nakas IDs. Gson fills them from the keys cities_id and
 * nakas_id, and the pair can be passed between components as a Parcel.
 */
package com.soldelor.bandhu.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PickupPoint implements Parcelable {

    @SerializedName("cities_id")
    @Expose
    private String citiesId;
    @SerializedName("nakas_id")
    @Expose
    private ArrayList<String> nakasId = null;

    /**
     * Reads the city string and then the string list, mirroring writeToParcel; a list written as
     * null comes back null.
     */
    protected PickupPoint(Parcel in) {
        citiesId = in.readString();
        nakasId = in.createStringArrayList();
    }

    /**
     * Lets callers build an empty point and fill it through setters, with both fields starting
     * null.
     */
    public PickupPoint() {

    }

    public static final Creator<PickupPoint> CREATOR = new Creator<PickupPoint>() {
        @Override
        public PickupPoint createFromParcel(Parcel in) {
            return new PickupPoint(in);
        }

        @Override
        public PickupPoint[] newArray(int size) {
            return new PickupPoint[size];
        }
    };

    public String getCitiesId() {
        return citiesId;
    }

    public void setCitiesId(String citiesId) {
        this.citiesId = citiesId;
    }

    public ArrayList<String> getNakasId() {
        return nakasId;
    }

    public void setNakasId(ArrayList<String> nakasId) {
        this.nakasId = nakasId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(citiesId);
        dest.writeStringList(nakasId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
