/*
 * Carries search filters for Gson JSON and for Android parcels: user, sort key, wage bounds,
 * minimum rating, language code and coordinates. The only declared constructor takes a Parcel, and
 * the setters change fields afterwards. Wage bounds and coordinates are held as strings exactly as
 * they are set, and this class does no parsing or range checking on them. In the parcel form, a
 * flag byte marks whether the nullable minimum rating is present.
 */
package com.soldelor.bandhu.Worker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchRequest implements Parcelable {

    @Expose
    @SerializedName("user_id")
    private String userId;

    @Expose
    @SerializedName("sort_by")
    private String sortBy;

    @Expose
    @SerializedName("wages_low")
    private String wagesLow;

    @Expose
    @SerializedName("wages_high")
    private String wagesHigh;

    /**
     * A boxed Float, so an unset minimum rating can be null. The parcel code marks this case with
     * a flag byte.
     */
    @Expose
    @SerializedName("mini_rating")
    private Float miniRating;

    @Expose
    @SerializedName("language_code")
    private String language_code;


    @Expose
    @SerializedName("longitude")
    private String longitude;

    @Expose
    @SerializedName("latitude")
    private String latitude;

    /**
     * Read order must match writeToParcel: four strings, then a flag byte with an optional float,
     * then language code, longitude and latitude.
     */
    protected SearchRequest(Parcel in) {
        userId = in.readString();
        sortBy = in.readString();
        wagesLow = in.readString();
        wagesHigh = in.readString();
        // A flag of 0 restores null without reading a float. Any other flag means a float follows.
        if (in.readByte() == 0) {
            miniRating = null;
        } else {
            miniRating = in.readFloat();
        }
        language_code = in.readString();
        longitude = in.readString();
        latitude = in.readString();
    }

    public static final Creator<SearchRequest> CREATOR = new Creator<SearchRequest>() {
        @Override
        public SearchRequest createFromParcel(Parcel in) {
            return new SearchRequest(in);
        }

        @Override
        public SearchRequest[] newArray(int size) {
            return new SearchRequest[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public String getWagesLow() {
        return wagesLow;
    }

    public void setWagesLow(String wagesLow) {
        this.wagesLow = wagesLow;
    }

    public String getWagesHigh() {
        return wagesHigh;
    }

    public void setWagesHigh(String wagesHigh) {
        this.wagesHigh = wagesHigh;
    }

    public Float getMiniRating() {
        return miniRating;
    }

    public void setMiniRating(Float miniRating) {
        this.miniRating = miniRating;
    }

    public String getLanguage_code() {
        return language_code;
    }

    public void setLanguage_code(String language_code) {
        this.language_code = language_code;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Quotes the string fields but prints miniRating unquoted. Null fields appear as the text
     * null.
     */
    @Override
    public String toString() {
        return "SearchRequest{" +
                "userId='" + userId + '\'' +
                ", sortBy='" + sortBy + '\'' +
                ", wagesLow='" + wagesLow + '\'' +
                ", wagesHigh='" + wagesHigh + '\'' +
                ", miniRating=" + miniRating +
                ", language_code='" + language_code + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(sortBy);
        dest.writeString(wagesLow);
        dest.writeString(wagesHigh);
        // For example, a null miniRating writes only byte 0, while 3.5f writes byte 1 followed by
        // the float 3.5.
        if (miniRating == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(miniRating);
        }
        dest.writeString(language_code);
        dest.writeString(longitude);
        dest.writeString(latitude);
    }
}
