/*
 * Bundles a worker's user id, chosen skills, availabilities, pick-up points and language code for
 * Gson JSON and Android parcels. The three lists are parcelled as typed lists. Each element type's
 * CREATOR (SelectedSkills, Availability, PickupPoint) must therefore read back exactly what that
 * type's writeToParcel wrote. The empty constructor leaves every field null, and the setters fill
 * the fields.
 */
package com.soldelor.bandhu.Worker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.soldelor.bandhu.Models.Availability;
import com.soldelor.bandhu.Models.PickupPoint;

import java.util.ArrayList;

public class WorkerAddEditRequest implements Parcelable {

    @Expose
    @SerializedName("user_id")
    private String userId;
    /**
     * The explicit null matches the default. A null list is parcelled as null rather than as an
     * empty list.
     */
    @Expose
    @SerializedName("skills")
    private ArrayList<SelectedSkills> skills = null;
    @Expose
    @SerializedName("availabilities")
    private ArrayList<Availability> availabilities;
    @Expose
    @SerializedName("pick_up_points")
    private ArrayList<PickupPoint> pickUpPoints = null;
    @Expose
    @SerializedName("language_code")
    private String languageCode;

    public WorkerAddEditRequest() {
    }

    /**
     * Reads user id, skills, availabilities, pick-up points and language code, matching
     * writeToParcel. createTypedArrayList returns null when the writer wrote a null list, and an
     * empty list when the writer wrote an empty one.
     */
    protected WorkerAddEditRequest(Parcel in) {
        userId = in.readString();
        skills = in.createTypedArrayList(SelectedSkills.CREATOR);
        availabilities = in.createTypedArrayList(Availability.CREATOR);
        pickUpPoints = in.createTypedArrayList(PickupPoint.CREATOR);
        languageCode = in.readString();
    }

    public static final Creator<WorkerAddEditRequest> CREATOR = new Creator<WorkerAddEditRequest>() {
        @Override
        public WorkerAddEditRequest createFromParcel(Parcel in) {
            return new WorkerAddEditRequest(in);
        }

        @Override
        public WorkerAddEditRequest[] newArray(int size) {
            return new WorkerAddEditRequest[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it change this request too.
     */
    public ArrayList<SelectedSkills> getSkills() {
        return skills;
    }

    public void setSkills(ArrayList<SelectedSkills> skills) {
        this.skills = skills;
    }

    public ArrayList<Availability> getAvailabilities() {
        return availabilities;
    }

    public void setAvailabilities(ArrayList<Availability> availabilities) {
        this.availabilities = availabilities;
    }

    public ArrayList<PickupPoint> getPickUpPoints() {
        return pickUpPoints;
    }

    public void setPickUpPoints(ArrayList<PickupPoint> pickUpPoints) {
        this.pickUpPoints = pickUpPoints;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeTypedList writes the element count and then each element through its own writeToParcel.
     * A null list is written as a count of -1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeTypedList(skills);
        dest.writeTypedList(availabilities);
        dest.writeTypedList(pickUpPoints);
        dest.writeString(languageCode);
    }
}
