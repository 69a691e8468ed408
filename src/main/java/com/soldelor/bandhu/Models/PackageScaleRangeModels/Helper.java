/*
 * Holds a min and max pair for Helper from the package scale JSON. Gson fills it from the "min"
 * and "max" keys, and it can be parcelled. The Parcel constructor and writeToParcel carry the two
 * strings in the same order.
 */
package com.soldelor.bandhu.Models.PackageScaleRangeModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Helper implements Parcelable{
    /**
     * Both bounds are Strings exactly as sent. Nothing here parses or checks that min is at most
     * max.
     */
    @SerializedName("min")
    private String min;

    @SerializedName("max")
    private String max;

    /**
     * Reads min then max, matching writeToParcel. Swapping one side only would swap the bounds.
     */
    protected Helper(Parcel in) {
        min = in.readString();
        max = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(min);
        dest.writeString(max);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by readParcelable in PackageScaleType to rebuild the nested Helper.
     */
    public static final Creator<Helper> CREATOR = new Creator<Helper>() {
        @Override
        public Helper createFromParcel(Parcel in) {
            return new Helper(in);
        }

        @Override
        public Helper[] newArray(int size) {
            return new Helper[size];
        }
    };

    public void setMin(String min){
        this.min = min;
    }

    public String getMin(){
        return min;
    }

    public void setMax(String max){
        this.max = max;
    }

    public String getMax(){
        return max;
    }

    @Override
    public String toString(){
        return
                "Helper{" +
                        "min = '" + min + '\'' + "," +
                        "max = '" + max + '\'' +
                        "}";
    }
}
