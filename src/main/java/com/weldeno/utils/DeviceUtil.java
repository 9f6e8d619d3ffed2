/*
 * Gathers device details: the time stamp, mobile operator, advertising id and Android id. It
 * offers four independent ways to read the Wi-Fi MAC, each returning null on failure or when the
 * system hides the real value. It also hides the soft keyboard.
 */
package com.weldeno.utils;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device identifiers, operator, time stamp and the soft keyboard.
 */
public class DeviceUtil {
    /** What Android answers instead of the real MAC since Android 6. */
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";

    /** Seconds since the epoch. */
    public static String getUnixTimestamp() {
        // Integer division drops the milliseconds. For example, 12345678 ms gives "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String getOperators(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Gives "" when there is no telephony service, not null.
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    /**
     * The Google advertising id; blocks, so call it off the main thread. Null when unavailable.
     */
    public static String getAdid(Context context) {
        // Any failure, whether Play services are missing, the user has limited tracking, or there
        // is an I/O error, is caught and logged as null.
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            LogUtil.errorLog("getAdid:" + e);
            return null;
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** MAC from the Wi-Fi manager. */
    public static String getMac1(Activity activity) {
        try {
            WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            // Nulls at each step, from no Wi-Fi service to no connection info, end as null;
            // realMac removes the placeholder value.
            return info == null ? null : realMac(info.getMacAddress());
        } catch (Exception e) {
            return null;
        }
    }

    /** MAC of the wlan0 interface. */
    public static String getMac2() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            // getByName returns null when there is no wlan0, for example on a device without
            // Wi-Fi.
            return wlan == null ? null : realMac(format(wlan.getHardwareAddress()));
        } catch (Exception e) {
            return null;
        }
    }

    /** MAC read from the kernel's wlan0 address file. */
    public static String getMac3() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/wlan0/address"))) {
            // Only the first line is read, then trimmed and checked by realMac.
            return realMac(reader.readLine());
        } catch (Exception e) {
            return null;
        }
    }

    /** First hardware address of any network interface. */
    public static String getMac4() {
        try {
            // Interfaces are tried in the order the system lists them, and the first usable
            // address wins.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String mac = realMac(format(ni.getHardwareAddress()));
                // Interfaces with no hardware address, such as loopback, give null from format and
                // are skipped.
                if (mac != null) {
                    return mac;
                }
            }
        } catch (Exception e) {
            LogUtil.errorLog("getMac4:" + e);
        }
        return null;
    }

    /**
     * Formats bytes as lower-case colon-separated hex. For example, {0x0a, 0xff} gives "0a:ff"; a
     * null or empty array gives null.
     */
    private static String format(byte[] address) {
        if (address == null || address.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : address) {
            // A colon goes before every byte except the first, so there is none at either end.
            if (sb.length() > 0) {
                sb.append(':');
            }
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String realMac(String mac) {
        // Blank input and the placeholder are both treated as having no MAC, and the comparison is
        // made after trimming.
        if (mac == null || mac.trim().isEmpty() || HIDDEN_MAC.equals(mac.trim())) {
            return null;
        }
        return mac.trim();
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the service or the view is missing; the view supplies the window
        // token.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
