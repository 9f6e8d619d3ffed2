/*
 * Caches the application's manifest meta-data in a static Bundle, so later code can read keys
 * without a Context. Init must run before any read for real values to be seen.
 */
package com.google.platform;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The application's manifest meta-data, read once by init.
 */
public class PlatformConfig {
    private static Bundle sMetaData = new Bundle();

    public static void Init(Activity activity) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(
                    activity.getPackageName(), PackageManager.GET_META_DATA);
            // A null bundle keeps the previous value, so reads never hit null.
            if (info.metaData != null) {
                sMetaData = info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the bundle stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * Never null: an empty bundle when the manifest has no meta-data or Init has not run.
     */
    public static Bundle GetMetaData() {
        return sMetaData;
    }
}
