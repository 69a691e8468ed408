/*
 * Holds one education option from the NGO config JSON: id, education type id, name, category image
 * and an int selection flag, filled by Gson through the SerializedName keys. It also works as a
 * Parcelable. writeToParcel and the Parcel constructor carry the fields in one shared order, and
 * CREATOR rebuilds instances on the receiving side. The TF accessors read and write the flag as a
 * boolean, mapping true and false to 1 and 0.
 */
package com.soldelor.bandhu.Models.NGOConfigResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NgoEductionItem implements Serializable, Parcelable {

    /**
     * Raw "is_selected" value. Only 1 counts as selected in getIsSelectedTF.
     */
    @SerializedName("is_selected")
    private int isSelected;

    @SerializedName("name")
    private String name;

    @SerializedName("education_category_image")
    private String educationCategoryImage;

    @SerializedName("education_type_id")
    private int educationTypeId;

    @SerializedName("id")
    private int id;

    /**
     * Read order must equal write order: int, String, String, int, int. A mismatch silently puts
     * values into the wrong fields.
     */
    protected NgoEductionItem(Parcel in) {
        isSelected = in.readInt();
        name = in.readString();
        educationCategoryImage = in.readString();
        educationTypeId = in.readInt();
        id = in.readInt();
    }

    /**
     * Mirrors the constructor exactly. A null name or image is written as a null string and
     * restored as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isSelected);
        dest.writeString(name);
        dest.writeString(educationCategoryImage);
        dest.writeInt(educationTypeId);
        dest.writeInt(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NgoEductionItem> CREATOR = new Creator<NgoEductionItem>() {
        @Override
        public NgoEductionItem createFromParcel(Parcel in) {
            return new NgoEductionItem(in);
        }

        @Override
        public NgoEductionItem[] newArray(int size) {
            return new NgoEductionItem[size];
        }
    };

    public int getIsSelected() {
        return isSelected;
    }

    /**
     * Converts the boolean to the 1 or 0 form that the JSON field uses.
     */
    public void setIsSelectedTF(boolean isSelectedTF) {
        if(isSelectedTF){
            this.isSelected = 1;
        }else {
            this.isSelected = 0;
        }
    }

    /**
     * Only exactly 1 returns true. A stored 2 or -1 returns false.
     */
    public boolean getIsSelectedTF(){
        if(isSelected == 1){
            return true;
        }else {
            return false;
        }
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public void setName(String name){
        this.name = name;
    }

    public String getName(){
        return name;
    }

    public void setEducationCategoryImage(String educationCategoryImage){
        this.educationCategoryImage = educationCategoryImage;
    }

    public String getEducationCategoryImage(){
        return educationCategoryImage;
    }

    public void setEducationTypeId(int educationTypeId){
        this.educationTypeId = educationTypeId;
    }

    public int getEducationTypeId(){
        return educationTypeId;
    }

    public void setId(int id){
        this.id = id;
    }

    public int getId(){
        return id;
    }

    /**
     * isSelected is not included in this text.
     */
    @Override
    public String toString(){
        return
                "NgoEductionItem{" +
                        "name = '" + name + '\'' + "," +
                        "education_category_image = '" + educationCategoryImage + '\'' + "," +
                        "education_type_id = '" + educationTypeId + '\'' + "," +
                        "id = '" + id + '\'' +
                        "}";
    }
}
