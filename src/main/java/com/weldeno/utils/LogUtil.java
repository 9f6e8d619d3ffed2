/*
 * Thin wrappers over android.util.Log for debug and error output; the one-argument forms use the
 * fixed tag below.
 */
package com.weldeno.utils;

import android.util.Log;

/**
 * SDK log output under one default tag.
 */
public class LogUtil {
    private static final String TAG = "MuuSdk";

    public static void debugLog(String msg) {
        debugLog(TAG, msg);
    }

    public static void debugLog(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so a null message is still
        // logged.
        Log.d(tag, String.valueOf(msg));
    }

    public static void errorLog(String msg) {
        errorLog(TAG, msg);
    }

    public static void errorLog(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
