/*
 * Holds one category entry filled from JSON by Gson (an image, a name and two ids), plus a
 * selection flag stored as 0 or 1 that the TF accessors expose as a boolean. The item passes
 * between Android components as a Parcelable, with the Parcel constructor reading the five values
 * in the same order writeToParcel writes them.
 */
package com.soldelor.bandhu.Models.NGOConfigResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NGOConfigCastCategoryItem implements Serializable, Parcelable {

    /**
     * Selection state as an int; only the value 1 reads as selected through getIsSelectedTF.
     */
    @SerializedName("is_selected")
    private int isSelected;

    @SerializedName("cast_category_image")
    private String castCategoryImage;

    @SerializedName("name")
    private String name;

    @SerializedName("id")
    private int id;

    @SerializedName("cast_categories_id")
    private int castCategoriesId;


    /**
     * Field order here must match writeToParcel exactly: isSelected comes first and
     * castCategoriesId last.
     */
    protected NGOConfigCastCategoryItem(Parcel in) {
        isSelected = in.readInt();
        castCategoryImage = in.readString();
        name = in.readString();
        id = in.readInt();
        castCategoriesId = in.readInt();
    }

    public static final Creator<NGOConfigCastCategoryItem> CREATOR = new Creator<NGOConfigCastCategoryItem>() {
        @Override
        public NGOConfigCastCategoryItem createFromParcel(Parcel in) {
            return new NGOConfigCastCategoryItem(in);
        }

        @Override
        public NGOConfigCastCategoryItem[] newArray(int size) {
            return new NGOConfigCastCategoryItem[size];
        }
    };

    /**
     * Maps true to 1 and false to 0, so the boolean survives a round trip through getIsSelectedTF
     * and the parcel.
     */
    public void setIsSelectedTF(boolean isSelected) {
        if (isSelected)
            this.isSelected = 1;
        else
            this.isSelected = 0;
    }

    public boolean getIsSelectedTF() {
        return isSelected == 1 ? true : false;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public void setCastCategoryImage(String castCategoryImage) {
        this.castCategoryImage = castCategoryImage;
    }

    public String getCastCategoryImage() {
        return castCategoryImage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setCastCategoriesId(int castCategoriesId) {
        this.castCategoriesId = castCategoriesId;
    }

    public int getCastCategoriesId() {
        return castCategoriesId;
    }

    @Override
    public String toString() {
        // Leaves out isSelected, so two items that differ only in selection print the same.
        return
                "NGOConfigCastCategoryItem{" +
                        "cast_category_image = '" + castCategoryImage + '\'' +
                        ",name = '" + name + '\'' +
                        ",id = '" + id + '\'' +
                        ",cast_categories_id = '" + castCategoriesId + '\'' +
                        "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the int flag unchanged, so a value other than 0 or 1 set through setIsSelected is
        // also kept across the parcel.
        dest.writeInt(isSelected);
        dest.writeString(castCategoryImage);
        dest.writeString(name);
        dest.writeInt(id);
        dest.writeInt(castCategoriesId);
    }
}
