/*
 * Holds one job-and-residence record for a user, filled from JSON by Gson, and lets that record
 * move between Android components as a Parcelable or through Java serialization. The Parcel
 * constructor and writeToParcel form a pair: both must handle the same twenty-five values in the
 * same order, starting with the isExistingJob byte and ending with the facility id list. Two int
 * fields act as yes/no flags, and their TF accessor pairs convert them to and from booleans,
 * treating only 1 as true. The remaining getters and setters each read or replace one field.
 */
package com.soldelor.bandhu.Models.NGOConfigResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Implements both Serializable and Parcelable, so the same object can be passed either way. The
 * two paths are independent, and only the Parcel path depends on the hand-written field order
 * below.
 */
public class ExistingJobdetailsItem implements Serializable, Parcelable {

    /**
     * Kept as a String, like the state and taluak ids, whereas ids such as userId and id are ints.
     * Gson must be able to convert each JSON value to the declared type, so changing a type here
     * changes what input deserializes.
     */
    @SerializedName("company_district_id")
    private String companyDistrictId;

    /**
     * Stored as an int flag. getCurrentlyInCityOfWorkTF reads it as true only when it equals 1.
     */
    @SerializedName("currently_in_city_of_work")
    private int currentlyInCityOfWork;
    boolean isExistingJob;

    @SerializedName("company_state_id")
    private String companyStateId;

    @SerializedName("company_taluak_id")
    private String companyTaluakId;

    @SerializedName("manager_contact_number")
    private String managerContactNumber;

    @SerializedName("company_pincode")
    private String companyPincode;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("ngo_company_user_details_id")
    private int ngoCompanyUserDetailsId;

    @SerializedName("employment_type_id")
    private int employmentTypeId;

    @SerializedName("company_address")
    private String companyAddress;

    @SerializedName("manager_name")
    private String managerName;

    @SerializedName("updated_at")
    private String updatedAt;

    @SerializedName("user_id")
    private int userId;

    @SerializedName("company_name")
    private String companyName;

    /**
     * Income is kept as text, so any arithmetic on it needs parsing first.
     */
    @SerializedName("month_income")
    private String monthIncome;

    @SerializedName("id")
    private int id;

    @SerializedName("mode_of_payment")
    private String modeOfPayment;

    /**
     * A second 0/1 flag, read and written as a boolean through getLiveWorkInSamePlaceTF and
     * setLiveWorkInSamePlaceTF.
     */
    @SerializedName("live_work_in_same_place")
    private int liveWorkInSamePlace;

    @SerializedName("paid_by")
    private String paidBy;

    @SerializedName("current_residences_type_id")
    private String currentResidencesTypeId;

    @SerializedName("address_line1")
    private String addressLine1;

    @SerializedName("address_line2")
    private String addressLine2;

    /**
     * Bound to the plain JSON key pincode, which is distinct from company_pincode held in
     * companyPincode.
     */
    @SerializedName("pincode")
    private String ResidentPincode;

    /**
     * Stays null when the JSON omits the key. writeStringList and createStringArrayList carry a
     * null list through the parcel as null.
     */
    @SerializedName("ngo_company_user_facility_ids")
    private List<String> ngoCompanyUserFacility_ids;


