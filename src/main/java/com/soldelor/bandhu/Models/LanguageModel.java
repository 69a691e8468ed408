package com.soldelor.bandhu.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A language a worker can speak (getLanguage "language", a worker's "language_known"). The
 * selection flag is the tick in the language list.
 */
public class LanguageModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * A primitive, so it is false when the reply has no "is_selected". setSelected changes only
     * this local copy.
     */
    @SerializedName("is_selected")
    @Expose
    private boolean isSelected;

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
