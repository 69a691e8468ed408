package com.soldelor.bandhu.LanguageManager;

import android.content.Context;

import com.soldelor.bandhu.LanguageManager.LanguesModel.LanguageModel;
import com.soldelor.bandhu.Utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A provider for languages which we support in our app
 */
public final class LanguagesListProvider {
    //Defined provider to hold the value of all languages which are in the list
    public static LanguagesListProvider provider = new LanguagesListProvider();


    /**
     * Display names are shown as written in each language; the codes below are what the session
     * stores and compares.
     */
    private final String Hindi = "हिंदी";
    public final String HindiCode = "hin";
    public final String HindiLocaleCode = "hi";
    private final String English = "English";
    public final String EnglishCode = "en";
    public final String EnglishLocaleCode = "en";

    //All the locale language list which we support
    private List<LanguageModel> languages = new ArrayList<>();

    private SessionManager sessionManager;


    /**
     * One shared instance; its list is rebuilt on every getLanguages call.
     */
    public static LanguagesListProvider getInstance() {
        return provider;
    }

    /**
     * @param context Context of the class currently using this
     * @return List of language to set it in their list
     */
    public List<LanguageModel> getLanguages(Context context) {
        sessionManager = new SessionManager(context);
        // A fresh list each call, so the dialog and adapter get a copy whose flags may be changed
        // without affecting earlier results.
        languages = new ArrayList<>();
        languages.clear();

        // The default flag comes from comparing the stored language ignoring case, so "HIN" also
        // marks Hindi.
        LanguageModel Hindi = new LanguageModel(HindiCode, this.Hindi, HindiCode.equalsIgnoreCase(sessionManager.getCurrentLang()), HindiLocaleCode);
        languages.add(Hindi);

        // The stored code for English matches its locale code, unlike Hindi ("hin" against "hi").
        LanguageModel English = new LanguageModel(EnglishCode, this.English, this.EnglishCode.equalsIgnoreCase(sessionManager.getCurrentLang()), "en");
        languages.add(English);

        return languages;
    }


    /**
     *
     * @param context Current Context of the activity/fragment
     * @return Current Seleccted Language Name
     */
    public String CurrentLanguageName(Context context) {
        List<LanguageModel> list = getLanguages(context);
        // Returns an empty string when no stored language matches either entry.
        String language = "";
        for (LanguageModel model: list) {
            if (model.isDefault()){
                language = model.getDisplayName();
                break;
            }
        }
        return language;
    }
}
