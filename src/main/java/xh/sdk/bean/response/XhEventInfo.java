/*
 * Gson target for an event name and a params object; because the map holds Object values, Gson
 * reads JSON numbers in it as Double.
 */
package xh.sdk.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * A report event the server asks for after an ad reward.
 */
public class XhEventInfo {
    @SerializedName("event_name") private String eventName;
    @SerializedName("params") private Map<String, Object> params;

    public String getEventName() {
        return eventName;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
