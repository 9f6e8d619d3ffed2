/*
 * Collects device identifiers and the user agent as strings. Every failure becomes an empty
 * string, so callers never need null checks.
 */
package com.solsario.tracking.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;

/**
 * Device identifiers for the reports; each returns "" when the device does not give it.
 */
public class DataContextUtil {

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw, for example a SecurityException without the phone-state
            // permission; the catch turns that into an empty string.
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMac(Context context) {
        try {
            // A missing wlan0 interface or a missing address gives null; the exception that
            // follows is caught and the result is empty.
            byte[] mac = NetworkInterface.getByName("wlan0").getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // Each byte becomes two lowercase hex digits joined by colons. A negative byte
                // prints unsigned, so {0x0a, -1} gives "0a:ff".
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getUa(Context context) {
        // Reads the JVM's http.agent property; the result is empty when it is unset.
        String ua = System.getProperty("http.agent");
        return ua == null ? "" : ua;
    }
}
