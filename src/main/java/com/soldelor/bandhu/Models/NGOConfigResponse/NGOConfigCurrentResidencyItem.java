/*
 * Holds one current-residency option from the NGO configuration response: a name, two address
 * lines, a pincode, an image, ids and two int flags. Gson maps the annotated JSON keys to fields.
 * The Parcel constructor and writeToParcel carry all nine fields in one matching order. The TF
 * helpers turn the int flags into booleans, counting only 1 as true.
 */
package com.soldelor.bandhu.Models.NGOConfigResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NGOConfigCurrentResidencyItem implements Serializable, Parcelable {

    /**
     * An int flag. setIsForNonExistingJobTF stores 1 or 0, while the plain setter and Gson can
     * store any value.
     */
    @SerializedName("is_for_non_existing_job")
    private int isForNonExistingJob;

    @SerializedName("name")
    private String name;

    @SerializedName("id")
    private int id;

    @SerializedName("current_residences_type_id")
    private int currentResidencesTypeId;

    @SerializedName("is_selected")
    private int isSelected;

    @SerializedName("address_line1")
    private String address_line1;

    @SerializedName("residency_image")
    private String residency_image;

    @SerializedName("pincode")
    private String pincode;

    @SerializedName("address_line2")
    private String address_line2;

    /**
     * The only constructor declared here. It mirrors writeToParcel field by field, so the two must
     * change together.
     */
    protected NGOConfigCurrentResidencyItem(Parcel in) {
        isForNonExistingJob = in.readInt();
        name = in.readString();
        address_line1 = in.readString();
        address_line2 = in.readString();
        pincode = in.readString();
        residency_image = in.readString();
        id = in.readInt();
        currentResidencesTypeId = in.readInt();
        isSelected = in.readInt();
    }

    /**
     * createFromParcel hands each Parcel to the protected constructor. NGOConfigData uses this
     * CREATOR to rebuild its currentResidency list.
     */
    public static final Creator<NGOConfigCurrentResidencyItem> CREATOR = new Creator<NGOConfigCurrentResidencyItem>() {
        @Override
        public NGOConfigCurrentResidencyItem createFromParcel(Parcel in) {
            return new NGOConfigCurrentResidencyItem(in);
        }

        @Override
        public NGOConfigCurrentResidencyItem[] newArray(int size) {
            return new NGOConfigCurrentResidencyItem[size];
        }
    };

    public String getAddress_line1() {
        return address_line1;
    }

    public void setAddress_line1(String address_line1) {
        this.address_line1 = address_line1;
    }

    public String getAddress_line2() {
        return address_line2;
    }

    public void setAddress_line2(String address_line2) {
        this.address_line2 = address_line2;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getResidency_image() {
        return residency_image;
    }

    public void setResidency_image(String residency_image) {
        this.residency_image = residency_image;
    }

    public void setIsForNonExistingJob(int isForNonExistingJob){
        this.isForNonExistingJob = isForNonExistingJob;
    }

    /**
     * true becomes 1 and false becomes 0. No other value comes out of this setter.
     */
    public void setIsForNonExistingJobTF(boolean isForNonExistingJobTF){
        if(isForNonExistingJobTF){
            this.isForNonExistingJob = 1;
        } else {
            this.isForNonExistingJob = 0;
        }
    }

    public int getIsForNonExistingJob(){
        return isForNonExistingJob;
    }

    /**
     * Only exactly 1 gives true, so an unexpected value like 2 reads as not applicable.
     */
    public boolean getIsForNonExistingJobTF(){
        return isForNonExistingJob == 1;
    }

    public void setName(String name){
        this.name = name;
    }

    public String getName(){
        return name;
    }

    public void setId(int id){
        this.id = id;
    }

    public int getId(){
        return id;
    }

    public void setCurrentResidencesTypeId(int currentResidencesTypeId){
        this.currentResidencesTypeId = currentResidencesTypeId;
    }

    public int getCurrentResidencesTypeId(){
        return currentResidencesTypeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getIsSelected(){
        return isSelected;
    }

    public void setIsSelectedTF(boolean isSelectedTF){
        if(isSelectedTF){
            this.isSelected = 1;
        } else {
            this.isSelected = 0;
        }
    }

    /**
     * Compares with 1, so any stored value other than 1, including 0, gives false.
     */
    public boolean getIsSelectedTF(){
        return isSelected == 1;
    }

    public void setIsSelected(int isSelected){
        this.isSelected = isSelected;
    }

    @Override
    public String toString(){
        // Prints only the flag, name, id and type id. The address lines, pincode, image and
        // isSelected are left out.
        return
                "CurrentResidencyItem{" +
                        "is_for_non_existing_job = '" + isForNonExistingJob + '\'' +
                        ",name = '" + name + '\'' +
                        ",id = '" + id + '\'' +
                        ",current_residences_type_id = '" + currentResidencesTypeId + '\'' +
                        "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fixes the layout as one int, four strings, then three ints. The constructor reads the
        // same sequence.
        dest.writeInt(isForNonExistingJob);
        dest.writeString(name);
        dest.writeString(address_line1);
        dest.writeString(address_line2);
        dest.writeString(pincode);
        dest.writeString(residency_image);
        dest.writeInt(id);
        dest.writeInt(currentResidencesTypeId);
        dest.writeInt(isSelected);
    }
}
