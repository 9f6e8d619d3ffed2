/*
 * Wraps the AppLovin MAX SDK to load and show one rewarded ad unit and to report earned rewards to
 * a backend. init starts the SDK asynchronously, and its callback sets isInit and calls
 * loadRewarded; the other public methods log an error and return until isInit is set. loadRewarded
 * creates one MaxRewardedAd on first use, with a listener that publishes numbered events through
 * SDKEventPublisher, reloads after the ad is hidden and sends rewards to onRewardApplovin.
 * showRewarded shows a ready ad, or starts a load and polls for readiness. setAdUnitId must run
 * before loading, or loadRewarded returns without creating the ad.
 */
package xh.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import xh.sdk.base.bean.XhResponseBaseCallBack;
import xh.sdk.base.report.ReportHelper;
import xh.sdk.base.tool.ThreadManager;
import xh.sdk.bean.request.XhRewardRequest;
import xh.sdk.bean.response.XhEventInfo;
import xh.sdk.bean.response.XhLoginInfo;
import xh.sdk.bean.response.XhRewardInfo;
import xh.sdk.common.base.XhLogger;
import xh.sdk.common.base.bean.XhRoleInfo;
import xh.sdk.common.base.bean.XhUserInfo;
import xh.sdk.common.base.even.SDKEventPublisher;
import xh.sdk.common.base.even.SDKEventReceiver;
import xh.sdk.common.base.even.Subscribe;
import xh.sdk.common.base.tool.TaiChiAroHelper;
import xh.sdk.common.base.tool.XhCommonTool;
import xh.sdk.constanst.XhConstants;
import xh.sdk.constanst.XhString;
import xh.sdk.tool.XhDataCacheHelper;
import xh.sdk.tool.XhRetrofitHelper;

public class XhMaxAd {
    /**
     * Platform tag published with event 200 once initialization completes.
     */
    private static final XhConstants.XhAdPlatform XH_AD_PLATFORM = XhConstants.XhAdPlatform.MAX;

    /**
     * Activity kept from init; used as the context when reporting events returned by the backend.
     */
    private Activity mActivity;
    /**
     * Created once, in the first loadRewarded call that passes both checks, then reused; a later
     * setAdUnitId does not replace it.
     */
    private MaxRewardedAd mRewardedAd;
    private String mAdUnitId;
    /**
     * Set only inside the SDK initialization callback, so it stays false until the SDK has
     * finished starting.
     */
    private boolean isInit;
    /**
     * Pending readiness poll started by showRewarded; while it is non-null, no second poll is
     * scheduled.
     */
    private ScheduledFuture<?> mScheduledFuture;
    /**
     * Ticks run by the current poll; reset to 0 whenever a new poll starts.
     */
    private int mRetryCount;
    private static SDKEventReceiver sSdkEventReceiver;

    /**
     * Opens the MAX mediation debugger, but only after initialization has completed.
     */
    public void showDebug(Activity activity) {
        if (!isInit) {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }

        AppLovinSdk.getInstance(activity).showMediationDebugger();
    }

    public void init(Activity activity) {
        mActivity = activity;
        // The SDK key is read through getMateValue; if it is empty, init returns before starting
        // the SDK or creating the login receiver.
        String applovinKey = XhCommonTool.getMateValue(activity, XhString.decrypt(new byte[]{}, new byte[]{}));

        if (TextUtils.isEmpty(applovinKey)) {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }

        AppLovinSdkInitializationConfiguration configuration = AppLovinSdkInitializationConfiguration.builder(applovinKey, activity)
                .setMediationProvider(XhString.decrypt(new byte[]{}, new byte[]{}))
                .build();

        // The callback runs when the SDK is ready: it marks the wrapper initialized, publishes 200
        // with the platform tag and starts the first rewarded load.
        AppLovinSdk.getInstance(activity).initialize(configuration, sdkConfig -> {
            XhLogger.invoke();
            isInit = true;
            logD(XhString.decrypt(new byte[]{}, new byte[]{}));
            SDKEventPublisher.getInstance().publish(200, XH_AD_PLATFORM);

            //加载激励广告
            loadRewarded(activity);
        });

        // Handler for event 4 that passes the logged-in user's id to the SDK as its user
        // identifier; it is kept in a static field.
        sSdkEventReceiver = new SDKEventReceiver() {
            @Subscribe(event = 4)
            public void onLoginSuccess(XhUserInfo xhUserInfo) {
                logD(XhString.decrypt(new byte[]{}, new byte[]{}) + xhUserInfo);

                AppLovinSdk.getInstance(activity).getSettings().setUserIdentifier(xhUserInfo.getUserId());
            }
        };
    }

