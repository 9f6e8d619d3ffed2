/*
 * Reads fields from an org.json JSONObject without throwing; a missing or unconvertible field
 * gives "" for strings, 0 for longs and null for arrays.
 */
package com.google.utilities;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {
    public static String GetString(JSONObject jsonObject, String str) {
        try {
            return jsonObject.getString(str);
        } catch (Exception ex) {
        }
        return "";
    }

    public static long GetLong(JSONObject jsonObject, String str) {
        try {
            return jsonObject.getLong(str);
        } catch (Exception ex) {
        }
        return 0;
    }

    public static JSONArray GetArray(JSONObject jsonObject, String str) {
        try {
            return jsonObject.getJSONArray(str);
        } catch (Exception ex) {
        }
        return null;
    }
}
