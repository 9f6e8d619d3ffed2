// Stand-in for Adjust's web bridge com.adjust.sdk.webbridge.AdjustBridge: puts a JS interface
// "AdjustBridge" on the WebView that hands the events the page sends to the served Adjust SDK.
// A page sends an event as JSON {"eventToken", "revenue", "currency", "callbackParameters": {}}.
package com.adjust.sdk.webbridge;

import android.annotation.SuppressLint;
import android.app.Application;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class AdjustBridge {
    private static final String TAG = "AdjustBridge";

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public static AdjustBridge registerAndGetInstance(Application application, WebView webView) {
        // The application argument is unused in this stub, whereas Adjust's own bridge keeps it to
        // start the SDK on the page's behalf.
        AdjustBridge bridge = new AdjustBridge();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(bridge, TAG);
        return bridge;
    }

    @JavascriptInterface
    public void trackEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            AdjustEvent event = new AdjustEvent(json.getString("eventToken"));
            if (json.has("revenue")) {
                event.setRevenue(json.getDouble("revenue"), json.optString("currency"));
            }
            JSONObject params = json.optJSONObject("callbackParameters");
            if (params != null) {
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    event.addCallbackParameter(key, params.getString(key));
                }
            }
            Adjust.trackEvent(event);
        } catch (JSONException e) {
            Log.e(TAG, "bad event from page: " + eventJson, e);
        }
    }
}
