package xh.sdk.base.report;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import java.util.Map;

import xh.sdk.base.XhString;
import xh.sdk.base.tool.ResourcesUtil;
import xh.sdk.common.base.XhLogger;

class FacebookReport {

    private AppEventsLogger appEventsLogger;

    public void init(Context context) {
        XhLogger.invoke();
        int appId = ResourcesUtil.getStringId(context, XhString.decrypt("",""));
        int token = ResourcesUtil.getStringId(context, XhString.decrypt("",""));
        if (appId == 0 || token == 0) {
            XhLogger.d(XhString.decrypt("",""));
            return;
        }
        if (this.appEventsLogger == null) {
            this.appEventsLogger = AppEventsLogger.newLogger(context);
        }
    }

    public void report(Context ctx, String event, Map<String, Object> data) {
        XhLogger.invoke();
        if (appEventsLogger == null) {
            init(ctx);
        }
        if (appEventsLogger != null) {
            Bundle param = new Bundle();
            if (!ReportHelper.EventName.PURCHASE.getName().equals(event)) {
                String eventName = XhString.decrypt("","") + event;
                for (Map.Entry<String, Object> entry : data.entrySet()
                ) {
                    param.putString(entry.getKey(), String.valueOf(entry.getValue()));
                }
                appEventsLogger.logEvent(eventName, param);
            }
        }
        XhLogger.d(XhString.decrypt("",""));
    }

}
