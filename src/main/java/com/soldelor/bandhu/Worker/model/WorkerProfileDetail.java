/*
 * Groups a worker's profile from one JSON reply: a list of chosen skills, the user details object,
 * pickup points and availability entries. Gson fills it through the SerializedName keys. It is
 * sent between Android components as a Parcelable, with each list written as a typed list and the
 * user details as a nested Parcelable. The availability list has two getter/setter pairs that
 * share one field.
 */
package com.soldelor.bandhu.Worker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.soldelor.bandhu.Models.Availability;
import com.soldelor.bandhu.Models.PickupPoint;
import com.soldelor.bandhu.Models.UserDetails;

import java.util.ArrayList;

public class WorkerProfileDetail implements Parcelable {

    /**
     * Stays null when the JSON has no "skills" key, and a null list survives the Parcel round trip
     * as null rather than as an empty list.
     */
    @Expose
    @SerializedName("skills")
    private ArrayList<SelectedSkills> skills = null;

    @SerializedName("user_details")
    private UserDetails UserData;

    @Expose
    @SerializedName("pickup_points")
    private ArrayList<PickupPoint> pickupPoints = null;

    @Expose
    @SerializedName("availability")
    private ArrayList<Availability> availabilities = null;


    /**
     * The empty constructor lets callers build a profile by hand and fill it through the setters.
     */
    public WorkerProfileDetail() {
    }


    /**
     * The order here (skills, user details, pickup points, availability) must match writeToParcel,
     * or fields will be read from the wrong place in the Parcel.
     */
    protected WorkerProfileDetail(Parcel in) {
        skills = in.createTypedArrayList(SelectedSkills.CREATOR);
        // The UserDetails class loader is passed so the nested Parcelable's class can be found and
        // rebuilt.
        UserData = in.readParcelable(UserDetails.class.getClassLoader());
        pickupPoints = in.createTypedArrayList(PickupPoint.CREATOR);
        availabilities = in.createTypedArrayList(Availability.CREATOR);
    }

    public static final Creator<WorkerProfileDetail> CREATOR = new Creator<WorkerProfileDetail>() {
        @Override
        public WorkerProfileDetail createFromParcel(Parcel in) {
            return new WorkerProfileDetail(in);
        }

        @Override
        public WorkerProfileDetail[] newArray(int size) {
            return new WorkerProfileDetail[size];
        }
    };

    public UserDetails getUserData() {
        return UserData;
    }

    public void setUserData(UserDetails userData) {
        UserData = userData;
    }


    public ArrayList<Availability> getAvailabilities() {
        return availabilities;
    }

    public void setAvailabilities(ArrayList<Availability> availabilities) {
        this.availabilities = availabilities;
    }

    public ArrayList<SelectedSkills> getSkills() {
        return skills;
    }

    public void setSkills(ArrayList<SelectedSkills> skills) {
        this.skills = skills;
    }

    public ArrayList<PickupPoint> getPickupPoints() {
        return pickupPoints;
    }

    public void setPickupPoints(ArrayList<PickupPoint> pickupPoints) {
        this.pickupPoints = pickupPoints;
    }

    /**
     * Same field as getAvailabilities, so a list set through either setter is returned by both
     * getters.
     */
    public ArrayList<Availability> getAvailability() {
        return availabilities;
    }

    public void setAvailability(ArrayList<Availability> availability) {
        this.availabilities = availability;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(skills);
        // Writes the class name and then the object's contents; a null UserData is written as a
        // null marker and is read back as null.
        dest.writeParcelable(UserData, flags);
        dest.writeTypedList(pickupPoints);
        dest.writeTypedList(availabilities);
    }
}
