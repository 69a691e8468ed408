/*
 * Holds one language entry, an id, a title and a selection flag, parsed from JSON and passed
 * between components as a Parcelable. Only the flag can change after creation, through
 * setSelected. A list can therefore tick entries and send them on in a parcel with the ticks kept.
 */
package com.soldelor.bandhu.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A language a worker can speak (getLanguage "language", a worker's "language_known"). The
 * selection flag is the tick in the language list.
 */
public class LanguageModel implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Primitive, so it reads false when the JSON omits the key or the object is made with the
     * no-argument constructor.
     */
    @SerializedName("is_selected")
    @Expose
    private boolean isSelected;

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

    public LanguageModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected LanguageModel(Parcel in) {
        id = in.readString();
        title = in.readString();
        isSelected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        // The boolean goes into the parcel as one byte, 1 for true and 0 for false. The reader
        // treats any non-zero byte as true.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
