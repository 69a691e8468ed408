package com.soldelor.bandhu.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One priority an employer ranks when workers are matched (config "priorities"). The list screen
 * writes the 1-based position into ordering; the id goes back to the server with it.
 */
public class WorkerPrioritiesModel implements Parcelable {

    /**
     * id and ordering have no getters. They leave this object only through Gson or a Parcel.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Null until the server sends it or setOrdering sets it.
     */
    @SerializedName("ordering")
    @Expose
    private String ordering;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected WorkerPrioritiesModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        ordering = in.readString();
    }

    public static final Creator<WorkerPrioritiesModel> CREATOR = new Creator<WorkerPrioritiesModel>() {
        @Override
        public WorkerPrioritiesModel createFromParcel(Parcel in) {
            return new WorkerPrioritiesModel(in);
        }

        @Override
        public WorkerPrioritiesModel[] newArray(int size) {
            return new WorkerPrioritiesModel[size];
        }
    };

    public String getName() {
        return name;
    }

    /**
     * Takes the position as text, for example "3" for the third row.
     */
    public void setOrdering(String ordering) {
        this.ordering = ordering;
    }

    /**
     * Order is id, name, ordering, matching the Parcel constructor, so an ordering set by the list
     * screen survives a Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(ordering);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
