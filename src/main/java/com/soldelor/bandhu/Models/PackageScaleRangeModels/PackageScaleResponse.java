/*
 * Wraps the package scale reply, whose only content is the nested "type" object with the Karigar
 * and Helper ranges. It is parcelled by delegating to PackageScaleType's own Parcelable methods,
 * so the whole tree can be passed between Android components and rebuilt through CREATOR.
 */
package com.soldelor.bandhu.Models.PackageScaleRangeModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PackageScaleResponse implements Parcelable{

    @SerializedName("type")
    private PackageScaleType type;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Uses PackageScaleType's class loader so its CREATOR can be found. A type written as null
     * comes back as null.
     */
    protected PackageScaleResponse(Parcel in) {
        type = in.readParcelable(PackageScaleType.class.getClassLoader());
    }

    public static final Creator<PackageScaleResponse> CREATOR = new Creator<PackageScaleResponse>() {
        @Override
        public PackageScaleResponse createFromParcel(Parcel in) {
            return new PackageScaleResponse(in);
        }

        @Override
        public PackageScaleResponse[] newArray(int size) {
            return new PackageScaleResponse[size];
        }
    };

    public void setType(PackageScaleType type){
        this.type = type;
    }

    public PackageScaleType getType(){
        return type;
    }

    /**
     * The label printed is "Response", not the class name.
     */
    @Override
    public String toString(){
        return
                "Response{" +
                        "type = '" + type + '\'' +
                        "}";
    }

    /**
     * The only value written, and it must stay the counterpart of the single read in the
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(type, flags);
    }
}
