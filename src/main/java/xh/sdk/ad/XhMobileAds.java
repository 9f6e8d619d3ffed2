/*
 * Wraps the Google Mobile Ads rewarded-ad flow behind one stateful object. init() starts the SDK,
 * and its completion callback sets isInit and calls loadRewarded(), which caches one RewardedAd in
 * mRewardedAd. showRewarded() either shows that cached ad or starts a load and a polling task that
 * retries the show once the ad arrives. Paid events go to TaiChiAroHelper and, through
 * onRewardAdmob(), to a server request whose returned events are reported. Ad lifecycle steps are
 * published to SDKEventPublisher as numeric codes. setAdUnitId() must have supplied an id before
 * any load can start.
 */
package xh.sdk.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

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
import xh.sdk.common.base.even.SDKEventPublisher;
import xh.sdk.common.base.tool.TaiChiAroHelper;
import xh.sdk.common.base.tool.XhCommonTool;
import xh.sdk.constanst.XhConstants;
import xh.sdk.constanst.XhString;
import xh.sdk.tool.XhDataCacheHelper;
import xh.sdk.tool.XhRetrofitHelper;

public class XhMobileAds {
    private static final XhConstants.XhAdPlatform XH_AD_PLATFORM = XhConstants.XhAdPlatform.MOBILE_ADS;
    /**
     * Becomes true only inside the MobileAds.initialize completion callback; until then every
     * load, show and debug call logs and returns.
     */
    private boolean isInit;
    private String mAdUnitId;
    /**
     * Holds at most one loaded ad. It is cleared on dismissal or on a failure to show, so a shown
     * ad is never shown twice.
     */
    private RewardedAd mRewardedAd;
    /**
     * Non-null while a polling task is active, so repeated showRewarded calls cannot stack a
     * second poller.
     */
    private ScheduledFuture<?> mScheduledFuture;
    /**
     * Read and incremented by the polling task and reset to 0 each time a new poll starts.
     */
    private int mRetryCount;

    public void showDebug(Activity activity) {
        if (!isInit) {
            XhLogger.e(XhString.decrypt(new byte[]{},new byte[]{}));
            return;
        }
        // The inspector callback only fires with an error, which is appended to the log line.
        MobileAds.openAdInspector(activity, e -> {
            XhLogger.e(XhString.decrypt(new byte[]{},new byte[]{}) + e);
        });
    }

    public void init(Activity activity) {
        // If the metadata value read from the activity is empty, the SDK is never initialized and
        // isInit stays false.
        String value = XhCommonTool.getMateValue(activity, XhString.decrypt(new byte[]{},new byte[]{}));
        if (TextUtils.isEmpty(value)) {
            XhLogger.e(XhString.decrypt(new byte[]{},new byte[]{}));
            return;
        }
        MobileAds.initialize(activity, status -> {
            XhLogger.invoke();
            isInit = true;
            logD(XhString.decrypt(new byte[]{}, new byte[] {}));
            Map<String, AdapterStatus> adapterStatusMap = status.getAdapterStatusMap();
            for (String key : adapterStatusMap.keySet()) {
                AdapterStatus adapterStatus = adapterStatusMap.get(key);
                // Each mediation adapter's description and latency are logged under its map key.
                logD(String.format(XhString.decrypt(new byte[]{}, new byte[] {}),
                        key, adapterStatus.getDescription(), adapterStatus.getLatency()));
            }
            SDKEventPublisher.getInstance().publish(200, XH_AD_PLATFORM);
            // The first rewarded ad is preloaded right after initialization, provided an ad unit
            // id is already set.
            loadRewarded(activity);
        });
    }

