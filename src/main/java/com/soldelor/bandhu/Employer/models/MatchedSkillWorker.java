/*
 * One skill requirement group in a matched-worker result: the sub-skill, the worker role, the
 * required worker count and the workers matched for it. Gson fills it from JSON, and it is
 * Parcelable, so lists of it can travel in Bundles, as the selection fragment does with
 * "final_list". The parcel constructor and writeToParcel must keep the same field order.
 */
package com.soldelor.bandhu.Employer.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MatchedSkillWorker implements Parcelable {

    /**
     * Stored as a string exactly as received, so any numeric use needs parsing first.
     */
    @SerializedName("worker_requirement_count")
    @Expose
    private String worker_requirement_count;

    @SerializedName("sub_skill")
    @Expose
    private String subSkill;

    @SerializedName("worker_role")
    @Expose
    private String workerRole;

    /**
     * Gson maps this field by the SerializedName, so the key must match the server exactly,
     * including the capital L.
     */
    @SerializedName("worker_List")
    @Expose
    private ArrayList<ProjectWorkerModel> workerList = null;


    /**
     * Reads in write order: sub-skill, role, count, then the typed worker list.
     */
    protected MatchedSkillWorker(Parcel in) {
        subSkill = in.readString();
        workerRole = in.readString();
        worker_requirement_count = in.readString();
        workerList = in.createTypedArrayList(ProjectWorkerModel.CREATOR);
    }

    public static final Creator<MatchedSkillWorker> CREATOR = new Creator<MatchedSkillWorker>() {
        @Override
        public MatchedSkillWorker createFromParcel(Parcel in) {
            return new MatchedSkillWorker(in);
        }

        @Override
        public MatchedSkillWorker[] newArray(int size) {
            return new MatchedSkillWorker[size];
        }
    };

    public String getWorker_requirement_count() {
        return worker_requirement_count;
    }

    public void setWorker_requirement_count(String worker_requirement_count) {
        this.worker_requirement_count = worker_requirement_count;
    }

    public String getSubSkill() {
        return subSkill;
    }

    public void setSubSkill(String subSkill) {
        this.subSkill = subSkill;
    }

    public String getWorkerRole() {
        return workerRole;
    }

    public void setWorkerRole(String workerRole) {
        this.workerRole = workerRole;
    }

    public ArrayList<ProjectWorkerModel> getWorkerList() {
        return workerList;
    }

    public void setWorkerList(ArrayList<ProjectWorkerModel> workerList) {
        this.workerList = workerList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order mirrors the parcel constructor; a null worker list is written as null
        // and read back as null.
        dest.writeString(subSkill);
        dest.writeString(workerRole);
        dest.writeString(worker_requirement_count);
        dest.writeTypedList(workerList);

    }
}
