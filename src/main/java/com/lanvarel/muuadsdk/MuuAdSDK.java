/*
 * Wraps AppLovin MAX rewarded video behind a static API. init starts the AppLovin SDK, and once it
 * reports ready, rewardVideoLoad creates the rewarded ad for the unit id from manifest meta-data,
 * attaches its revenue and lifecycle listeners and starts loading. playAdVideo shows the ad only
 * when a session token exists and an ad is loaded, and otherwise reports an error code. Every
 * outcome reaches the game through one static MuuVideoListener, which each callback skips when it
 * is null. After a close or a display failure the ad reloads itself, and after a load failure a
 * five-second timer rebuilds it.
 */
package com.lanvarel.muuadsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxMediatedNetworkInfo;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.utils.FileUtil;
import com.weldeno.utils.LogUtil;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;
import java.util.Map;

public class MuuAdSDK {
    private static final String TAG = MuuAdSDK.class.getSimpleName();    
    private static final String AD_SDK_VERSION = "10120250507" ;  
    /**
     * Error codes that playAdVideo passes to videoShowFailed: -1004 when no rewarded ad object
     * exists yet, -1002 when one exists but nothing is loaded, and -1003 when the session has no
     * token.
     */
    private static final int AD_INIT_FAILED = -1004;             
    private static final int AD_NOT_READY = -1002;                  
    private static final int USER_NOT_LOGIN = -1003;                 
    /**
     * The single shared receiver for all ad events. SetAdVideoListener replaces it rather than
     * adding to it, and it may stay null.
     */
    private static MuuVideoListener videoListener;                    
    private static RewardedAd mRewardedAd;                
    /**
     * Set only by rewardVideoLoad after SDK initialization completes, so it stays null until then
     * and playAdVideo answers with AD_INIT_FAILED.
     */
    private static MaxRewardedAd mMaxRewardedAd;       
    private static FirebaseAnalytics mFirebaseAnalytics;   
    private static CountDownTimer countDownTimer;      
    /**
     * Created lazily on the first load failure and reused after that, so repeated failures restart
     * the same five-second countdown instead of creating new timers.
     */
    private static CountDownTimer maxCountDownTimer;   

    
    public static void appStartUp(Application application) {
    }

