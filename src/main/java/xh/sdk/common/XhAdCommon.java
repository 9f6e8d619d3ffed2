/*
 * Connects MuuAdSDK rewarded video to the game's event bus. init must run first: it starts
 * MuuAdSDK with the activity, reads one unit id from string resources and installs a single
 * listener. That listener turns each video callback into a numbered SDKEventPublisher event.
 * showRewardedAd, in either form, plays the video through MuuAdSDK, and loadRewardedAd only logs.
 */
package xh.sdk.common;

import android.app.Activity;

import com.lanvarel.muuadsdk.MuuAdSDK;
import com.lanvarel.muuadsdk.MuuVideoListener;

import xh.sdk.base.tool.ResourcesUtil;
import xh.sdk.common.base.XhLogger;
import xh.sdk.common.base.even.SDKEventPublisher;
import xh.sdk.constanst.XhConstants;

public class XhAdCommon {
    public static XhAdCommon getInstance() {
        return InnerHolder.sInstance;
    }

    public void init(Activity activity, XhConstants.XhAdPlatform adPlatform, String unitId) {
        XhLogger.invoke();
        MuuAdSDK.init(activity);
        // Read once per init and captured by the listener, so every event except the reward
        // carries this id.
        String unitIdMax = ResourcesUtil.getStringByName("mg_applovin_unit_id");
        // Callback-to-event map: load success 201, load failure 206, shown 203, show failure 207,
        // reward 202, closed 204. Both failure callbacks also log their two arguments.
        MuuAdSDK.SetAdVideoListener(new MuuVideoListener() {
            @Override
            public void videoLoadSuccess() {
                XhLogger.invoke();
                SDKEventPublisher.getInstance().publish(201, unitIdMax);
            }

            @Override
            public void videoLoadFailed(int i, String s) {
                XhLogger.invoke();
                XhLogger.d("videoLoadFailed:" + i + ":" + s);
                SDKEventPublisher.getInstance().publish(206, unitIdMax);
            }

            @Override
            public void videoShowed() {
                XhLogger.invoke();
                SDKEventPublisher.getInstance().publish(203, unitIdMax);
            }

            @Override
            public void videoShowFailed(int i, String s) {
                XhLogger.invoke();
                XhLogger.d("videoShowFailed:" + i + ":" + s);
                SDKEventPublisher.getInstance().publish(207, unitIdMax);
            }

            @Override
            public void videoEarnedReward(int i, String s) {
                XhLogger.invoke();
                // Unlike the others, the reward event carries XhAdPlatform.MAX and the callback's
                // int argument instead of the unit id.
                SDKEventPublisher.getInstance().publish(202, XhConstants.XhAdPlatform.MAX, i);
            }

            @Override
            public void videoClosed() {
                XhLogger.invoke();
                SDKEventPublisher.getInstance().publish(204, unitIdMax);
            }
        });
    }

    public void loadRewardedAd(Activity activity) {
        XhLogger.invoke();
        XhLogger.d("rallero not support");
    }

    public void showRewardedAd(Activity activity) {
        XhLogger.invoke();
        MuuAdSDK.playAdVideo(activity);
    }

    public void showRewardedAd(Activity activity, XhConstants.XhAdPlatform adPlatform) {
        XhLogger.invoke();
        // Every adPlatform value ends in the same MuuAdSDK.playAdVideo call.
        showRewardedAd(activity);
    }

    public void showDebug(Activity activity) {
        MuuAdSDK.TestLaunch(activity);
    }

    private XhAdCommon() {
    }

    /**
     * Holder idiom: the JVM creates the instance once, on the first getInstance call, and
     * class-initialisation locking keeps that thread-safe.
     */
    private static class InnerHolder {
        public static final XhAdCommon sInstance = new XhAdCommon();
    }
}
