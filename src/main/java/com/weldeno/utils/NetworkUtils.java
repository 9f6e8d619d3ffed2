/*
 * Answers connectivity questions from ConnectivityManager's active network, and signs request
 * maps. Both connectivity methods share one lookup, which turns a null context or a missing
 * service into "no network". getBodyParameter builds a canonical string from the sorted parameters
 * and appends the app key held by SdkSession. It adds the MD5 of that string as an extra sn field
 * to a copy, leaving the caller's map unchanged.
 */
package com.weldeno.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weldeno.local.SdkSession;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Network state and the signing of request parameters.
 */
public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * "WIFI", "MOBILE" or "NONE".
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Any connected type other than Wi-Fi, such as Ethernet or Bluetooth, is reported as
        // MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * A copy of the parameters with "sn" added: the upper-case MD5 of the "key=value" pairs sorted
     * by key and joined by "&", followed by the app key.
     */
    public static Map<String, String> getBodyParameter(Map<String, String> params) {
        Object[] keys = params.keySet().toArray();
        // Sorting makes the signed string independent of map iteration order, e.g. {b=2, a=1}
        // always gives "a=1&b=2".
        Arrays.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.length; i++) {
            if (i != 0) {
                sb.append("&");
            }
            // A null value is appended as the text "null".
            sb.append(keys[i]).append("=").append(params.get(keys[i]));
        }
        Map<String, String> result = new HashMap<>(params);
        // The app key is appended with no separator, e.g. "a=1&b=2" followed by the key; an sn
        // already present in params is signed as an ordinary pair and then overwritten.
        result.put("sn", CryptionUtil.encodeMd5(sb + SdkSession.getInstance().getAppKey()).toUpperCase(Locale.ENGLISH));
        return result;
    }
}