    public void setAdUnitId(String adUnitId) {

        // Once a non-empty id is stored, empty input is ignored, so a set id cannot be cleared;
        // while nothing is stored, an empty id is accepted.
        if (!TextUtils.isEmpty(mAdUnitId) && TextUtils.isEmpty(adUnitId)) {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }

        mAdUnitId = adUnitId;
    }

    public void loadRewarded(Context context) {
        XhLogger.invoke();

        if (!isInit) {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }

        //检查广告位 ID 是否已设置
        String adUnitId = mAdUnitId;
        if (TextUtils.isEmpty(adUnitId)) {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }

        //检查是否已实例化 MaxRewardedAd
        if (mRewardedAd == null) {
            mRewardedAd = MaxRewardedAd.getInstance(adUnitId, context);

            mRewardedAd.setListener(new MaxRewardedAdListener() {

                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    XhLogger.invoke();
                    logD(maxAd.getAdUnitId() + XhString.decrypt(new byte[]{}, new byte[]{}));
                    logD(maxAd.getNetworkName() + XhString.decrypt(new byte[]{}, new byte[]{}));
                    SDKEventPublisher.getInstance().publish(201, adUnitId);
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    XhLogger.invoke();
                    logD(maxAd.getAdUnitId() + XhString.decrypt(new byte[]{}, new byte[]{}));
                    logD(maxAd.getNetworkName() + XhString.decrypt(new byte[]{}, new byte[]{}));
                    SDKEventPublisher.getInstance().publish(203, adUnitId);
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    XhLogger.invoke();
                    logD(maxAd.getAdUnitId() + XhString.decrypt(new byte[]{}, new byte[]{}));
                    SDKEventPublisher.getInstance().publish(204, adUnitId);

                    // Starts the next load as soon as an ad closes, so that a later showRewarded
                    // can find an ad ready.
                    loadRewarded(context);
                }

                @Override
                public void onAdClicked(MaxAd maxAd) {
                    XhLogger.invoke();
                    logD(maxAd.getAdUnitId() + XhString.decrypt(new byte[]{}, new byte[]{}));
                    SDKEventPublisher.getInstance().publish(205, adUnitId);
                }

                @Override
                public void onAdLoadFailed(String failedAdUnitId, MaxError maxError) {
                    XhLogger.invoke();
                    XhLogger.e(failedAdUnitId + XhString.decrypt(new byte[]{}, new byte[]{}) + maxError.getMessage());
                    // No reload is started here; the next attempt comes only from a later
                    // loadRewarded or showRewarded call.
                    SDKEventPublisher.getInstance().publish(206, adUnitId);
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    XhLogger.invoke();
                    XhLogger.e(maxAd.getAdUnitId() + XhString.decrypt(new byte[]{}, new byte[]{}) + maxError.getMessage());
                    SDKEventPublisher.getInstance().publish(207, adUnitId);
                }

                @Override
                public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                    XhLogger.invoke();
                    logD(maxAd.getAdUnitId() + XhString.decrypt(new byte[]{}, new byte[]{}));

                    // Revenue goes to TaiChiAroHelper first, then 202 is published with the
                    // platform and amount, and then the reward is sent to the backend.
                    TaiChiAroHelper.getInstance().maxOnAdRevenuePaid(maxAd);
                    SDKEventPublisher.getInstance().publish(202, XhConstants.XhAdPlatform.MAX, maxReward.getAmount());
                    onRewardApplovin(maxReward.getAmount(),maxAd);
                }
            });

        }

        // An ad that is already ready is not reloaded, so repeated calls keep the cached ad.
        if (!mRewardedAd.isReady()) {
            logD(XhString.decrypt(new byte[]{}, new byte[]{}));
            //调用 loadAd() 来加载广告
            mRewardedAd.loadAd();
        }
    }


    public void showRewarded(Activity activity) {
        XhLogger.invoke();

        if (!isInit) {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        //检查激励广告是否加载成功，并可以展示
        MaxRewardedAd rewardedAd = mRewardedAd;
        // The field is read once into a local, so the null check and the show use the same object.
        if (rewardedAd != null && rewardedAd.isReady()) {
            rewardedAd.showAd(activity);
        } else {
            logD(XhString.decrypt(new byte[]{}, new byte[]{}));
            //加载激励广告
            loadRewarded(activity);

            // The poll first runs after 2 s and then every second. mRetryCount is incremented in
            // the log line before the comparison, so the ticks see 1, 2, 3 and 4 and check
            // readiness at 2, 3, 4 and 5 s; the tick at 6 s sees 5 and cancels the poll.
            if (mScheduledFuture == null) {
                mRetryCount = 0;
                mScheduledFuture = ThreadManager.getInstance().executeScheduledTask(() -> {
                    logD(XhString.decrypt(new byte[]{}, new byte[]{}) + mRetryCount++);

                    //重试5次加载，避免无限加载
                    if (mRetryCount < 5) {
                        if (mRewardedAd != null && mRewardedAd.isReady()) {
                            cancelScheduledFuture();
                            // runOnUiThread moves the show onto the activity's UI thread.
                            // Re-entering showRewarded checks readiness again before showing.
                            activity.runOnUiThread(() -> showRewarded(activity));
                        }
                    } else {
                        cancelScheduledFuture();
                    }
                }, 2, 1, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * cancel(true) may interrupt a tick that is running; clearing the field lets a later
     * showRewarded start a fresh poll.
     */
    private void cancelScheduledFuture() {
        logD(XhString.decrypt(new byte[]{}, new byte[]{}));
        if (mScheduledFuture != null) {
            mScheduledFuture.cancel(true);
            mScheduledFuture = null;
        }
    }

    /**
     * 获取到广告奖励 回传服务器
     * @param amount 奖励数量
     * @param applovinRewardedAd 发放奖励的广告，可为 null
     */
    private void onRewardApplovin(int amount, MaxAd applovinRewardedAd) {
        // The request is built from the cached login and role data. If either is missing, the
        // method logs an error and returns, so no request is sent; the user id and token already
        // set are then discarded.
        XhLogger.invoke();
        XhRewardRequest rewardRequest = new XhRewardRequest();

        XhLoginInfo loginInfo = XhDataCacheHelper.getInstance().getXhLoginInfo();
        XhRoleInfo roleInfo = XhDataCacheHelper.getInstance().getXhRoleInfo();
        if (loginInfo == null) {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        rewardRequest.setAdMasterType(XhConstants.XhAdPlatform.MAX.getPlatformId());

        rewardRequest.setUserId(loginInfo.getUserId());
        rewardRequest.setToken(loginInfo.getToken());
        if (roleInfo == null) {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }

        rewardRequest.setServerId(roleInfo.getServerId());
        rewardRequest.setServerName(roleInfo.getServerName());
        rewardRequest.setRoleId(roleInfo.getRoleId());
        rewardRequest.setRoleName(roleInfo.getRoleName());
        rewardRequest.setRoleLevel(roleInfo.getRoleLevel());

        //获得amount
        rewardRequest.setAmount(amount);

        // Ad-specific fields are filled only when an ad is passed. Revenue is sent as its string
        // form and the waterfall as its toString output.
        if (applovinRewardedAd != null) {
            rewardRequest.setRevenue(applovinRewardedAd.getRevenue() + "");
            rewardRequest.setAdUnitIdentifier(applovinRewardedAd.getAdUnitId());
            rewardRequest.setCreativeIdentifier(applovinRewardedAd.getCreativeId());
            rewardRequest.setNetworkName(applovinRewardedAd.getNetworkName());
            rewardRequest.setNetworkPlacement(applovinRewardedAd.getNetworkPlacement());
            rewardRequest.setRevenuePrecision(applovinRewardedAd.getRevenuePrecision());
            rewardRequest.setPlacement(applovinRewardedAd.getPlacement());
            rewardRequest.setWaterfall(applovinRewardedAd.getWaterfall().toString());
        }

        // The call is asynchronous. On success, each returned event's name is added to its own
        // params map under EVENT_NAME, and the map is reported with mActivity as the context.
        XhRetrofitHelper.getInstance().service().rewardApplovin(rewardRequest)
                .enqueue(new XhResponseBaseCallBack<XhRewardInfo>() {
                    @Override
                    protected void processData(XhRewardInfo data) {
                        for (XhEventInfo event : data.getEvenList()) {
                            Map eventParams = event.getParams();
                            eventParams.put(ReportHelper.EVENT_NAME, event.getEventName());
                            ReportHelper.getInstance().report(mActivity, eventParams);
                        }
                    }
                });
    }

    /**
     * Adds a common prefix to each debug message before passing it to XhLogger.d.
     */
    private void logD(String msg){
        XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + msg);
    }
    
}
