/*
 * Holds one employee-type option from the NGO configuration response: a name, an image, two ids
 * and an isSelected flag. Gson fills the fields from the annotated JSON keys. writeToParcel and
 * the Parcel constructor carry the five fields in the same order, with isSelected first. The TF
 * helpers turn the flag into a boolean, counting only 1 as selected.
 */
package com.soldelor.bandhu.Models.NGOConfigResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NGOConfigEmployeeTypesItem implements Serializable, Parcelable {

    @SerializedName("name")
    private String name;

    @SerializedName("employee_type_image")
    private String employeeTypeImage;

    @SerializedName("id")
    private int id;

    @SerializedName("employment_type_id")
    private int employmentTypeId;

    /**
     * An int flag. setIsSelectedTF stores only 1 or 0, but the JSON or setIsSelected may supply
     * other values.
     */
    @SerializedName("is_selected")
    private int isSelected;

    /**
     * Must read exactly as writeToParcel writes: isSelected, name, image, id, then
     * employmentTypeId.
     */
    protected NGOConfigEmployeeTypesItem(Parcel in) {
        isSelected = in.readInt();
        name = in.readString();
        employeeTypeImage = in.readString();
        id = in.readInt();
        employmentTypeId = in.readInt();
    }

    public static final Creator<NGOConfigEmployeeTypesItem> CREATOR = new Creator<NGOConfigEmployeeTypesItem>() {
        @Override
        public NGOConfigEmployeeTypesItem createFromParcel(Parcel in) {
            return new NGOConfigEmployeeTypesItem(in);
        }

        @Override
        public NGOConfigEmployeeTypesItem[] newArray(int size) {
            return new NGOConfigEmployeeTypesItem[size];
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
     * Only exactly 1 counts as selected. Any other int gives false.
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

    public void setEmployeeTypeImage(String employeeTypeImage){
        this.employeeTypeImage = employeeTypeImage;
    }

    public String getEmployeeTypeImage(){
        return employeeTypeImage;
    }

    public void setId(int id){
        this.id = id;
    }

    public int getId(){
        return id;
    }

    public void setEmploymentTypeId(int employmentTypeId){
        this.employmentTypeId = employmentTypeId;
    }

    public int getEmploymentTypeId(){
        return employmentTypeId;
    }

    @Override
    public String toString(){
        // isSelected is left out of this text, so two items that differ only in selection print
        // the same.
        return
                "NGOConfigEmployeeTypesItem{" +
                        "name = '" + name + '\'' +
                        ",employee_type_image = '" + employeeTypeImage + '\'' +
                        ",id = '" + id + '\'' +
                        ",employment_type_id = '" + employmentTypeId + '\'' +
                        "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order fixes the parcel layout shared with the constructor. Changing it in one
        // place only would scramble fields on read.
        dest.writeInt(isSelected);
        dest.writeString(name);
        dest.writeString(employeeTypeImage);
        dest.writeInt(id);
        dest.writeInt(employmentTypeId);
    }
}
