/*
 * Carries one chosen sub-skill as Gson-mapped fields and also moves between Android components as
 * a Parcelable. The Parcel constructor reads exactly what writeToParcel writes, in the same order:
 * seven strings, then the rating list. CREATOR is the hook that Parcel and getParcelableExtra use
 * to rebuild instances, and to size arrays of them.
 */
package com.soldelor.bandhu.Worker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One sub-skill chosen by a worker, with the role picked for it. Sent in the skills list of
 * WorkerAddEditRequest and read back in WorkerProfileDetail, where the server adds the role name
 * and the ratings.
 */
public class SelectedSkills implements Parcelable {

    @Expose
    @SerializedName("sub_skill_id")
    private String subSkillId;
    @Expose
    @SerializedName("skill_id")
    private String skillId;
    @Expose
    @SerializedName("role_id")
    private String roleId;
    @Expose
    @SerializedName("role")
    private String role;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("average_rating")
    private String averageRating;
    /**
     * Stays null when the JSON has no "other_rating" key, and after unparcelling a skill that was
     * written with a null list.
     */
    @Expose
    @SerializedName("other_rating")
    private ArrayList<RatingModel> otherRating = null;

    /**
     * No-argument constructor, which Gson uses to create each instance before it fills the fields.
     */
    public SelectedSkills() {
    }

    /**
     * Reads must match writeToParcel field for field, since a Parcel has no keys: moving or adding
     * one field on only one side shifts every value after it.
     */
    protected SelectedSkills(Parcel in) {
        subSkillId = in.readString();
        skillId = in.readString();
        roleId = in.readString();
        role = in.readString();
        name = in.readString();
        image = in.readString();
        averageRating = in.readString();
        // writeTypedList marks a null list as absent and createTypedArrayList then returns null,
        // so a missing rating list survives the round trip as null, not as an empty list.
        otherRating = in.createTypedArrayList(RatingModel.CREATOR);
    }

    public static final Creator<SelectedSkills> CREATOR = new Creator<SelectedSkills>() {
        @Override
        public SelectedSkills createFromParcel(Parcel in) {
            return new SelectedSkills(in);
        }

        @Override
        public SelectedSkills[] newArray(int size) {
            return new SelectedSkills[size];
        }
    };

    public String getSubSkillId() {
        return subSkillId;
    }

    public void setSubSkillId(String subSkillId) {
        this.subSkillId = subSkillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRole() {
        return role;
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

    public String getAverageRating() {
        return averageRating;
    }

    public ArrayList<RatingModel> getOtherRating() {
        return otherRating;
    }

    @Override
    public int describeContents() {
        // Zero, because none of the written fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subSkillId);
        dest.writeString(skillId);
        dest.writeString(roleId);
        dest.writeString(role);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(averageRating);
        dest.writeTypedList(otherRating);
    }
}
