/*
 * Gson fills the list from the event_list key, and the getter returns null when the answer lacks
 * that key.
 */
package xh.sdk.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer to an ad reward: the events to report.
 */
public class XhRewardInfo {
    @SerializedName("event_list") private List<XhEventInfo> evenList;

    public List<XhEventInfo> getEvenList() {
        return evenList;
    }
}