    /**
     * Reads values in exactly the order writeToParcel writes them. Parcel stores no field names,
     * so adding, removing or reordering a line on only one side shifts every later value into the
     * wrong field. The flag comes back from a single byte, where any nonzero value means true.
     */
    protected ExistingJobdetailsItem(Parcel in) {
        isExistingJob = in.readByte() != 0;
        companyDistrictId = in.readString();
        currentlyInCityOfWork = in.readInt();
        companyStateId = in.readString();
        companyTaluakId = in.readString();
        managerContactNumber = in.readString();
        companyPincode = in.readString();
        createdAt = in.readString();
        ngoCompanyUserDetailsId = in.readInt();
        employmentTypeId = in.readInt();
        companyAddress = in.readString();
        managerName = in.readString();
        updatedAt = in.readString();
        userId = in.readInt();
        companyName = in.readString();
        monthIncome = in.readString();
        id = in.readInt();
        modeOfPayment = in.readString();
        liveWorkInSamePlace = in.readInt();
        paidBy = in.readString();
        currentResidencesTypeId = in.readString();
        addressLine1 = in.readString();
        addressLine2 = in.readString();
        ResidentPincode = in.readString();
        ngoCompanyUserFacility_ids = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the boolean as one byte, 1 or 0, because the constructor reads it back with
        // readByte and compares it against zero.
        dest.writeByte((byte) (isExistingJob ? 1 : 0));
        dest.writeString(companyDistrictId);
        dest.writeInt(currentlyInCityOfWork);
        dest.writeString(companyStateId);
        dest.writeString(companyTaluakId);
        dest.writeString(managerContactNumber);
        dest.writeString(companyPincode);
        dest.writeString(createdAt);
        dest.writeInt(ngoCompanyUserDetailsId);
        dest.writeInt(employmentTypeId);
        dest.writeString(companyAddress);
        dest.writeString(managerName);
        dest.writeString(updatedAt);
        dest.writeInt(userId);
        dest.writeString(companyName);
        dest.writeString(monthIncome);
        dest.writeInt(id);
        dest.writeString(modeOfPayment);
        dest.writeInt(liveWorkInSamePlace);
        dest.writeString(paidBy);
        dest.writeString(currentResidencesTypeId);
        dest.writeString(addressLine1);
        dest.writeString(addressLine2);
        dest.writeString(ResidentPincode);
        // Last value in the parcel; a new field has to be added at the same position in both this
        // method and the constructor.
        dest.writeStringList(ngoCompanyUserFacility_ids);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild items from a parcel. createFromParcel
     * delegates to the protected constructor, and newArray allocates a typed array of nulls.
     */
    public static final Creator<ExistingJobdetailsItem> CREATOR = new Creator<ExistingJobdetailsItem>() {
        @Override
        public ExistingJobdetailsItem createFromParcel(Parcel in) {
            return new ExistingJobdetailsItem(in);
        }

        @Override
        public ExistingJobdetailsItem[] newArray(int size) {
            return new ExistingJobdetailsItem[size];
        }
    };

    /**
     * Returns the unannotated flag, which is false on a freshly constructed item.
     */
    public boolean isExistingJob() {
        return isExistingJob;
    }

    public void setExistingJob(boolean existingJob) {
        isExistingJob = existingJob;
    }

    /**
     * Leaves ints at 0, strings and the list at null, and isExistingJob at false until setters or
     * Gson fill them.
     */
    public ExistingJobdetailsItem() {
    }

    public String getCompanyDistrictId() {
        return companyDistrictId;
    }

    public void setCompanyDistrictId(String companyDistrictId) {
        this.companyDistrictId = companyDistrictId;
    }

    public int getCurrentlyInCityOfWork() {
        return currentlyInCityOfWork;
    }

    public void setCurrentlyInCityOfWork(int currentlyInCityOfWork) {
        this.currentlyInCityOfWork = currentlyInCityOfWork;
    }

    /**
     * Returns true only when the stored value is exactly 1: a value of 1 gives true, while 0, 2 or
     * -1 all give false.
     */
    public boolean getCurrentlyInCityOfWorkTF() {
        return currentlyInCityOfWork == 1 ? true : false;
    }

    /**
     * Normalises the flag so that getCurrentlyInCityOfWorkTF reads back the same boolean: true
     * stores 1 and false stores 0.
     */
    public void setCurrentlyInCityOfWorkTF(boolean currentlyInCityOfWork) {
        if (currentlyInCityOfWork)
            this.currentlyInCityOfWork = 1;
        else
            this.currentlyInCityOfWork = 0;
    }

    public String getCompanyStateId() {
        return companyStateId;
    }

    public void setCompanyStateId(String companyStateId) {
        this.companyStateId = companyStateId;
    }

    public String getCompanyTaluakId() {
        return companyTaluakId;
    }

    public void setCompanyTaluakId(String companyTaluakId) {
        this.companyTaluakId = companyTaluakId;
    }

    public String getManagerContactNumber() {
        return managerContactNumber;
    }

    public void setManagerContactNumber(String managerContactNumber) {
        this.managerContactNumber = managerContactNumber;
    }

    public String getCompanyPincode() {
        return companyPincode;
    }

    public void setCompanyPincode(String companyPincode) {
        this.companyPincode = companyPincode;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public int getNgoCompanyUserDetailsId() {
        return ngoCompanyUserDetailsId;
    }

    public void setNgoCompanyUserDetailsId(int ngoCompanyUserDetailsId) {
        this.ngoCompanyUserDetailsId = ngoCompanyUserDetailsId;
    }

    public int getEmploymentTypeId() {
        return employmentTypeId;
    }

    public void setEmploymentTypeId(int employmentTypeId) {
        this.employmentTypeId = employmentTypeId;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getMonthIncome() {
        return monthIncome;
    }

    public void setMonthIncome(String monthIncome) {
        this.monthIncome = monthIncome;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getModeOfPayment() {
        return modeOfPayment;
    }

    public void setModeOfPayment(String modeOfPayment) {
        this.modeOfPayment = modeOfPayment;
    }

    public int getLiveWorkInSamePlace() {
        return liveWorkInSamePlace;
    }

    public void setLiveWorkInSamePlace(int liveWorkInSamePlace) {
        this.liveWorkInSamePlace = liveWorkInSamePlace;
    }

    /**
     * Same rule as the other flag: only a stored 1 counts as true, so a stored 2 reads as false.
     */
    public boolean getLiveWorkInSamePlaceTF() {
        return liveWorkInSamePlace == 1 ? true : false;
    }

    /**
     * Writes 1 or 0, so the int getter afterwards returns one of those two values.
     */
    public void setLiveWorkInSamePlaceTF(boolean livesInSamePlace) {
        if (livesInSamePlace)
            this.liveWorkInSamePlace = 1;
        else
            this.liveWorkInSamePlace = 0;
    }

    public String getCurrentResidencesTypeId() {
        return currentResidencesTypeId;
    }

    public void setCurrentResidencesTypeId(String currentResidencesTypeId) {
        this.currentResidencesTypeId = currentResidencesTypeId;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getResidentPincode() {
        return ResidentPincode;
    }

    public void setResidentPincode(String residentPincode) {
        ResidentPincode = residentPincode;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes the caller makes to it show up
     * in this item.
     */
    public List<String> getNgoCompanyUserFacility_ids() {
        return ngoCompanyUserFacility_ids;
    }

    /**
     * Keeps the caller's list reference. A null list is accepted and is parcelled as null.
     */
    public void setNgoCompanyUserFacility_ids(List<String> ngoCompanyUserFacility_ids) {
        this.ngoCompanyUserFacility_ids = ngoCompanyUserFacility_ids;
    }

    public String getPaidBy() {
        return paidBy;
    }

    public void setPaidBy(String paidBy) {
        this.paidBy = paidBy;
    }

    @Override
    public String toString() {
        // Builds a debug string of the serialized fields. isExistingJob is left out, and the two
        // int flags appear inside quotes like the strings.
        return
                "ExistingJobdetailsItem{" +
                        "companyDistrictId='" + companyDistrictId + '\'' +
                        ", currentlyInCityOfWork='" + currentlyInCityOfWork + '\'' +
                        ", companyStateId='" + companyStateId + '\'' +
                        ", companyTaluakId='" + companyTaluakId + '\'' +
                        ", managerContactNumber='" + managerContactNumber + '\'' +
                        ", companyPincode='" + companyPincode + '\'' +
                        ", createdAt='" + createdAt + '\'' +
                        ", ngoCompanyUserDetailsId=" + ngoCompanyUserDetailsId +
                        ", employmentTypeId=" + employmentTypeId +
                        ", companyAddress='" + companyAddress + '\'' +
                        ", managerName='" + managerName + '\'' +
                        ", updatedAt='" + updatedAt + '\'' +
                        ", userId=" + userId +
                        ", companyName='" + companyName + '\'' +
                        ", monthIncome='" + monthIncome + '\'' +
                        ", id=" + id +
                        ", modeOfPayment='" + modeOfPayment + '\'' +
                        ", liveWorkInSamePlace='" + liveWorkInSamePlace + '\'' +
                        ", paidBy='" + paidBy + '\'' +
                        ", currentResidencesTypeId='" + currentResidencesTypeId + '\'' +
                        ", addressLine1='" + addressLine1 + '\'' +
                        ", addressLine2='" + addressLine2 + '\'' +
                        ", ResidentPincode='" + ResidentPincode + '\'' +
                        ", ngoCompanyUserFacility_ids=" + ngoCompanyUserFacility_ids +
                        "}";
    }
}
