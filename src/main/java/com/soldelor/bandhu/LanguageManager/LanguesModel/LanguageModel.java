/*
 * Holds one selectable language: a display name, an API code, a locale string and a default flag.
 * It can move between components by Java serialization or as an Android Parcel. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, so the two must
 * change together.
 */
package com.soldelor.bandhu.LanguageManager.LanguesModel;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;


public class LanguageModel implements Serializable, Parcelable {

    protected LanguageModel(Parcel in) {
        DisplayName = in.readString();
        APICode = in.readString();
        Locale = in.readString();
        // The boolean travels as a single byte, 1 for true and 0 for false, and any nonzero byte
        // reads back as true.
        isDefault = in.readByte() != 0;
    }

    public static final Creator<LanguageModel> CREATOR = new Creator<LanguageModel>() {
        @Override
        public LanguageModel createFromParcel(Parcel in) {
            return new LanguageModel(in);
        }

        @Override
        public LanguageModel[] newArray(int size) {
            return new LanguageModel[size];
        }
    };

    String DisplayName;
    String APICode;
    // Defaults to English until a locale is given
    String Locale = "en";
    boolean isDefault = false;

    /**
     * Takes APICode first and DisplayName second, unlike the field and parcel order, so check
     * argument positions at call sites; the locale argument replaces the "en" default even when it
     * is null.
     */
    public LanguageModel(String APICode, String DisplayName,  boolean isDefault, String locale) {
        this.DisplayName = DisplayName;
        this.APICode = APICode;
        this.Locale = locale;
        this.isDefault = isDefault;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    /**
     * getCode and setCode read and write the APICode field.
     */
    public String getCode() {
        return APICode;
    }

    public void setCode(String code) {
        this.APICode = code;
    }

    public String getLocale() {
        return Locale;
    }

    public void setLocale(String locale) {
        Locale = locale;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(DisplayName);
        dest.writeString(APICode);
        dest.writeString(Locale);
        dest.writeByte((byte) (isDefault ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
