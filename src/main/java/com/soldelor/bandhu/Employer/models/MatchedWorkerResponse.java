/*
 * Data part of the matched-worker reply: the order budget, the server's is_all_worker_applied flag
 * and the per-skill worker groups. The selection fragment shows the budget, requires a non-empty
 * group list and allows confirming only when the flag is true. It is Parcelable, so the fragment
 * can hand it to the edit screen inside a Bundle under "matched_list".
 */
package com.soldelor.bandhu.Employer.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MatchedWorkerResponse implements Parcelable {

    @SerializedName("order_budget")
    @Expose
    private String orderBudget;

    /**
     * Defaults to false when the JSON omits it, which blocks the confirm button.
     */
    @SerializedName("is_all_worker_applied")
    @Expose
    private boolean isAllWorkerApplied;

    /**
     * Null until it is parsed or set; the selection fragment treats null or empty as "no match".
     */
    @SerializedName("required_worker_list")
    @Expose
    private ArrayList<MatchedSkillWorker> requiredWorkerList = null;

    protected MatchedWorkerResponse(Parcel in) {
        orderBudget = in.readString();
        // The boolean travels as a single byte, and any non-zero value reads back as true.
        isAllWorkerApplied = in.readByte() != 0;
        requiredWorkerList = in.createTypedArrayList(MatchedSkillWorker.CREATOR);
    }

    public static final Creator<MatchedWorkerResponse> CREATOR = new Creator<MatchedWorkerResponse>() {
        @Override
        public MatchedWorkerResponse createFromParcel(Parcel in) {
            return new MatchedWorkerResponse(in);
        }

        @Override
        public MatchedWorkerResponse[] newArray(int size) {
            return new MatchedWorkerResponse[size];
        }
    };

    public String getOrderBudget() {
        return orderBudget;
    }

    public void setOrderBudget(String orderBudget) {
        this.orderBudget = orderBudget;
    }

    public boolean isAllWorkerApplied() {
        return isAllWorkerApplied;
    }

    public void setAllWorkerApplied(boolean allWorkerApplied) {
        isAllWorkerApplied = allWorkerApplied;
    }

    public ArrayList<MatchedSkillWorker> getRequiredWorkerList() {
        return requiredWorkerList;
    }

    public void setRequiredWorkerList(ArrayList<MatchedSkillWorker> requiredWorkerList) {
        this.requiredWorkerList = requiredWorkerList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderBudget);
        // true writes byte 1 and false writes byte 0, matching the read in the parcel constructor.
        dest.writeByte((byte) (isAllWorkerApplied ? 1 : 0));
        dest.writeTypedList(requiredWorkerList);
    }
}
