package com.soldelor.bandhu.Utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the language chosen in the session to a screen.
 */
public class TaskHandler {

    /**
     * Updates the given context's resources to the session locale ("en" or "hi"), so texts
     * loaded afterwards come in that language.
     */
    public static void switchLanguage(Context context) {
        if (context == null) {
            return;
        }
        Locale locale = new Locale(new SessionManager(context).getLocale());
        // This also changes the process default locale, which date and number formatting use
        // whenever no locale is given.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
