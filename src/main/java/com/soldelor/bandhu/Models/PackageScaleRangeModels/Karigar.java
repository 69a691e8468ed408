/*
 * Holds a min and max pair for Karigar from the package scale JSON. Gson fills it from the "min"
 * and "max" keys, and it can be parcelled. The Parcel constructor and writeToParcel move the two
 * strings in one fixed order.
 */
package com.soldelor.bandhu.Models.PackageScaleRangeModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Karigar implements Parcelable{
    /**
     * Both bounds stay Strings as received. No parsing or ordering check is done on them.
     */
    @SerializedName("min")
    private String min;

    @SerializedName("max")
    private String max;

    /**
     * Reads min before max, the same order writeToParcel uses. Swapping one side alone would swap
     * the bounds.
     */
    protected Karigar(Parcel in) {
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
     * Used by readParcelable in PackageScaleType to rebuild the nested Karigar.
     */
    public static final Creator<Karigar> CREATOR = new Creator<Karigar>() {
        @Override
        public Karigar createFromParcel(Parcel in) {
            return new Karigar(in);
        }

        @Override
        public Karigar[] newArray(int size) {
            return new Karigar[size];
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
                "Karigar{" +
                        "min = '" + min + '\'' + "," +
                        "max = '" + max + '\'' +
                        "}";
    }
}
