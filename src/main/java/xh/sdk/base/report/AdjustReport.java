package xh.sdk.base.report;

import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;

import java.util.HashMap;
import java.util.Map;

import xh.sdk.base.XhString;
import xh.sdk.base.tool.DevicesCacheHelper;
import xh.sdk.base.tool.ResourcesUtil;
import xh.sdk.common.base.XhLogger;

class AdjustReport {

    private String xhUserId;

    private Map<String, String> eventKeys;

    public void init(Context ctx, Map<String, String> keys) {
        String adjustToken = DevicesCacheHelper.getInstance().adjustToken;
        if (TextUtils.isEmpty(adjustToken)) {
            XhLogger.e(XhString.decrypt("",""));
            return;
        }
        if (keys == null) {
            XhLogger.e(XhString.decrypt("",""));
            return;
        }
        eventKeys = keys;
        String envType = XhString.decrypt("","");

        String adjustDebug = DevicesCacheHelper.getInstance().adjustDebug;
        if (XhString.decrypt("","").equals(adjustDebug)) {
            envType = XhString.decrypt("","");
        }

        AdjustConfig config = new AdjustConfig(ctx, adjustToken, envType);
        if (XhString.decrypt("","").equals(adjustDebug)) {
            config.setLogLevel(LogLevel.VERBOSE);
        }
        config.enableSendingInBackground();
        int resourceId = ResourcesUtil.getStringId(ctx, XhString.decrypt("",""));
        if (resourceId != 0) {
            String idValue = ResourcesUtil.getStringByName(ctx, XhString.decrypt("",""));
            config.setFbAppId(idValue);
        }
        //添加三个全局参数：安卓ID、span ID、游戏ID
        Adjust.addGlobalCallbackParameter(XhString.decrypt("",""), DevicesCacheHelper.getInstance().androidId);
        Adjust.addGlobalCallbackParameter(XhString.decrypt("",""), DevicesCacheHelper.getInstance().spanId);
        Adjust.addGlobalCallbackParameter(XhString.decrypt("",""), DevicesCacheHelper.getInstance().gameId);


        Adjust.initSdk(config);

    }

    /**
     * 设置adjust的外部设备ID，并作为全局回调参数上报
     *
     * @param userId
     */
    public void setUserId(String userId) {
        if (!TextUtils.isEmpty(DevicesCacheHelper.getInstance().adjustToken)) {
            Adjust.setExternalDeviceIdInDelay(userId);
            this.xhUserId = userId;
            Adjust.addGlobalCallbackParameter(XhString.decrypt("",""), xhUserId);
        }
    }


    /**
     * @param ctx     Context
     * @param event   上报事件
     * @param data    数据
     */
    public void report(Context ctx, String event, Map<String, Object> data) {
        XhLogger.invoke();
        if (this.eventKeys == null) {
            XhLogger.d(XhString.decrypt("",""));
            return;
        }
        String key = getKey(this.eventKeys, event);
        if (data == null) {
            data = new HashMap<>();
        }
        // 上传 盒子ID，Game_id， xh User_id  --- android ID,game id,XhUserId
        data.put(XhString.decrypt("",""), DevicesCacheHelper.getInstance().androidId);
        data.put(XhString.decrypt("",""), DevicesCacheHelper.getInstance().gameId);
        data.put(XhString.decrypt("",""), xhUserId);
        if (!TextUtils.isEmpty(key)) {
            AdjustEvent adjustEvent = new AdjustEvent(key);
            for (String eventName : data.keySet()) {
                adjustEvent.addCallbackParameter(eventName, "" + data.get(eventName));
                adjustEvent.addPartnerParameter(eventName, "" + data.get(eventName));
            }
            if (ReportHelper.EventName.PURCHASE.getName().equals(event)) {
                try {
                    adjustEvent.setRevenue((Double) data.get(XhString.decrypt("","")), XhString.decrypt("",""));
                } catch (Exception ignored) {
                }

            }
            Adjust.trackEvent(adjustEvent);
            XhLogger.d(key + XhString.decrypt("",""));
        }
    }

    private String getKey(Map<String, String> keys, String event) {
        return keys.get(event);
    }
}
