package com.soldelor.bandhu.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Body of setLanguage: the user and the ids of the languages ticked.
 */
public class LanguangeRequest {

    @SerializedName("user_id")
    @Expose
    private String userId;
    /**
     * Null until setLanguageIds is called. Gson leaves null fields out by default, so no
     * "language_ids" key is sent then.
     */
    @SerializedName("language_ids")
    @Expose
    private ArrayList<String> languageIds = null;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLanguageIds(ArrayList<String> languageIds) {
        this.languageIds = languageIds;
    }
}
