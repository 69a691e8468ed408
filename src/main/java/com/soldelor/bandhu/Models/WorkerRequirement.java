/*
 * Holds one worker requirement (a role id, a head count and a pay range) filled from JSON by Gson,
 * plus two extra range strings, globalMax and globalMin, that are bound to no JSON key. All six
 * values are Strings, and all six travel through the parcel, written and read in the same fixed
 * order.
 */
package com.soldelor.bandhu.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Class for holding requirement model
 */
public class WorkerRequirement implements Parcelable {

    /**
     * Kept as a String, like the count and pay values, so any numeric check needs parsing by the
     * caller.
     */
    @SerializedName("role_id")
    @Expose
    private String roleId;
    @SerializedName("number_of_employee_required")
    @Expose
    private String numberOfEmployeeRequired;
    @SerializedName("min_pay_scale")
    @Expose
    private String minPayScale;
    @SerializedName("max_pay_scale")
    @Expose
    private String maxPayScale;

    private String globalMax;
    private String globalMin;

    public WorkerRequirement() {
    }

    public String getGlobalMax() {
        return globalMax;
    }

    public void setGlobalMax(String globalMax) {
        this.globalMax = globalMax;
    }

    public String getGlobalMin() {
        return globalMin;
    }

    public void setGlobalMin(String globalMin) {
        this.globalMin = globalMin;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getNumberOfEmployeeRequired() {
        return numberOfEmployeeRequired;
    }

    public void setNumberOfEmployeeRequired(String numberOfEmployeeRequired) {
        this.numberOfEmployeeRequired = numberOfEmployeeRequired;
    }

    public String getMinPayScale() {
        return minPayScale;
    }

    public void setMinPayScale(String minPayScale) {
        this.minPayScale = minPayScale;
    }

    public String getMaxPayScale() {
        return maxPayScale;
    }

    public void setMaxPayScale(String maxPayScale) {
        this.maxPayScale = maxPayScale;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // The order roleId, count, min, max, globalMax, globalMin must match the Parcel
        // constructor, which reads the same six strings back by position.
        parcel.writeString(roleId);
        parcel.writeString(numberOfEmployeeRequired);
        parcel.writeString(minPayScale);
        parcel.writeString(maxPayScale);
        parcel.writeString(globalMax);
        parcel.writeString(globalMin);
    }

    /**
     * Protected, so code outside the package and its subclasses gets parcelled instances through
     * CREATOR.
     */
    protected WorkerRequirement(Parcel parcel) {
        roleId = parcel.readString();
        numberOfEmployeeRequired = parcel.readString();
        minPayScale = parcel.readString();
        maxPayScale = parcel.readString();
        globalMax = parcel.readString();
        globalMin = parcel.readString();
    }

    @Override
    public String toString() {
        return "WorkerRequirement{" +
                "roleId='" + roleId + '\'' +
                ", numberOfEmployeeRequired='" + numberOfEmployeeRequired + '\'' +
                ", minPayScale='" + minPayScale + '\'' +
                ", maxPayScale='" + maxPayScale + '\'' +
                ", globalMax='" + globalMax + '\'' +
                ", globalMin='" + globalMin + '\'' +
                '}';
    }

    /**
     * Used by Android to rebuild requirements from a parcel and to allocate typed arrays of them.
     */
    public static final Creator<WorkerRequirement> CREATOR = new Creator<WorkerRequirement>() {
        @Override
        public WorkerRequirement createFromParcel(Parcel in) {
            return new WorkerRequirement(in);
        }

        @Override
        public WorkerRequirement[] newArray(int size) {
            return new WorkerRequirement[size];
        }
    };

}
