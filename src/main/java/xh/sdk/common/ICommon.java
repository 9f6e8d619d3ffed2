/*
 * Defines the SDK calls that game code can make, each with a default body that only logs the call
 * through XhLogger.invoke, so an implementer overrides just what its channel supports.
 * getExtendData defaults to a fresh empty JSONObject on each call. The four-argument share default
 * forwards to the XhCommon singleton's three-argument share and drops imagePath.
 */
package xh.sdk.common;

import android.app.Activity;

import org.json.JSONObject;

import xh.sdk.common.base.XhLogger;
import xh.sdk.constanst.XhConstants;

/**
 * 放常用接口
 *
 */
public interface ICommon {

    /**
     * @deprecated 此接口废除
     */
    @Deprecated
    default void onGameEvent(int eventCode) {
        XhLogger.invoke();
    }

    /**
     * 打开充值中心
     *
     * @param activity 当前activity
     */
    default void openRecharge(Activity activity) {
        XhLogger.invoke();
    }

    default JSONObject getExtendData() {
        XhLogger.invoke();
        return new JSONObject();
    }

    /**
     * 描述：发送事件追踪
     *
     * @param trackID 事件ID
     */
    default void eventTrack(Activity activity, String trackID) {

        XhLogger.invoke();
    }

    default void getUserGameCurrency(int currencyType, int balance) {
        XhLogger.invoke();
    }

    default void share(Activity activity, String shareUrl, String imagePath, XhConstants.SnsType snsType) {
        XhLogger.invoke();
        // XhCommon overrides this method itself, so the forward applies only to other
        // implementers, and they always reach XhCommon's routing.
        XhCommon.getInstance().share(activity, shareUrl, snsType);
    }

    /**
     * 描述：打开浏览器
     *
     * @param browserType 浏览器类型
     */
    default void openBrowser(Activity activity, String url, int browserType) {
        XhLogger.invoke();
    }

    default void openCustomerService(Activity activity) {
        XhLogger.invoke();
    }
}
