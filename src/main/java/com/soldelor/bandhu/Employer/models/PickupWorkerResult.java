/*
 * Holds a Gson-parsed result that pairs one naka string with a list of ProjectWorkerModel entries,
 * and lets it pass between Android components as a Parcelable. The reading constructor and
 * writeToParcel must keep the same order, the string first and then the typed list, or the list
 * bytes would be read back as the string.
 */
package com.soldelor.bandhu.Employer.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PickupWorkerResult implements Parcelable {
    @SerializedName("naka")
    @Expose
    private String naka;
    @SerializedName("worker_list")
    @Expose
    private ArrayList<ProjectWorkerModel> workerList = null;

    public final static Creator<PickupWorkerResult> CREATOR = new Creator<PickupWorkerResult>() {
        @SuppressWarnings({"unchecked"})
        public PickupWorkerResult createFromParcel(Parcel in) {
            return new PickupWorkerResult(in);
        }

        public PickupWorkerResult[] newArray(int size) {
            return (new PickupWorkerResult[size]);
        }

    };

    protected PickupWorkerResult(Parcel in) {
        this.naka = in.readString();
        this.workerList = in.createTypedArrayList(ProjectWorkerModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(naka);
        dest.writeTypedList(workerList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getNaka() {
        return naka;
    }

    public void setNaka(String naka) {
        this.naka = naka;
    }

    public ArrayList<ProjectWorkerModel> getWorkerList() {
        return workerList;
    }

    public void setWorkerList(ArrayList<ProjectWorkerModel> workerList) {
        this.workerList = workerList;
    }

}
