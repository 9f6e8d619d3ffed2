/*
 * Keeps one static Application; every reader gets null until setApplication runs, and a later call
 * replaces the stored one.
 */
package xh.sdk.common.base;

import android.app.Application;

/**
 * The application context for the SDK's helpers; XhApplication sets it when the app starts.
 */
public class AppGlobals {
    private static Application sApplication;

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
