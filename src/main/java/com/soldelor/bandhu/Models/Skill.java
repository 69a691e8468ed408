/*
 * Holds one skill category as Gson parses it and carries it between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must handle the same five values in the
 * same order. The nested sub-skills are written and rebuilt through SubSkill's own parceling.
 * There are no setters, so values change only through parsing or unparceling.
 */
package com.soldelor.bandhu.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A skill category of the config ("skills"): its icon, the icon shown when it is selected, and
 * its sub-skills.
 */
public class Skill implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("selected_image")
    @Expose
    private String selectedImage;
    /**
     * Stays null when the reply has no "sub_skills", so getSubSkills can return null and callers
     * must check before iterating.
     */
    @SerializedName("sub_skills")
    @Expose
    private ArrayList<SubSkill> subSkills = null;

    /**
     * Reads the fields in the order writeToParcel writes them. A null sub-skill list stays null.
     */
    protected Skill(Parcel in) {
        id = in.readString();
        name = in.readString();
        image = in.readString();
        selectedImage = in.readString();
        subSkills = in.createTypedArrayList(SubSkill.CREATOR);
    }

    /**
     * Parcel and Intent extras use this creator to rebuild a Skill; newArray serves typed arrays
     * of skills.
     */
    public static final Creator<Skill> CREATOR = new Creator<Skill>() {
        @Override
        public Skill createFromParcel(Parcel in) {
            return new Skill(in);
        }

        @Override
        public Skill[] newArray(int size) {
            return new Skill[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getSelectedImage() {
        return selectedImage;
    }

    /**
     * Returns the held list itself, not a copy, so a caller's changes alter this skill.
     */
    public ArrayList<SubSkill> getSubSkills() {
        return subSkills;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(selectedImage);
        // Writes the list size and then each SubSkill, or a null marker for a null list; it must
        // stay last to match the read in the constructor.
        dest.writeTypedList(subSkills);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the written contents.
        return 0;
    }
}
