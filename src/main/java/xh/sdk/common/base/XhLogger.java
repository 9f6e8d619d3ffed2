/*
 * Writes debug and error lines to the Android log under one tag; String.valueOf turns a null
 * message into the text null instead of failing.
 */
package xh.sdk.common.base;

import android.util.Log;

public class XhLogger {
    private static final String TAG = "XhSdk";

    /**
     * Logs the class and method that called it.
     */
    public static void invoke() {
        // Index 1 of the new Throwable's stack is the method that called invoke, because index 0
        // is invoke itself.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.d(TAG, caller.getClassName() + "." + caller.getMethodName() + ":" + caller.getLineNumber());
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }
}
