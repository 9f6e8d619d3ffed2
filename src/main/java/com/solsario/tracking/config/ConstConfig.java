/*
 * Supplies the tracking debug switch and the report base URL, which is read lazily from manifest
 * meta-data and then cached.
 */
package com.solsario.tracking.config;

import android.content.Context;
import android.content.pm.PackageManager;

import com.solsario.tracking.util.LogUtil;

/**
 * Tracking settings: debug switch and the report host, read from the application meta-data
 * "Tracking_Host" (e.g. "http://127.0.0.1:18481/"); paths are appended with a leading '/'.
 */
public class ConstConfig {

    /**
     * Read by LogUtil.i; info lines are dropped while this is false.
     */
    public static boolean DebugMode = false;

    private static String url;

    public static String getUrl() {
        if (url == null) {
            try {
                // Reaches the Application through ActivityThread by reflection, so callers need no
                // Context.
                Context app = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                String host = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                        PackageManager.GET_META_DATA).metaData.getString("Tracking_Host");
                url = host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
            } catch (Exception e) {
                LogUtil.e("Tracking_Host meta-data missing: " + e);
                // A missing key makes host null and also lands here. A failure is not cached, so
                // the next call tries the lookup again.
                return "";
            }
        }
        return url;
    }
}