    private MuuAdSDK() {
    }

    
    /**
     * Call with a live Activity. The SDK key comes from the mg_applovin_key string resource, and
     * loading the rewarded ad is deferred until the callback reports the SDK initialized.
     */
    public static void init(final Activity activity) {
        String key = activity.getResources().getString(R.string.mg_applovin_key);
        LogUtil.debugLog(TAG, "Applovin_Init：" + AD_SDK_VERSION + "==>" + key);
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(key, activity).setMediationProvider(AppLovinMediationProvider.MAX).build();
        AppLovinSdk.getInstance(activity).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                rewardVideoLoad(activity);
            }
        });
        // Logs the mediated network adapters bundled with the app; this runs right after
        // initialize is called, without waiting for its callback.
        List<MaxMediatedNetworkInfo> adNetworks = AppLovinSdk.getInstance(activity).getAvailableMediatedNetworks();
        if (!adNetworks.isEmpty()) {
            for (MaxMediatedNetworkInfo adNetwork : adNetworks) {
                LogUtil.debugLog(TAG, adNetwork.getName() + "=>" + adNetwork.getAdapterVersion());
            }
        }
    }

    
    /**
     * Gets the rewarded ad for the configured unit, registers both listeners, then starts a load.
     * It runs again from the retry timer, which registers the listeners again on the instance it
     * gets back.
     */
    private static void rewardVideoLoad(final Activity context) {
        // Read from the Mg_Applovin_Unit_Id meta-data entry; the same value is sent to the backend
        // when a reward is earned.
        final String unitId = getApplovinUnit(context);
        LogUtil.debugLog(TAG, "Applovin_Unit_id:" + unitId);
        mMaxRewardedAd = MaxRewardedAd.getInstance(unitId, context);

        mMaxRewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {      
                LogUtil.debugLog(TAG, "Max_onPaidEvent:" + ad.getRevenue() + "__" + ad.getNetworkName() + "__" + ad.getAdUnitId() + "__" + ad.getPlacement());
                // Reports each paid impression to Adjust as AppLovin MAX revenue in USD, with the
                // network, unit and placement attached.
                AdjustAdRevenue adRevenue = new AdjustAdRevenue("applovin_max_sdk");
                adRevenue.setRevenue(ad.getRevenue(), "USD");
                adRevenue.setAdRevenueNetwork(ad.getNetworkName());
                adRevenue.setAdRevenueUnit(ad.getAdUnitId());
                adRevenue.setAdRevenuePlacement(ad.getPlacement());
                Adjust.trackAdRevenue(adRevenue);      

                double value = ad.getRevenue();
                // The same revenue is also logged to Firebase Analytics as an ad_impression event
                // carrying the network, format label, unit id, value and currency.
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                Bundle params = new Bundle();
                params.putString("ad_platform", "appLovin");
                params.putString("ad_source", ad.getNetworkName());
                params.putString("ad_format", ad.getFormat().getLabel());
                params.putString("ad_unit_name", ad.getAdUnitId());
                params.putDouble("value", value);
                params.putString("currency", "USD");
                mFirebaseAnalytics.logEvent("ad_impression", params);                  
            }
        });
        mMaxRewardedAd.setListener(new MaxRewardedAdListener() {
            // 用户获得奖励
            @Override
            public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
                LogUtil.debugLog(TAG, "Max_onUserRewarded:" + (videoListener == null) + "___" + ad.getNetworkName());
                // Tells the backend about the reward for this unit id. Its result is only logged,
                // and the listener below is notified whatever that result is.
                UserRequestApi.upVideoInfo(unitId, new IRequestListener<Map<String, String>>() {
                    @Override
                    public void success(Map<String, String> data) {
                        LogUtil.debugLog(TAG, "upVideoInfo:sucess");
                    }

                    @Override
                    public void failed(int i, String s) {
                        LogUtil.debugLog(TAG, "upVideoInfo:failed");
                    }
                });       // 请求后台
                final int amount = reward.getAmount();
                final String type = reward.getLabel();
                LogUtil.debugLog(TAG, "Max_onUserEarnedReward:" + (videoListener == null) + "___" + amount + "___" + type);
                FileUtil.saveLogToDevice(context, "Muu_Ad_广告获取奖励:" + (videoListener == null));
                if (videoListener != null) {
                    videoListener.videoEarnedReward(amount, type);
                }
            }

            // 广告视频加载完成
            @Override
            public void onAdLoaded(final MaxAd ad) {
                LogUtil.debugLog(TAG, "Max_onAdLoaded:" + (videoListener == null));
                FileUtil.saveLogToDevice(context, "Muu_Max_Ad_加载成功:" + (videoListener == null));
                if (videoListener != null) {
                    videoListener.videoLoadSuccess();
                }
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                LogUtil.debugLog(TAG, "Max_onAdDisplayed:" + (videoListener == null) + "___" + ad.getNetworkName());
                if (videoListener != null) {
                    videoListener.videoShowed();
                }
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                LogUtil.debugLog(TAG, "Max_onAdHidden:" + (videoListener == null) + "___" + ad.getNetworkName());
                if (videoListener != null) {
                    videoListener.videoClosed();
                }
                // Starts loading the next ad as soon as one is closed, so that a later playAdVideo
                // can find it ready if the load succeeds.
                mMaxRewardedAd.loadAd();
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                LogUtil.debugLog(TAG, "Max_onAdClicked:" + (videoListener == null) + "___" + ad.getNetworkName());
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                FileUtil.saveLogToDevice(context, "Muu_Max_Ad_加载失败:" + (videoListener == null));
                LogUtil.debugLog(TAG, "Max_onAdLoadFailed:" + (videoListener == null) + "___" + adUnitId + "___" + error.getCode() + "__" + error.getMessage());
                if (videoListener != null) {
                    videoListener.videoLoadFailed(error.getCode(), error.getMessage());
                }

                // On a load failure the ad is rebuilt after 5000 ms, and the 1000 ms ticks do
                // nothing. onFinish calls rewardVideoLoad, which loads again, so failures keep
                // retrying every five seconds until a load succeeds.
                if (maxCountDownTimer == null) {
                    maxCountDownTimer = new CountDownTimer(5000, 1000) {
                        @Override
                        public void onTick(final long l) {
                        }

                        @Override
                        public void onFinish() {
                            rewardVideoLoad(context);
                        }
                    };
                }
                maxCountDownTimer.start();
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                LogUtil.debugLog(TAG, "Max_onAdDisplayFailed:" + (videoListener == null) + "___" + ad.getNetworkName());
                if (videoListener != null) {
                    videoListener.videoShowFailed(error.getCode(), error.getMessage());
                }
                // Requests a new ad right after a failed show, once the listener has been told.
                mMaxRewardedAd.loadAd();
            }
        });
        mMaxRewardedAd.loadAd();
    }

    
    /**
     * Replaces any previous listener; null silences all callbacks because each one checks for it.
     * Set it before init to also receive the first load result.
     */
    public static void SetAdVideoListener(final MuuVideoListener listener) {
        videoListener = listener;
    }

    
    /**
     * Checks in order: a non-empty session token, an existing ad object, then isReady. Each failed
     * check saves a log line and reports through videoShowFailed instead of throwing. Example: a
     * logged-in call made before SDK initialization finishes gives code -1004.
     */
    public static void playAdVideo(final Activity activity) {
        boolean notLogin = TextUtils.isEmpty(SdkSession.getInstance().getToken());
        if (!notLogin) {
            if (mMaxRewardedAd != null) {
                if (mMaxRewardedAd.isReady()) {        // 可以播放
                    // Success is not signalled here; the listener hears videoShowed or
                    // videoShowFailed from the MAX callbacks.
                    mMaxRewardedAd.showAd();
                } else {
                    FileUtil.saveLogToDevice(activity, "Muu_Max_Ad_广告未准备:" + (videoListener == null));
                    LogUtil.debugLog(TAG, "MAX_AD_NOT_READY");
                    if (videoListener != null) {
                        videoListener.videoShowFailed(AD_NOT_READY, "The rewarded ad wasn't ready yet.");
                    }
                }
            } else {    // 未初始化广告  未加载广告 
                FileUtil.saveLogToDevice(activity, "Muu_Max_Ad_mMaxRewardedAd: null");
                LogUtil.debugLog(TAG, "MAX_AD_Init_FAILED");
                if (videoListener != null) {
                    videoListener.videoShowFailed(AD_INIT_FAILED, "Ad initialization exception, please ensure the network is correct and restart the application");
                }
            }
        } else {                 // 未登录
            FileUtil.saveLogToDevice(activity, "Muu_Ad_未登录:" + (videoListener == null));
            LogUtil.debugLog(TAG, "USER_NOT_LOGIN");
            if (videoListener != null) {
                videoListener.videoShowFailed(USER_NOT_LOGIN, "Please login first");
            }
        }
    }

    
    public static void TestLaunch(final Activity activity) {
        AppLovinSdk.getInstance(activity).showMediationDebugger();
    }

    
    /**
     * Reads a manifest meta-data entry and returns null when the package lookup fails or the app
     * has no meta-data. When only the entry is absent, String.valueOf turns the null lookup result
     * into the text "null".
     */
    private static String getKey(final Context context) {
        String key = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                key = String.valueOf(appInfo.metaData.get("Mg_Ad_Unit_Id"));
            }
        } catch (final PackageManager.NameNotFoundException e) {
        }
        return key;
    }

    
    /**
     * The same lookup for Mg_Applovin_Unit_Id, which rewardVideoLoad uses as the MAX unit id.
     */
    private static String getApplovinUnit(final Context context) {
        String key = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                key = String.valueOf(appInfo.metaData.get("Mg_Applovin_Unit_Id"));
            }
        } catch (final PackageManager.NameNotFoundException e) {
        }
        return key;
    }

    
    /**
     * The same lookup for the Ad_AppLovin_SDK_Key meta-data entry.
     */
    private static String getApploginKey(final Context context) {
        String key = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                key = String.valueOf(appInfo.metaData.get("Ad_AppLovin_SDK_Key"));
            }
        } catch (final PackageManager.NameNotFoundException e) {
        }
        return key;
    }
}