    public void setAdUnitId(String adUnitId) {
        // A non-empty id cannot be cleared back to empty, but any non-empty value replaces it;
        // while no id is set, an empty value is still stored.
        if (!TextUtils.isEmpty(mAdUnitId) && TextUtils.isEmpty(adUnitId)) {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[] {}));
            return;
        }
        mAdUnitId = adUnitId;
    }

    public void loadRewarded(Activity activity) {
        XhLogger.invoke();
        if (!isInit) {
            XhLogger.e(XhString.decrypt(new byte[]{},new byte[]{}));
            return;
        }
        // The id is copied into a local so that this load's callbacks report the id they were
        // started with, even if setAdUnitId changes it meanwhile.
        String adUnitId = mAdUnitId;
        if (TextUtils.isEmpty(adUnitId)) {
            XhLogger.e(XhString.decrypt(new byte[]{},new byte[]{}));
            return;
        }
        // A new request is only made when no ad is cached; a cached ad makes this call a no-op.
        if (mRewardedAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedAd rewardedAd) {
                    XhLogger.invoke();
                    mRewardedAd = rewardedAd;
                    logD(adUnitId + XhString.decrypt(new byte[]{},new byte[]{}));
                    logD(XhString.decrypt(new byte[]{},new byte[]{}) + rewardedAd.getResponseInfo().getMediationAdapterClassName());
                    SDKEventPublisher.getInstance().publish(201, adUnitId);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    XhLogger.invoke();
                    // Leaving the field null lets the next loadRewarded or showRewarded call try
                    // again.
                    mRewardedAd = null;
                    XhLogger.e(adUnitId + XhString.decrypt(new byte[]{}, new byte[]{}) + loadAdError);
                    SDKEventPublisher.getInstance().publish(206, adUnitId);
                }
            };
            RewardedAd.load(activity, adUnitId, adRequest, adLoadCallback);
        }
    }

    public void showRewarded(Activity activity) {
        XhLogger.invoke();
        if (!isInit) {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        String adUnitId = mAdUnitId;
        // The cached ad is snapshotted so that the callbacks and the paid listener below act on
        // this exact ad instance.
        RewardedAd rewardedAd = mRewardedAd;
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    logD(XhString.decrypt(new byte[]{},new byte[]{}));
                    SDKEventPublisher.getInstance().publish(205, adUnitId);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    logD(XhString.decrypt(new byte[]{},new byte[]{}));
                    // The ad is cleared before reloading; loadRewarded skips loading while
                    // mRewardedAd is non-null.
                    mRewardedAd = null;
                    SDKEventPublisher.getInstance().publish(204, adUnitId);
                    loadRewarded(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    XhLogger.e(XhString.decrypt(new byte[]{},new byte[]{}) + adError.getMessage());
                    // Unlike dismissal, a failed show only clears the ad and does not start a
                    // reload.
                    mRewardedAd = null;
                    SDKEventPublisher.getInstance().publish(207, adUnitId);
                }

                @Override
                public void onAdImpression() {
                    logD(XhString.decrypt(new byte[]{},new byte[]{}));
                    SDKEventPublisher.getInstance().publish(203, adUnitId);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    logD(XhString.decrypt(new byte[]{},new byte[]{}));
                }
            });
            rewardedAd.setOnPaidEventListener(adValue -> {
                TaiChiAroHelper.getInstance().admobOnAdRevenuePaid(adValue);
                // Revenue is handed both to TaiChiAroHelper and to the server reward request for
                // the same ad.
                onRewardAdmob(activity, rewardedAd, adValue);
            });
            rewardedAd.show(activity, rewardItem -> {
                logD(XhString.decrypt(new byte[]{}, new byte[] {}));
                int rewardAmount = rewardItem.getAmount();
                String rewardType = rewardItem.getType();
                // The payload is an array of the platform and the granted reward amount.
                SDKEventPublisher.getInstance().publish(202, new Object[]{XH_AD_PLATFORM, rewardAmount});});
        } else {
            logD(XhString.decrypt(new byte[]{},new byte[]{}));
            // Without a cached ad, a load is started, and the poller below shows the ad once the
            // load callback fills mRewardedAd.
            loadRewarded(activity);
            if (mScheduledFuture == null) {
                mRetryCount = 0;
                // Poll for the loaded ad and show it once available, giving up after 5 checks
                mScheduledFuture = ThreadManager.getInstance().executeScheduledTask(() -> {
                    logD(XhString.decrypt(new byte[]{},new byte[]{}) + (mRetryCount++));
                    if (mRetryCount < 5) {
                        if (mRewardedAd != null) {
                            cancelScheduledFuture();
                            // The show is posted back to the UI thread because RewardedAd.show is
                            // called with an Activity and runs UI work.
                            activity.runOnUiThread(() -> showRewarded(activity));
                        }
                    } else {
                        cancelScheduledFuture();
                    }
                }, 2, 1, TimeUnit.SECONDS);
            }
        }
    }

    private void onRewardAdmob(Activity activity, RewardedAd rewardedAd, AdValue adValue) {
        XhLogger.invoke();
        // Micros are turned into currency units, for example 2,500,000 micros become 2.5.
        double revenue = adValue.getValueMicros() / 1000000D;
        XhRewardRequest request = new XhRewardRequest();
        XhLoginInfo xhLoginInfo = XhDataCacheHelper.getInstance().getXhLoginInfo();
        XhRoleInfo xhRoleInfo = XhDataCacheHelper.getInstance().getXhRoleInfo();
        // Without cached login info, or role info further down, no request is sent and nothing is
        // reported.
        if (xhLoginInfo == null) {
            XhLogger.e(XhString.decrypt(new byte[]{},new byte[]{}));
            return;
        }
        request.setAdMasterType(XH_AD_PLATFORM.getPlatformId());
        request.setUserId(xhLoginInfo.getUserId());
        request.setToken(xhLoginInfo.getToken());
        if (xhRoleInfo == null) {
            XhLogger.e(XhString.decrypt(new byte[]{},new byte[]{}));
            return;
        }
        request.setServerId(xhRoleInfo.getServerId());
        request.setServerName(xhRoleInfo.getServerName());
        request.setRoleId(xhRoleInfo.getRoleId());
        request.setRoleName(xhRoleInfo.getRoleName());
        request.setRoleLevel(xhRoleInfo.getRoleLevel());
        // Amount, revenue, ad unit, network and precision are only filled in when an ad instance
        // is present.
        if (rewardedAd != null) {
            request.setAmount(rewardedAd.getRewardItem().getAmount());
            ResponseInfo responseInfo = rewardedAd.getResponseInfo();
            request.setRevenue(revenue+"");
            request.setAdUnitIdentifier(rewardedAd.getAdUnitId());
            request.setNetworkName(responseInfo.getMediationAdapterClassName());
            // The precision type is sent as its decimal string form.
            request.setRevenuePrecision(adValue.getPrecisionType()+"");
        }
        XhRetrofitHelper.getInstance().service().rewardApplovin(request).enqueue(new XhResponseBaseCallBack<XhRewardInfo>() {
            @Override
            protected void processData(XhRewardInfo data) {
                // Each returned event's parameter map is modified in place, with the event name
                // added under ReportHelper.EVENT_NAME, and then reported with the activity.
                for (XhEventInfo xhEventInfo : data.getEvenList()) {
                    Map params = xhEventInfo.getParams();
                    params.put(ReportHelper.EVENT_NAME, xhEventInfo.getEventName());
                    ReportHelper.getInstance().report(activity, params);
                }
            }
        });
    }

    /**
     * The polling task calls this on itself. Clearing the field lets a later showRewarded start a
     * fresh poll.
     */
    private void cancelScheduledFuture() {
        logD(XhString.decrypt(new byte[]{}, new byte[]{}));
        ScheduledFuture<?> scheduledFuture = mScheduledFuture;
        if (scheduledFuture != null) {
            // Passing true allows an in-progress run to be interrupted.
            scheduledFuture.cancel(true);
            mScheduledFuture = null;
        }
    }

    private void logD(String message) {
        // Every debug message gets the same decrypted prefix before going to XhLogger.d.
        XhLogger.d(XhString.decrypt(new byte[]{},new byte[]{}) + message);
    }
}
