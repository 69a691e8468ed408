package com.soldelor.bandhu.Utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * Gives a context whose resources are in the wanted language.
 */
public class LocalHelper {

    /**
     * From API 24 the returned context carries the locale and the caller's own resources are left
     * as they are, so texts must be read from the returned context; below 24 the caller's
     * resources are updated and the same context is returned.
     */
    public static Context setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        // This changes the default locale for the whole process, so later formatting anywhere
        // follows it.
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        // Works on a copy so the resources' current configuration is not altered before the update
        // below.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.createConfigurationContext(configuration);
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }
}
