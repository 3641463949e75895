/*
 * Maps a language code to a Locale and applies it as the JVM default and to the resources of both
 * the given context and its application context, so strings looked up afterwards follow the chosen
 * language.
 */
package com.dornezo.kidsoclock.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Switches the app's locale. The caller has already resolved the code: "zh" simplified Chinese,
 * "tw" traditional Chinese, "in" Indonesian, any other code that language.
 */
public class LanguageUtils {

    public static void applyLanguage(Context context, String language) {
        if (context == null || language == null) {
            return;
        }
        Locale locale;
        if ("zh".equals(language)) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if ("tw".equals(language)) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else {
            locale = new Locale(language);
        }
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Works on a copy, so the live configuration only changes when updateConfiguration applies
        // it.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        Context appContext = context.getApplicationContext();
        // Updates the application's resources too, unless they are the same object already updated
        // above.
        if (appContext != null && appContext.getResources() != resources) {
            appContext.getResources().updateConfiguration(configuration, appContext.getResources().getDisplayMetrics());
        }
    }
}
