/*
 * Looks up one key in the muu.properties asset, reloading the file on every call.
 */
package com.weldeno.utils;

import android.content.Context;

import java.io.IOException;
import java.util.Properties;

public class PropertiesUtils {
    private static String TAG = "PropertiesUtils";
    private static String PROPERTIES_NAME = "muu.properties";
    public static String getValue(Context context, String key){
        Properties properties = new Properties();
        try {
            // A missing key returns null; a missing or unreadable file becomes an unchecked
            // RuntimeException.
            properties.load(context.getAssets().open(PROPERTIES_NAME));
            return properties.getProperty(key);
        } catch (IOException e) {
            throw new RuntimeException("Not find '" + PROPERTIES_NAME + "' file");
        }
    }
}
