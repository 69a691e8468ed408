/*
 * Holds one company record from the NGO configuration response. Gson fills the fields from the
 * JSON keys named in the annotations, and the object can travel between Android components as a
 * Parcel or through Java serialization. The Parcel constructor and writeToParcel are a pair: they
 * must read and write the same fields in the same order, starting with isSelected and image.
 * Several int fields act as flags, and the TF helpers turn them into booleans, counting only the
 * value 1 as true.
 */
package com.soldelor.bandhu.Models.NGOConfigResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NGOConfigCompanyItem implements Serializable, Parcelable {

    @SerializedName("ngo_company_user_dtl_id")
    private int ngoCompanyUserDtlId;

    @SerializedName("date_of_birth")
    private String dateOfBirth;

    @SerializedName("ngo_companies_id")
    private int ngoCompaniesId;

    @SerializedName("emergency_phone")
    private String emergencyPhone;

    @SerializedName("migration_type_id")
    private int migrationTypeId;

    @SerializedName("family_member_migrate")
    private int familyMemberMigrate;

    @SerializedName("is_existing_job")
    private int isExistingJob;

    @SerializedName("user_id")
    private int userId;

    @SerializedName("name")
    private String name;

    @SerializedName("education_type_id")
    private int educationTypeId;

    @SerializedName("id")
    private int id;

    @SerializedName("family_members_under_5")
    private int familyMembersUnder5;

    @SerializedName("fathers_name")
    private String fathersName;

    /**
     * Kept as an int to match the JSON. setIsSelectedTF stores only 1 or 0, but Gson or
     * setIsSelected can store any int.
     */
    @SerializedName("is_selected")
    private int isSelected;

    @SerializedName("image")
    private String image;

    /**
     * Leaves every int at 0 and every String at null until setters or Gson fill them in.
     */
    public NGOConfigCompanyItem() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Parcel values carry no names, so swapping
     * two adjacent readInt calls would quietly put one field's value into another.
     */
    protected NGOConfigCompanyItem(Parcel in) {
        isSelected = in.readInt();
        image = in.readString();
        ngoCompanyUserDtlId = in.readInt();
        dateOfBirth = in.readString();
        ngoCompaniesId = in.readInt();
        emergencyPhone = in.readString();
        migrationTypeId = in.readInt();
        familyMemberMigrate = in.readInt();
        isExistingJob = in.readInt();
        userId = in.readInt();
        name = in.readString();
        educationTypeId = in.readInt();
        id = in.readInt();
        familyMembersUnder5 = in.readInt();
        fathersName = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR. NGOConfigData passes it to createTypedArrayList to
     * rebuild each company in its list.
     */
    public static final Creator<NGOConfigCompanyItem> CREATOR = new Creator<NGOConfigCompanyItem>() {
        @Override
        public NGOConfigCompanyItem createFromParcel(Parcel in) {
            return new NGOConfigCompanyItem(in);
        }

        @Override
        public NGOConfigCompanyItem[] newArray(int size) {
            return new NGOConfigCompanyItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    public void setNgoCompanyUserDtlId(int ngoCompanyUserDtlId){
        this.ngoCompanyUserDtlId = ngoCompanyUserDtlId;
    }

    public int getNgoCompanyUserDtlId(){
        return ngoCompanyUserDtlId;
    }

    public void setDateOfBirth(String dateOfBirth){
        this.dateOfBirth = dateOfBirth;
    }

    public String getDateOfBirth(){
        return dateOfBirth;
    }

    public void setNgoCompaniesId(int ngoCompaniesId){
        this.ngoCompaniesId = ngoCompaniesId;
    }

    public int getNgoCompaniesId(){
        return ngoCompaniesId;
    }

    public void setEmergencyPhone(String emergencyPhone){
        this.emergencyPhone = emergencyPhone;
    }

    public String getEmergencyPhone(){
        return emergencyPhone;
    }

    public void setMigrationTypeId(int migrationTypeId){
        this.migrationTypeId = migrationTypeId;
    }

    public int getMigrationTypeId(){
        return migrationTypeId;
    }

    public void setFamilyMemberMigrate(int familyMemberMigrate){
        this.familyMemberMigrate = familyMemberMigrate;
    }

    public int getFamilyMemberMigrate(){
        return familyMemberMigrate;
    }

    public void setIsExistingJob(int isExistingJob){
        this.isExistingJob = isExistingJob;
    }

    public int getIsExistingJob(){
        return isExistingJob;
    }

    public void setUserId(int userId){
        this.userId = userId;
    }

    public int getUserId(){
        return userId;
    }

    public void setName(String name){
        this.name = name;
    }

    public String getName(){
        return name;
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

    public void setFamilyMembersUnder5(int familyMembersUnder5){
        this.familyMembersUnder5 = familyMembersUnder5;
    }

    /**
     * Maps true to 1 and false to 0, so the field holds only those two values when it is set
     * through this method.
     */
    public void setFamilyMembersUnder5TF(boolean familyMembersUnder5TF){
        if(familyMembersUnder5TF){
            this.familyMembersUnder5 = 1;
        } else {
            this.familyMembersUnder5 = 0;
        }
    }

    /**
     * True only for exactly 1. A value such as 2, stored by Gson or setFamilyMembersUnder5, reads
     * as false.
     */
    public boolean getFamilyMembersUnder5TF(){
        return familyMembersUnder5 == 1;
    }


    public int getFamilyMembersUnder5(){
        return familyMembersUnder5;
    }

    public void setFathersName(String fathersName){
        this.fathersName = fathersName;
    }

    public String getFathersName(){
        return fathersName;
    }

    public int getIsSelected(){
        return isSelected;
    }

    public void setIsSelected(int isSelected){
        this.isSelected = isSelected;
    }
    public void setIsSelectedTF(boolean isSelectedTF){
        if(isSelectedTF){
            this.isSelected = 1;
        } else {
            this.isSelected = 0;
        }
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Same rule as getFamilyMembersUnder5TF: only 1 counts as selected, and 0 or any other int
     * gives false.
     */
    public boolean getIsSelectedTF(){
        return isSelected == 1;
    }

    @Override
    public String toString(){
        // Prints every field except image. A null String field prints as the text null.
        return
                "NGOConfigCompanyItem{" +
                        "ngoCompanyUserDtlId=" + ngoCompanyUserDtlId +
                        ", isSelected=" + isSelected +
                        ", dateOfBirth='" + dateOfBirth + '\'' +
                        ", ngoCompaniesId=" + ngoCompaniesId +
                        ", emergencyPhone='" + emergencyPhone + '\'' +
                        ", migrationTypeId=" + migrationTypeId +
                        ", familyMemberMigrate=" + familyMemberMigrate +
                        ", isExistingJob=" + isExistingJob +
                        ", userId=" + userId +
                        ", name='" + name + '\'' +
                        ", educationTypeId=" + educationTypeId +
                        ", id=" + id +
                        ", familyMembersUnder5=" + familyMembersUnder5 +
                        ", fathersName='" + fathersName + '\'' +
                        "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order sets the parcel layout and must match the Parcel constructor. A new
        // field has to go in at the same position in both methods.
        dest.writeInt(isSelected);
        dest.writeString(image);
        dest.writeInt(ngoCompanyUserDtlId);
        dest.writeString(dateOfBirth);
        dest.writeInt(ngoCompaniesId);
        dest.writeString(emergencyPhone);
        dest.writeInt(migrationTypeId);
        dest.writeInt(familyMemberMigrate);
        dest.writeInt(isExistingJob);
        dest.writeInt(userId);
        dest.writeString(name);
        dest.writeInt(educationTypeId);
        dest.writeInt(id);
        dest.writeInt(familyMembersUnder5);
        dest.writeString(fathersName);
    }
}
