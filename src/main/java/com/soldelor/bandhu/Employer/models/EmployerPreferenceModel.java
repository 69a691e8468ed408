/*
 * Holds an employer's user id, minimum rating and worker priority list. Gson maps it from the JSON
 * keys "user_id", "mini_rating" and "priority_list", and it is Parcelable, so it can be passed
 * between Android components. The parcel constructor reads the fields in the same order that
 * writeToParcel writes them: the id, then the priority list, then a presence byte, followed by the
 * rating only when that byte is 1. Changing the order on one side alone corrupts every parcelled
 * instance.
 */
package com.soldelor.bandhu.Employer.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.soldelor.bandhu.Models.WorkerPrioritiesModel;

import java.util.ArrayList;

public class EmployerPreferenceModel implements Parcelable {
    public EmployerPreferenceModel()
    {

    }

    protected EmployerPreferenceModel(Parcel in) {
        userId = in.readString();
        prioritiesModels = in.createTypedArrayList(WorkerPrioritiesModel.CREATOR);
        // A zero marker byte means the rating was null when it was written, so no float follows in
        // the parcel.
        if (in.readByte() == 0) {
            mini_rating = null;
        } else {
            mini_rating = in.readFloat();
        }
    }

    public static final Creator<EmployerPreferenceModel> CREATOR = new Creator<EmployerPreferenceModel>() {
        @Override
        public EmployerPreferenceModel createFromParcel(Parcel in) {
            return new EmployerPreferenceModel(in);
        }

        @Override
        public EmployerPreferenceModel[] newArray(int size) {
            return new EmployerPreferenceModel[size];
        }
    };

    /**
     * Takes the rating before the priorities, which differs from the parcel order; each argument
     * is stored as given.
     */
    public EmployerPreferenceModel(String userId, Float mini_rating, ArrayList<WorkerPrioritiesModel> prioritiesModels) {
        this.userId = userId;
        this.mini_rating = mini_rating;
        this.prioritiesModels = prioritiesModels;
    }

    /**
     * Null until set; Parcel.writeTypedList accepts null, and createTypedArrayList then reads it
     * back as null.
     */
    @SerializedName("priority_list")
    @Expose
    private ArrayList<WorkerPrioritiesModel> prioritiesModels = null;

    @SerializedName("user_id")
    @Expose
    private String userId;

    /**
     * A boxed Float, so a missing rating can stay null; the parcel methods encode that case with a
     * marker byte.
     */
    @SerializedName("mini_rating")
    @Expose
    private Float mini_rating;


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Float getMiniRating() {
        return mini_rating;
    }

    public void setMiniRating(Float mini_rating) {
        this.mini_rating = mini_rating;
    }

    public ArrayList<WorkerPrioritiesModel> getPriorities() {
        return prioritiesModels;
    }

    public void settPriorities(ArrayList<WorkerPrioritiesModel> priorities) {
        this.prioritiesModels = priorities;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeTypedList(prioritiesModels);
        // For example, a rating of 4.5 writes byte 1 and then 4.5f, while a null rating writes
        // only byte 0.
        if (mini_rating == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(mini_rating);
        }
    }
}
