/*
 * Gson target whose adjust object becomes a map; the map is null when the key is absent.
 */
package xh.sdk.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The game's event config: the Adjust event token of each report event.
 */
public class XhEventConfigInfo {
    @SerializedName("adjust") private Map<String, String> adjustEventList;

    public Map<String, String> getAdjustEventList() {
        // Returns the map itself, not a copy.
        return adjustEventList;
    }
}
