/*
 * Static readers for a JSON server reply and for its data object. They use org.json's opt methods,
 * so a missing key gives a default value and does not throw. A caller first takes the reply's
 * code, message and data with the first four readers, then passes the data object to the field
 * readers. getMapFromJson flattens any object into string values for callers that want a map.
 */
package com.weldeno.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the server answer {code, msg, data} and the fields of the sdk/init data.
 */
public class JsonUtil {

    public static int getStatusCode(JSONObject json) {
        // Returns -1 when code is absent or can't be read as a number; optInt also converts
        // numeric text, e.g. "200" gives 200.
        return json.optInt("code", -1);
    }

    public static String getServerMsg(JSONObject json) {
        return json.optString("msg");
    }

    public static JSONObject getJsonData(JSONObject json) {
        // Null when data is absent or is not an object, for example when it is an array, which
        // getJsonArrayData reads instead.
        return json.optJSONObject("data");
    }

    public static JSONArray getJsonArrayData(JSONObject json) {
        return json.optJSONArray("data");
    }

    /**
     * Each value as a string; nested objects and arrays as their JSON text. Null when there is
     * nothing.
     */
    public static Map<String, String> getMapFromJson(JSONObject json) {
        // Both a null object and an empty object give null rather than an empty map, so callers
        // must null-check the result.
        if (json == null || json.length() == 0) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            // JSON null becomes ""; numbers and booleans become their text, e.g. 5 gives "5".
            map.put(key, value == null || value == JSONObject.NULL ? "" : value.toString());
        }
        return map;
    }

    public static String getGameUpdateUrl(JSONObject data) {
        return data.optString("apk_url");
    }

    public static String getGameUpdateContent(JSONObject data) {
        return data.optString("update_content");
    }

    public static int getServerVersionCode(JSONObject data) {
        return data.optInt("version_code");
    }

    public static String getInitCtrl(JSONObject data) {
        // These readers pass null as the fallback, so an absent field can be told apart from an
        // empty string.
        return data.optString("init_ctrl", null);
    }

    public static String getVCtrl(JSONObject data) {
        // Unlike its neighbours, v_ctrl falls back to "0" rather than null.
        return data.optString("v_ctrl", "0");
    }

    public static String getGvCheck(JSONObject data) {
        return data.optString("gv_check", null);
    }

    public static String getPayUrl(JSONObject data) {
        return data.optString("pay_url", null);
    }

    public static String getExchangeType(JSONObject data) {
        return data.optString("exchange_type", null);
    }

    public static String getHintContent(JSONObject data) {
        return data.optString("hint_content", null);
    }

    public static String getNotice(JSONObject data) {
        return data.optString("notice", null);
    }

    public static String getPrivacyPolicy(JSONObject data) {
        return data.optString("privacy_policy", null);
    }
}
