package xh.sdk.base.report;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import xh.sdk.base.XhString;
import xh.sdk.common.base.XhLogger;

class FirebaseReport {

    public void init(Context ctx) {
        XhLogger.invoke();
    }


    /**
     * 将事件上报到firebase.
     *
     * @param ctx     Context
     * @param event  上报事件
     * @param data    数据
     */
    public void report(Context ctx, String event, Map<String, Object> data) {
        XhLogger.invoke();
        Bundle param = new Bundle();
        String eventName = XhString.decrypt("","") + event;
        for (Map.Entry<String, Object> entry : data.entrySet()
        ) {
            param.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        FirebaseAnalytics.getInstance(ctx).logEvent(eventName, param);
        XhLogger.d(XhString.decrypt("",""));
    }


}
