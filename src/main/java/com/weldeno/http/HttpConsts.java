/*
 * Resolves the server base URLs once, when the class is first initialised. Each host is read from
 * the running application's manifest meta-data and made to end with a slash. The pay and recharge
 * hosts reuse the passport host, and a token failure is recognised by the response code alone.
 */
package com.weldeno.http;

import android.content.Context;
import android.content.pm.PackageManager;

import com.weldeno.utils.LogUtil;

/**
 * The SDK's server hosts, read from the application meta-data "RalleRo_Host"
 * (e.g. "http://127.0.0.1:18480/") and "RalleRo_Support_Host" (translation), and the token error check.
 */
public class HttpConsts {
    /** Server code of an invalid or expired token. */
    public static final int TOKEN_INVALID_CODE = 401;

    /**
     * Resolved during class initialisation, so it is an empty string if the meta-data entry is
     * missing.
     */
    public static final String HOST_PASSPORT = readHost("RalleRo_Host");
    /** Support services (sdk/translation). */
    public static final String HOST_SUPPORT = readHost("RalleRo_Support_Host");
    public static final String HOST_PAY = HOST_PASSPORT;
    /** Recharge web pages. */
    public static final String HOST_RECHARGE = HOST_PASSPORT;
    /** Online service: with meta-data Service_Type 1 the web pay page comes from sdk/init's pay url. */
    public static final boolean HOST_RECHARGE_ONLINE = true;

    public static boolean isTokenInvalid(int code, String msg) {
        return code == TOKEN_INVALID_CODE;
    }

    /**
     * Gets the Application through the non-public ActivityThread.currentApplication by reflection,
     * so no Context has to be passed in at class-load time. If the key is absent, getString
     * returns null and endsWith throws; the same happens if metaData itself is null. Both cases
     * land in the catch, which logs the error and returns an empty host instead of failing class
     * initialisation.
     */
    private static String readHost(String name) {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            String host = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(name);
            return host.endsWith("/") ? host : host + "/";
        } catch (Exception e) {
            LogUtil.errorLog(name + " meta-data missing: " + e);
            return "";
        }
    }
}
