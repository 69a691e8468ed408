/*
 * Holds a city with its list of Naka entries, parsed from JSON and passed between components as a
 * Parcelable. The nested list is written and read as a typed list through Naka.CREATOR, so each
 * Naka parcels itself inside the city's parcel.
 */
package com.soldelor.bandhu.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A city of the config ("cities") with its pickup points ("nakas").
 */
public class City implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Stays null when the JSON has no such key. getNakas hands out this same list, so a caller
     * that changes it changes the city.
     */
    @SerializedName("nakas")
    @Expose
    private ArrayList<Naka> nakas = null;

    /**
     * Reads the fields in the order writeToParcel writes them. A null naka list stays null.
     */
    protected City(Parcel in) {
        id = in.readString();
        name = in.readString();
        nakas = in.createTypedArrayList(Naka.CREATOR);
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Naka> getNakas() {
        return nakas;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The typed list goes last because the Parcel constructor reads it last with
        // createTypedArrayList.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeTypedList(nakas);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
