/*
 * Builds a context whose resources resolve against the system's first language, which is read from
 * the system resources rather than from the app's own configuration.
 */
package com.weldeno.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The language of the device and contexts that use it.
 */
public class LanguageUtils {

    /**
     * The first language of the system settings.
     */
    public static Locale getSystemPreferredLanguage() {
        // getLocales needs API level 24; index 0 is the user's top choice.
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    /**
     * A context whose resources use the system preferred language.
     */
    public static Context attachBaseContext(Context context) {
        // The configuration is copied, so only the locale changes and the passed context keeps its
        // own configuration.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(getSystemPreferredLanguage());
        return context.createConfigurationContext(configuration);
    }
}
