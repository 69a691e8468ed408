/*
 * Holds one sub-skill parsed by Gson and moves it between components as four parceled strings. The
 * Parcel constructor and writeToParcel must keep the same order. Skill nests a list of these
 * through this class's creator.
 */
package com.soldelor.bandhu.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A sub-skill of a skill category (config "skills" -> "sub_skills"), with a small and a large
 * image URL.
 */
public class SubSkill implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("large_image")
    @Expose
    private String largeImage;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected SubSkill(Parcel in) {
        id = in.readString();
        name = in.readString();
        image = in.readString();
        largeImage = in.readString();
    }

    /**
     * Skill's Parcel constructor passes this creator to createTypedArrayList to rebuild each
     * nested sub-skill.
     */
    public static final Creator<SubSkill> CREATOR = new Creator<SubSkill>() {
        @Override
        public SubSkill createFromParcel(Parcel in) {
            return new SubSkill(in);
        }

        @Override
        public SubSkill[] newArray(int size) {
            return new SubSkill[size];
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

    public String getLargeImage() {
        return largeImage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All four values are strings, so swapping two writes here or in the constructor would not
        // fail; it would silently exchange values, for example showing the large image as the
        // small one.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(largeImage);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
