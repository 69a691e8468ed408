/*
 * Holds a project id, a project schedule, an is_last_date value and a list of PickupWorkerResult
 * entries. Gson fills it from the JSON keys named in the annotations, and it is Parcelable, so it
 * can be carried in Bundles. The parcel constructor and writeToParcel use the same order: project
 * id, schedule, is_last_date, then the typed list.
 */
package com.soldelor.bandhu.Employer.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NakaWorkerResponse implements Parcelable {

    @SerializedName("project_id")
    @Expose
    private String projectId;

    @SerializedName("project_schedule")
    @Expose
    private String projectSchedule;

    /**
     * Kept as a raw string; nothing here parses it, so its format is whatever the JSON supplies.
     */
    @SerializedName("is_last_date")
    @Expose
    private String is_last_date;

    /**
     * Null until set; a null list survives a parcel round trip as null.
     */
    @SerializedName("naka_worker_list")
    @Expose
    private ArrayList<PickupWorkerResult> nakaWorkerList = null;


    /**
     * A no-argument constructor, so an instance can be created empty and filled through its
     * setters.
     */
    public NakaWorkerResponse() {
    }

    /**
     * The read order must stay in step with writeToParcel; a mismatch shifts every later field.
     */
    protected NakaWorkerResponse(Parcel in) {
        projectId = in.readString();
        projectSchedule = in.readString();
        is_last_date = in.readString();
        nakaWorkerList = in.createTypedArrayList(PickupWorkerResult.CREATOR);
    }

    public static final Creator<NakaWorkerResponse> CREATOR = new Creator<NakaWorkerResponse>() {
        @Override
        public NakaWorkerResponse createFromParcel(Parcel in) {
            return new NakaWorkerResponse(in);
        }

        @Override
        public NakaWorkerResponse[] newArray(int size) {
            return new NakaWorkerResponse[size];
        }
    };

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectSchedule() {
        return projectSchedule;
    }

    public void setProjectSchedule(String projectSchedule) {
        this.projectSchedule = projectSchedule;
    }

    public ArrayList<PickupWorkerResult> getNakaWorkerList() {
        return nakaWorkerList;
    }

    public void setNakaWorkerList(ArrayList<PickupWorkerResult> nakaWorkerList) {
        this.nakaWorkerList = nakaWorkerList;
    }

    public String getIs_last_date() {
        return is_last_date;
    }

    public void setIs_last_date(String is_last_date) {
        this.is_last_date = is_last_date;
    }

    /**
     * Writes the three strings before the list, the order the parcel constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(projectId);
        dest.writeString(projectSchedule);
        dest.writeString(is_last_date);
        dest.writeTypedList(nakaWorkerList);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
