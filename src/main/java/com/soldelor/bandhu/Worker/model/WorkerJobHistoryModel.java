/*
 * Groups a worker's jobs into completed and upcoming lists of CommitedJobModel, filled by Gson
 * from JSON and passed between components as a Parcelable. Both lists are parcelled as typed
 * lists, completed first. Each element is rebuilt through CommitedJobModel.CREATOR.
 */
package com.soldelor.bandhu.Worker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WorkerJobHistoryModel implements Parcelable {

    /**
     * Stays null when the JSON lacks this key, so readers must handle null as well as an empty
     * list.
     */
    @Expose
    @SerializedName("completed")
    private ArrayList<CommitedJobModel> completed = null;
    @Expose
    @SerializedName("upcoming")
    private ArrayList<CommitedJobModel> upcoming = null;

    /**
     * Reads completed and then upcoming, matching writeToParcel. Swapping the order would swap the
     * two lists.
     */
    protected WorkerJobHistoryModel(Parcel in) {
        completed = in.createTypedArrayList(CommitedJobModel.CREATOR);
        upcoming = in.createTypedArrayList(CommitedJobModel.CREATOR);
    }

    public static final Creator<WorkerJobHistoryModel> CREATOR = new Creator<WorkerJobHistoryModel>() {
        @Override
        public WorkerJobHistoryModel createFromParcel(Parcel in) {
            return new WorkerJobHistoryModel(in);
        }

        @Override
        public WorkerJobHistoryModel[] newArray(int size) {
            return new WorkerJobHistoryModel[size];
        }
    };

    public ArrayList<CommitedJobModel> getCompleted() {
        return completed;
    }

    public void setCompleted(ArrayList<CommitedJobModel> completed) {
        this.completed = completed;
    }

    public ArrayList<CommitedJobModel> getUpcoming() {
        return upcoming;
    }

    public void setUpcoming(ArrayList<CommitedJobModel> upcoming) {
        this.upcoming = upcoming;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null list is written as a count of -1 and comes back as null, while an empty list comes
     * back empty.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(completed);
        dest.writeTypedList(upcoming);
    }
}
