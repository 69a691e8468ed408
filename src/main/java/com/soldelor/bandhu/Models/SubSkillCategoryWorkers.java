/*
 * Describes the workers asked for under one sub-skill, either parsed by Gson or built by the app
 * with the empty constructor and setters. It is parceled as three strings followed by a typed list
 * of WorkerRequirement. The list's elements are written and rebuilt by WorkerRequirement's own
 * parceling, so its field order governs that part of the parcel.
 */
package com.soldelor.bandhu.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The workers a project asks for under one sub-skill: one requirement per role (karigar, helper).
 * Sent inside ProjectDetailsMain ("select_number_of_workers").
 */
public class SubSkillCategoryWorkers implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Null until parsing or setWorkers supplies a list; a null list is parceled as null and read
     * back as null.
     */
    @SerializedName("workers")
    @Expose
    private ArrayList<WorkerRequirement> workers = null;

    /**
     * Lets the app create an empty instance and fill it through the setters before sending it.
     */
    public SubSkillCategoryWorkers() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them. A null worker list stays null.
     */
    protected SubSkillCategoryWorkers(Parcel in) {
        id = in.readString();
        name = in.readString();
        image = in.readString();
        workers = in.createTypedArrayList(WorkerRequirement.CREATOR);
    }

    public static final Creator<SubSkillCategoryWorkers> CREATOR = new Creator<SubSkillCategoryWorkers>() {
        @Override
        public SubSkillCategoryWorkers createFromParcel(Parcel in) {
            return new SubSkillCategoryWorkers(in);
        }

        @Override
        public SubSkillCategoryWorkers[] newArray(int size) {
            return new SubSkillCategoryWorkers[size];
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns the held list, not a copy.
     */
    public ArrayList<WorkerRequirement> getWorkers() {
        return workers;
    }

    /**
     * Stores the given reference, so later changes the caller makes to that list show here and in
     * anything parceled afterwards.
     */
    public void setWorkers(ArrayList<WorkerRequirement> workers) {
        this.workers = workers;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(image);
        // Written last, after the three strings, to match the order of the constructor.
        dest.writeTypedList(workers);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
