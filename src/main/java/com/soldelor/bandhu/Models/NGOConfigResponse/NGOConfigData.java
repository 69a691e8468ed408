/*
 * Groups the lists in the NGO configuration response: companies, categories, migration types,
 * residencies, job details, education, documents, employee types and facilities. Gson fills each
 * list from the JSON key named in its annotation. To cross Android component boundaries as a
 * Parcel, each parcelable list is written with writeTypedList and rebuilt with
 * createTypedArrayList and the element type's CREATOR. The Parcel constructor and writeToParcel
 * must handle the lists in the same sequence.
 */
package com.soldelor.bandhu.Models.NGOConfigResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NGOConfigData implements Serializable, Parcelable {

    @SerializedName("ngo_company")
    private List<NGOConfigCompanyItem> ngoCompany;

    @SerializedName("ngo_cast_category")
    private List<NGOConfigCastCategoryItem> ngoCastCategory;

    @SerializedName("migration_type")
    private List<NGOConfigMigrationTypeItem> migrationType;

    @SerializedName("current_residency")
    private List<NGOConfigCurrentResidencyItem> currentResidency;

    @SerializedName("existing_job_details")
    private List<ExistingJobdetailsItem> existingJobDetails;

    /**
     * Gson matches the annotation string exactly, so this list is filled only from a key spelled
     * ngo_eduction.
     */
    @SerializedName("ngo_eduction")
    private List<NgoEductionItem> ngoEduction;

    @SerializedName("ngo_document")
    private List<NgoDocumentItem> ngoDocument;

    @SerializedName("employee_types")
    private List<NGOConfigEmployeeTypesItem> employeeTypes;

    @SerializedName("facilities")
    private List<NGOConfigFacilitiesItem> facilities;

    /**
     * Each createTypedArrayList call reads the list written at the same position by writeToParcel,
     * using that element type's CREATOR to rebuild each element. A list that was written as null
     * comes back as null, not as an empty list.
     */
    protected NGOConfigData(Parcel in) {
        ngoCompany = in.createTypedArrayList(NGOConfigCompanyItem.CREATOR);
        ngoCastCategory = in.createTypedArrayList(NGOConfigCastCategoryItem.CREATOR);
        migrationType = in.createTypedArrayList(NGOConfigMigrationTypeItem.CREATOR);
        currentResidency = in.createTypedArrayList(NGOConfigCurrentResidencyItem.CREATOR);
        ngoEduction = in.createTypedArrayList(NgoEductionItem.CREATOR);
        ngoDocument = in.createTypedArrayList(NgoDocumentItem.CREATOR);
        employeeTypes = in.createTypedArrayList(NGOConfigEmployeeTypesItem.CREATOR);
        facilities = in.createTypedArrayList(NGOConfigFacilitiesItem.CREATOR);
    }

    /**
     * Lets a whole NGOConfigData be sent as a single Parcelable, for example in an Intent extra or
     * a Bundle.
     */
    public static final Creator<NGOConfigData> CREATOR = new Creator<NGOConfigData>() {
        @Override
        public NGOConfigData createFromParcel(Parcel in) {
            return new NGOConfigData(in);
        }

        @Override
        public NGOConfigData[] newArray(int size) {
            return new NGOConfigData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getNgoCompany.
     */
    public void setNgoCompany(List<NGOConfigCompanyItem> ngoCompany){
        this.ngoCompany = ngoCompany;
    }

    public List<NGOConfigCompanyItem> getNgoCompany(){
        return ngoCompany;
    }

    public void setNgoCastCategory(List<NGOConfigCastCategoryItem> ngoCastCategory){
        this.ngoCastCategory = ngoCastCategory;
    }

    public List<NGOConfigCastCategoryItem> getNgoCastCategory(){
        return ngoCastCategory;
    }

    public void setMigrationType(List<NGOConfigMigrationTypeItem> migrationType){
        this.migrationType = migrationType;
    }

    public List<NGOConfigMigrationTypeItem> getMigrationType(){
        return migrationType;
    }

    public void setCurrentResidency(List<NGOConfigCurrentResidencyItem> currentResidency){
        this.currentResidency = currentResidency;
    }

    public List<NGOConfigCurrentResidencyItem> getCurrentResidency(){
        return currentResidency;
    }

    public void setExistingJobDetails(List<ExistingJobdetailsItem> existingJobDetails){
        this.existingJobDetails = existingJobDetails;
    }

    public List<ExistingJobdetailsItem> getExistingJobDetails(){
        return existingJobDetails;
    }

    public void setNgoEduction(List<NgoEductionItem> ngoEduction){
        this.ngoEduction = ngoEduction;
    }

    public List<NgoEductionItem> getNgoEduction(){
        return ngoEduction;
    }

    public void setNgoDocument(List<NgoDocumentItem> ngoDocument){
        this.ngoDocument = ngoDocument;
    }

    public List<NgoDocumentItem> getNgoDocument(){
        return ngoDocument;
    }

    public void setEmployeeTypes(List<NGOConfigEmployeeTypesItem> employeeTypes){
        this.employeeTypes = employeeTypes;
    }

    public List<NGOConfigEmployeeTypesItem> getEmployeeTypes(){
        return employeeTypes;
    }

    public void setFacilities(List<NGOConfigFacilitiesItem> facilities){
        this.facilities = facilities;
    }

    public List<NGOConfigFacilitiesItem> getFacilities(){
        return facilities;
    }

    @Override
    public String toString(){
        // Each list is added through its own toString, which calls every element's toString. A
        // list that was never set prints as null.
        return
                "Data{" +
                        "ngo_company = '" + ngoCompany + '\'' +
                        ",ngo_cast_category = '" + ngoCastCategory + '\'' +
                        ",migration_type = '" + migrationType + '\'' +
                        ",current_residency = '" + currentResidency + '\'' +
                        ",existing_job_details = '" + existingJobDetails + '\'' +
                        ",ngo_eduction = '" + ngoEduction + '\'' +
                        ",ngo_document = '" + ngoDocument + '\'' +
                        ",employee_types = '" + employeeTypes + '\'' +
                        ",facilities = '" + facilities + '\'' +
                        "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes each list's size and then each element through that element's
        // writeToParcel. A null list is written as a marker that createTypedArrayList turns back
        // into null. The order here must match the reads one for one.
        dest.writeTypedList(ngoCompany);
        dest.writeTypedList(ngoCastCategory);
        dest.writeTypedList(migrationType);
        dest.writeTypedList(currentResidency);
        dest.writeTypedList(ngoEduction);
        dest.writeTypedList(ngoDocument);
        dest.writeTypedList(employeeTypes);
        dest.writeTypedList(facilities);
    }
}
