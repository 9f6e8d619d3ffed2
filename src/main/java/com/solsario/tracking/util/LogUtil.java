/*
 * Writes tracking logs under one tag.
 */
package com.solsario.tracking.util;

import android.util.Log;

import com.solsario.tracking.config.ConstConfig;

/**
 * Errors are always logged; info lines only in debug mode.
 */
public class LogUtil {

    private static final String TAG = "Tracking";

    public static void e(String msg) {
        // String.valueOf makes a null message print as "null" instead of failing.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (ConstConfig.DebugMode) {
            Log.i(TAG, String.valueOf(msg));
        }
    }
}
