package xh.sdk.base.report;

import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.HashMap;
import java.util.Map;

import xh.sdk.base.XhString;
import xh.sdk.base.tool.DevicesCacheHelper;
import xh.sdk.common.base.XhLogger;

class AppsflyerReport {

    /**
     * 初始化并启动 AppsFlyer SDK，未配置 dev key 时跳过
     *
     * @param context Context
     */
    public void init(Context context) {
        String afKey = DevicesCacheHelper.getInstance().appsflyerDevKey;
        if (TextUtils.isEmpty(afKey)) {
            XhLogger.e(XhString.decrypt("",""));
            return;
        }
        AppsFlyerLib.getInstance().setDebugLog(XhLogger.isDebug());
        AppsFlyerLib.getInstance().init(afKey, null, context);
        AppsFlyerLib.getInstance().enableTCFDataCollection(true);
        start(context);
    }

    /**
     * 通过 setCustomerUserId 将用户ID与 AppsFlyer 关联
     *
     * @param customerUserId
     */
    public void setUserId(String customerUserId) {
        String afKey = DevicesCacheHelper.getInstance().appsflyerDevKey;
        if (!TextUtils.isEmpty(afKey)) {
            AppsFlyerLib.getInstance().setCustomerUserId(customerUserId);
        }
    }

    private void start(Context context) {
        AppsFlyerLib.getInstance().start(context);
    }


    private void translateMapKey(Map<String, Object> data, String newKey, String oldKey) {
        data.put(newKey, data.get(oldKey));
        data.remove(oldKey);
    }


    /**
     * @param ctx     Context
     * @param event   上报事件
     * @param data    数据
     */
    public void report(Context ctx, String event, Map<String, Object> data) {
        XhLogger.invoke();
        Map<String, Object> eventValues = new HashMap<>(data);
        // 上传 安卓ID、span ID、游戏ID
        eventValues.put(XhString.decrypt("",""), DevicesCacheHelper.getInstance().androidId);
        eventValues.put(XhString.decrypt("",""), DevicesCacheHelper.getInstance().spanId);
        eventValues.put(XhString.decrypt("",""), DevicesCacheHelper.getInstance().gameId);
        String eventName = XhString.decrypt("","") + event;
        if (XhString.decrypt("","").equals(eventName)) {
            translateMapKey(eventValues, XhString.decrypt("",""), XhString.decrypt("",""));
            translateMapKey(eventValues, XhString.decrypt("",""), XhString.decrypt("",""));
            translateMapKey(eventValues, XhString.decrypt("",""), XhString.decrypt("",""));
            translateMapKey(eventValues, XhString.decrypt("",""), XhString.decrypt("",""));
            translateMapKey(eventValues, XhString.decrypt("",""), XhString.decrypt("",""));
            translateMapKey(eventValues, XhString.decrypt("",""), XhString.decrypt("",""));
            translateMapKey(eventValues, XhString.decrypt("",""), XhString.decrypt("",""));
            eventValues.put(XhString.decrypt("",""), XhString.decrypt("",""));
            eventValues.put(XhString.decrypt("",""), XhString.decrypt("",""));
        }
        AppsFlyerLib.getInstance().logEvent(ctx, eventName, eventValues, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                XhLogger.d(XhString.decrypt("",""));
            }

            @Override
            public void onError(int i, String s) {
                XhLogger.d(XhString.decrypt("","") + i + XhString.decrypt("","") + s);
            }
        });
    }
}
