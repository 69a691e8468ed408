/*
 * Describes one project row: seven string fields that Gson fills from JSON keys, plus a pending
 * list and an accepted list of ProjectWorkerModel. Because the class is Parcelable, parceling one
 * instance also writes every worker in both lists through ProjectWorkerModel's own writeToParcel.
 * Flags and money values stay Strings, and nothing here parses or compares them.
 */
package com.soldelor.bandhu.Employer.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProjectDetailChildModel implements Parcelable {
    @SerializedName("project_id")
    @Expose
    private String projectId;
    @SerializedName("skill_image")
    @Expose
    private String skillImage;
    @SerializedName("project_name")
    @Expose
    private String projectName;
    @SerializedName("is_order_edit")
    @Expose
    private String isOrderEnable;
    @SerializedName("is_pickup_worker_enable")
    @Expose
    private String isPickupWorkerEnable;
    /**
     * Both amounts are kept as the text the server sent, so any arithmetic must parse them first,
     * and a null or non-numeric value reaches the caller unchanged.
     */
    @SerializedName("total_budget_amount")
    @Expose
    private String totalBudgetAmount;
    @SerializedName("pending_amount")
    @Expose
    private String pendingAmount;
    @SerializedName("pending_worker_list")
    @Expose
    private ArrayList<ProjectWorkerModel> pendingWorkerList = null;
    @SerializedName("accepted_worker_list")
    @Expose
    private ArrayList<ProjectWorkerModel> accepted_worker_list = null;

    public final static Creator<ProjectDetailChildModel> CREATOR = new Creator<ProjectDetailChildModel>() {
        @SuppressWarnings({"unchecked"})
        public ProjectDetailChildModel createFromParcel(Parcel in) {
            return new ProjectDetailChildModel(in);
        }

        public ProjectDetailChildModel[] newArray(int size) {
            return (new ProjectDetailChildModel[size]);
        }
    };

    /**
     * Reads in the exact order writeToParcel writes: seven strings from projectId to
     * pendingAmount, then the pending list, then the accepted list. Both lists use the same
     * CREATOR, so swapping the two list lines on only one side would not fail; pending workers
     * would silently land in accepted_worker_list, and the reverse.
     */
    protected ProjectDetailChildModel(Parcel in) {
        this.projectId = in.readString();
        this.skillImage = in.readString();
        this.projectName = in.readString();
        this.isOrderEnable = in.readString();
        this.isPickupWorkerEnable = in.readString();
        this.totalBudgetAmount = in.readString();
        this.pendingAmount = in.readString();
        this.pendingWorkerList = in.createTypedArrayList(ProjectWorkerModel.CREATOR);
        this.accepted_worker_list = in.createTypedArrayList(ProjectWorkerModel.CREATOR);
    }

    /**
     * Leaves every field null, both lists included, until the setters fill them; parceling such an
     * instance writes null markers and reads them back as null.
     */
    public ProjectDetailChildModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(projectId);
        dest.writeString(skillImage);
        dest.writeString(projectName);
        dest.writeString(isOrderEnable);
        dest.writeString(isPickupWorkerEnable);
        dest.writeString(totalBudgetAmount);
        dest.writeString(pendingAmount);
        // Each worker is written in sequence, so the order of elements within each list survives
        // the round trip.
        dest.writeTypedList(pendingWorkerList);
        dest.writeTypedList(accepted_worker_list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getSkillImage() {
        return skillImage;
    }

    public void setSkillImage(String skillImage) {
        this.skillImage = skillImage;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getIsOrderEnable() {
        return isOrderEnable;
    }

    public void setIsOrderEnable(String isOrderEnable) {
        this.isOrderEnable = isOrderEnable;
    }

    public String getIsPickupWorkerEnable() {
        return isPickupWorkerEnable;
    }

    public void setIsPickupWorkerEnable(String isPickupWorkerEnable) {
        this.isPickupWorkerEnable = isPickupWorkerEnable;
    }

    public String getTotalBudgetAmount() {
        return totalBudgetAmount;
    }

    public void setTotalBudgetAmount(String totalBudgetAmount) {
        this.totalBudgetAmount = totalBudgetAmount;
    }

    public String getPendingAmount() {
        return pendingAmount;
    }

    public void setPendingAmount(String pendingAmount) {
        this.pendingAmount = pendingAmount;
    }

    public ArrayList<ProjectWorkerModel> getPendingWorkerList() {
        return pendingWorkerList;
    }

    public void setPendingWorkerList(ArrayList<ProjectWorkerModel> pendingWorkerList) {
        this.pendingWorkerList = pendingWorkerList;
    }

    public ArrayList<ProjectWorkerModel> getAccepted_worker_list() {
        return accepted_worker_list;
    }

    public void setAccepted_worker_list(ArrayList<ProjectWorkerModel> accepted_worker_list) {
        this.accepted_worker_list = accepted_worker_list;
    }

}
