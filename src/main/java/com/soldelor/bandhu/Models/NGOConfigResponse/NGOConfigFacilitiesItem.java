/*
 * Holds one facility option from the NGO configuration response: a name, an image, a facility id,
 * an id and an isSelected flag. Gson fills the fields from the annotated JSON keys. The Parcel
 * constructor and writeToParcel carry the fields in one shared order. The TF helpers turn the int
 * flag into a boolean, counting only 1 as true.
 */
package com.soldelor.bandhu.Models.NGOConfigResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NGOConfigFacilitiesItem implements Serializable, Parcelable {

    /**
     * Kept as an int. setIsSelectedTF stores only 1 or 0, but other setters and Gson can store any
     * value.
     */
    @SerializedName("is_selected")
    private int isSelected;

    @SerializedName("name")
    private String name;

    @SerializedName("facility_id")
    private int facilityId;

    @SerializedName("id")
    private int id;

    @SerializedName("facility_image")
    private String facilityImage;

    /**
     * Reads in the same order writeToParcel writes: isSelected, name, facilityId, id,
     * facilityImage. Swapping facilityId and id would go unnoticed, because both are ints.
     */
    protected NGOConfigFacilitiesItem(Parcel in) {
        isSelected = in.readInt();
        name = in.readString();
        facilityId = in.readInt();
        id = in.readInt();
        facilityImage = in.readString();
    }

    public static final Creator<NGOConfigFacilitiesItem> CREATOR = new Creator<NGOConfigFacilitiesItem>() {
        @Override
        public NGOConfigFacilitiesItem createFromParcel(Parcel in) {
            return new NGOConfigFacilitiesItem(in);
        }

        @Override
        public NGOConfigFacilitiesItem[] newArray(int size) {
            return new NGOConfigFacilitiesItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
    public int getIsSelected(){
        return isSelected;
    }

    /**
     * true becomes 1 and false becomes 0.
     */
    public void setIsSelectedTF(boolean isSelectedTF){
        if(isSelectedTF){
            this.isSelected = 1;
        } else {
            this.isSelected = 0;
        }
    }

    /**
     * Only exactly 1 is selected. 0, 2 or any other int gives false.
     */
    public boolean getIsSelectedTF(){
        return isSelected == 1;
    }

    public void setIsSelected(int isSelected){
        this.isSelected = isSelected;
    }
    public void setName(String name){
        this.name = name;
    }

    public String getName(){
        return name;
    }

    public void setFacilityId(int facilityId){
        this.facilityId = facilityId;
    }

    public int getFacilityId(){
        return facilityId;
    }

    public void setId(int id){
        this.id = id;
    }

    public int getId(){
        return id;
    }

    public void setFacilityImage(String facilityImage){
        this.facilityImage = facilityImage;
    }

    public String getFacilityImage(){
        return facilityImage;
    }

    @Override
    public String toString(){
        // Leaves out isSelected, so the printed text does not show the selection state.
        return
                "NGOConfigFacilitiesItem{" +
                        "name = '" + name + '\'' +
                        ",facility_id = '" + facilityId + '\'' +
                        ",id = '" + id + '\'' +
                        ",facility_image = '" + facilityImage + '\'' +
                        "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Defines the parcel layout. Any change must be repeated in the Parcel constructor at the
        // same position.
        dest.writeInt(isSelected);
        dest.writeString(name);
        dest.writeInt(facilityId);
        dest.writeInt(id);
        dest.writeString(facilityImage);
    }
}
