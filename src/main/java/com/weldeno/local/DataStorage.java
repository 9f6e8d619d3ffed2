/*
 * Static helpers that read and write a few values through SpUtil under fixed keys. The stored
 * values are the last location string with the time it was saved, a city string, and an activation
 * flag that this class can only set to true. Reads fall back to "", 0 or false when nothing is
 * stored.
 */
package com.weldeno.local;

import android.content.Context;

import com.weldeno.utils.SpUtil;

public class DataStorage {

    private static final String KEY_LOCATION = "location_";
    private static final String KEY_LOACTION_CITY = "location_city_";
    private static final String KEY_LOCATION_TIMESTAMPS = "location_lasttime_";
    private static final String KEY_IMEI = "imei_";

    public static void saveLocation(Context context, String location) {
        SpUtil.putString(context, KEY_LOCATION, location);
        // Each save stamps the current epoch milliseconds, so getLocationLastTime returns 0 only
        // if saveLocation never ran. saveCity does not update this stamp.
        SpUtil.putLong(context, KEY_LOCATION_TIMESTAMPS, System.currentTimeMillis());
    }

    public static long getLocationLastTime(Context context) {
        return SpUtil.getLong(context, KEY_LOCATION_TIMESTAMPS, 0);
    }

    public static String getLocation(Context context) {
        return SpUtil.getString(context, KEY_LOCATION, "");
    }

    public static void IMEIActived(Context context) {
        SpUtil.putBoolean(context,KEY_IMEI,true);
    }

    public static boolean isIMEIActived(Context context) {
        return SpUtil.getBoolean(context,KEY_IMEI,false);
    }

    public static void saveCity(Context context,String city){
        SpUtil.putString(context,KEY_LOACTION_CITY,city);
    }

    public static String getCity(Context context){
      return SpUtil.getString(context,KEY_LOACTION_CITY,"");
    }
}
