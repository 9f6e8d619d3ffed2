/*
 * Wraps the Adjust attribution SDK as a lazily created singleton. init reads the app token,
 * Facebook app id and an optional default tracker from the manifest meta-data. It then starts
 * Adjust, registers activity lifecycle logging and forwards the Firebase Cloud Messaging push
 * token to Adjust. Each event method looks up an event token by a fixed meta-data name through
 * getKey and tracks it; methods that check the stored Application do nothing until init has run.
 * Login and registration paths also attach global callback parameters through setTAAccountId, so
 * events tracked afterwards carry them, while checkout and recharge attach purchase details or
 * revenue to their own events.
 */
package com.weldeno.moduel.adjust;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.android.billingclient.api.ProductDetails;
import com.weldeno.base.MuuConsts;
import com.weldeno.local.SdkSession;
import com.weldeno.service.MuuFirebaseMessagingService;
import com.weldeno.utils.CryptionUtil;
import com.weldeno.utils.LogUtil;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.SpUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Subclasses the messaging service so onNewToken can forward refreshed push tokens; other code
 * reaches the shared object through getInstance.
 */
public class AdjustMgr extends MuuFirebaseMessagingService {
    private static final String TAG = "AdjustMgr";

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile AdjustMgr instance;

    private AdjustMgr() {
    }

    public static AdjustMgr getInstance() {
        if (instance == null) {
            synchronized (AdjustMgr.class) {
                // The second null check inside the lock keeps two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new AdjustMgr();
                }
            }
        }
        return instance;
    }

    /**
     * Set only by init; onNewToken and the event methods check it, so their calls made before init
     * are dropped without error.
     */
    private Application mApplication;

    @Override
    public void onNewToken(String token) {
        LogUtil.debugLog("__FireBase_NewToken__:" + token);
        // Before init there is no context, so an early token is only logged, neither stored nor
        // sent; init fetches the current token itself.
        if (mApplication != null) {
            SpUtil.putString(mApplication, MuuConsts.SP_MUU_FCM_TOKEN, token);
            Adjust.setPushToken(token, mApplication);
        }
    }


    public void init(Application application) {
        mApplication = application;

        // App and event tokens come from manifest meta-data; see getKey for what an absent entry
        // returns.
        String Token = getKey(application, "Adjust_App_Token");

        // The environment is fixed to production whatever the build type, while the log level
        // below stays verbose.
        String Environment = "production";
        LogUtil.debugLog(TAG, "init:" + Token + "____Environment:" + Environment);
        AdjustConfig config = new AdjustConfig(application, Token, Environment);
        config.setLogLevel(LogLevel.VERBOSE);
        config.enableSendingInBackground();
        String fb_id = getKey(application, "MG_FB_ID");
        LogUtil.debugLog(TAG, "FB_ID:" + fb_id);
        config.setFbAppId(fb_id);
        config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            @Override
            public void onEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
                LogUtil.debugLog(TAG, "Adjust_Event_Track_Suc:" + eventSuccessResponseData.eventToken);
            }
        });
        config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
            @Override
            public void onEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
                LogUtil.debugLog(TAG, "Adjust_Event_Track_failed:" + eventFailureResponseData.eventToken);
            }
        });


        String sdkType = MetaDataUtil.getKey(application, "SDK_TYPE");
        LogUtil.debugLog("__AJ_SDK_TYPE__:" + sdkType);
        // Only SDK types 3 and 4 get a default tracker; TextUtils.equals returns false for a null
        // type, so an absent SDK_TYPE skips this block.
        if (TextUtils.equals(sdkType, "3") || TextUtils.equals(sdkType, "4")) {
            String ad_tracker = MetaDataUtil.getKey(application, "MG_AD_TRACKER");
            LogUtil.debugLog("ad_tracker_:" + ad_tracker);
            if (ad_tracker != null && !TextUtils.isEmpty(ad_tracker)) {
                config.setDefaultTracker(ad_tracker);
            }
        }

        // Listeners, Facebook id and tracker are set on the config first because the config is
        // handed over here when the SDK starts.
        Adjust.initSdk(config);
        application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());

        // The token request is asynchronous; on success the token is saved under the same
        // preference key onNewToken uses and passed to Adjust, on failure only the exception is
        // logged.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    LogUtil.debugLog("__getInstanceId failed__:" + task.getException());
                    return;
                }

                // Get new FCM registration token
                String newtoken = task.getResult();
                SpUtil.putString(application, MuuConsts.SP_MUU_FCM_TOKEN, newtoken);

                Adjust.setPushToken(newtoken, application);
                LogUtil.debugLog("__setPushToken__:" + newtoken);
            }
        });

    }

    public void gameActive(String android_id) {
        if (mApplication != null) {
            LogUtil.debugLog(TAG, "gameActive:" + getKey(mApplication, "Adjust_Game_Active"));
            // Global parameters are added before trackEvent so the activation event already
            // carries the hashed device number, SDK version and the caller's Android id.
            Adjust.addGlobalCallbackParameter("ta_distinct_id", CryptionUtil.encodeMd5(SdkSession.getInstance().getDeviceNo()));
            Adjust.addGlobalCallbackParameter("sdk_version", SdkSession.getInstance().getSdkVersion());
            Adjust.addGlobalCallbackParameter("device_id", android_id);
            AdjustEvent event = new AdjustEvent(getKey(mApplication, "Adjust_Game_Active"));
            Adjust.trackEvent(event);
        }
    }

    public void loginEvent(String id) {
        if (mApplication != null) {
            LogUtil.debugLog(TAG, "loginEvent:" + getKey(mApplication, "Adjust_Login"));
            AdjustEvent event = new AdjustEvent(getKey(mApplication, "Adjust_Login"));
            // The account id is set before tracking so the login event itself carries
            // ta_account_id, e.g. id 42 becomes MUU42.
            setTAAccountId(1, null, id);
            Adjust.trackEvent(event);
        }
    }

    public void registerEvent(String id) {
        if (mApplication != null) {
            LogUtil.debugLog(TAG, "registerEvent:" + getKey(mApplication, "Adjust_Register"));
            AdjustEvent event = new AdjustEvent(getKey(mApplication, "Adjust_Register"));
            // The register event is tracked before AllRegister sets the account parameters, so
            // only the following all-register event is sure to include them; the Facebook and
            // Google variants keep this same order.
            Adjust.trackEvent(event);
            AllRegister(id);
        }
    }

    public void fbRegisterEvent(String id) {
        if (mApplication != null) {
            LogUtil.debugLog(TAG, "fbRegisterEvent:" + getKey(mApplication, "Adjust_FB_Register"));
            AdjustEvent event = new AdjustEvent(getKey(mApplication, "Adjust_FB_Register"));
            Adjust.trackEvent(event);
            AllRegister(id);
        }
    }

    public void googleRegisterEvent(String id) {
        if (mApplication != null) {
            LogUtil.debugLog(TAG, "googleRegisterEvent:" + getKey(mApplication, "Adjust_Google_Register"));
            AdjustEvent event = new AdjustEvent(getKey(mApplication, "Adjust_Google_Register"));
            Adjust.trackEvent(event);
            AllRegister(id);
        }
    }


    /**
     * createRole, tutorialComplete and eventNoviceTaskStart each map a fixed meta-data name to an
     * event token and track it with no parameters.
     */
    public void createRole() {
        if (mApplication != null) {
            LogUtil.debugLog(TAG, "createRole:" + getKey(mApplication, "Adjust_Create_Role"));
            Adjust.trackEvent(new AdjustEvent(getKey(mApplication, "Adjust_Create_Role")));
        }
    }

    public void tutorialComplete() {
        if (mApplication != null) {
            LogUtil.debugLog(TAG, "tutorialComplete:" + getKey(mApplication, "Adjust_TutorialComplete"));
            Adjust.trackEvent(new AdjustEvent(getKey(mApplication, "Adjust_TutorialComplete")));
        }
    }

    public void eventNoviceTaskStart() {
        if (mApplication != null) {
            LogUtil.debugLog(TAG, "eventNoviceTaskStart:" + getKey(mApplication, "Adjust_EventNoviceTaskStart"));
            Adjust.trackEvent(new AdjustEvent(getKey(mApplication, "Adjust_EventNoviceTaskStart")));
        }
    }


    /**
     * Shared tail of the three register paths: sets the account parameters as type 1, then tracks
     * the common all-register event.
     */
    private void AllRegister(String id) {
        if (mApplication != null) {
            LogUtil.debugLog(TAG, "allRegister:" + getKey(mApplication, "Adjust_All_Register"));
            setTAAccountId(1, null, id);
            AdjustEvent event = new AdjustEvent(getKey(mApplication, "Adjust_All_Register"));
            Adjust.trackEvent(event);
        }
    }

    public void recharge(Activity context, float money, String currency, String callback) {
        LogUtil.debugLog(TAG, "adjust_money:" + money + "___" + currency + "___" + callback);
        if (mApplication != null) {
            AdjustEvent event = new AdjustEvent(getKey(mApplication, "Adjust_Recharge"));
            LogUtil.debugLog(TAG, "Adjust_充值_key:" + getKey(mApplication, "Adjust_Recharge"));
            // Revenue is the caller's amount and currency code as given; callback only appears in
            // the log.
            event.setRevenue(money, currency);
            Adjust.trackEvent(event);
        }
    }

    public void checkout(ProductDetails productDetails) {
        if (mApplication != null) {
            String key = getKey(mApplication, "Adjust_CheckOut");
            LogUtil.debugLog(TAG, "checkout:" + key);
            AdjustEvent event = new AdjustEvent(key);
            // Without product details the event is still sent, carrying only the quantity.
            if (productDetails != null) {
                event.addPartnerParameter("content_id", productDetails.getProductId());
                event.addPartnerParameter("description", productDetails.getDescription());
                // Play Billing prices are in micros, so dividing by one million gives the amount,
                // e.g. 1990000 becomes 1.99.
                event.addPartnerParameter("value", String.valueOf(productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / (double) 1000000));
                event.addPartnerParameter("currency", productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
            }
            // Quantity is sent as 1 for every checkout.
            event.addPartnerParameter("quantity", "1");
            Adjust.trackEvent(event);
        }
    }


    /**
     * Unlike customAdjust, this skips empty keys and does not check that init has run.
     */
    private void adjustEvent(String key) {
        LogUtil.debugLog(TAG, "EventKey:" + key);
        if (!TextUtils.isEmpty(key)) {
            AdjustEvent event = new AdjustEvent(key);
            Adjust.trackEvent(event);
        }
    }

    /**
     * Tracks the caller's raw event token with no meta-data lookup or emptiness check.
     */
    public void customAdjust(String key) {
        if (mApplication != null) {
            LogUtil.debugLog(TAG, "customAdjust:" + key);
            AdjustEvent event = new AdjustEvent(key);
            Adjust.trackEvent(event);
        }
    }

    /**
     * 设置TA属性
     *
     * @param type 1：MUU用户id，2：CP角色id
     * @param pid  角色id
     * @param id   用户id
     */
    private void setTAAccountId(int type, String pid, String id) {
        // Type 1 prefixes the user id with MUU; type 2 prefixes the role id with CP, using the
        // session's current roleId when pid is null or empty. Any other type sets no account id
        // but still adds the shared parameters below.
        if (type == 1) {
            Adjust.addGlobalCallbackParameter("ta_account_id", "MUU" + id);
        } else if (type == 2) {
            if (pid == null || TextUtils.isEmpty(pid)) {
                pid = SdkSession.getInstance().getGameInfo().roleId;
            }
            Adjust.addGlobalCallbackParameter("ta_account_id", "CP" + pid);
        }
        // These are added for every type; id is sent as userid even when the account id came from
        // a role.
        Adjust.addGlobalCallbackParameter("userid", id);
        Adjust.addGlobalCallbackParameter("platform_id", "1");
        Adjust.addGlobalCallbackParameter("sdk_version", SdkSession.getInstance().getSdkVersion());
        // The device number is MD5-hashed before sending, the same value gameActive adds.
        Adjust.addGlobalCallbackParameter("ta_distinct_id", CryptionUtil.encodeMd5(SdkSession.getInstance().getDeviceNo()));
    }


    /**
     * Each callback logs the transition by the activity's simple class name.
     */
    private final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            LogUtil.debugLog("__onActivityCreated:" + activity.getClass().getSimpleName() + "___" + savedInstanceState);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            LogUtil.debugLog("__onActivityStarted:" + activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityResumed(Activity activity) {
            LogUtil.debugLog("__onActivityResumed:" + activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityPaused(Activity activity) {
            LogUtil.debugLog("__onActivityPaused:" + activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityStopped(Activity activity) {
            LogUtil.debugLog("__onActivityStopped:" + activity.getClass().getSimpleName());
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            LogUtil.debugLog("__onActivitySaveInstanceState:" + activity.getClass().getSimpleName() + "___" + outState);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LogUtil.debugLog("__onActivityDestroyed:" + activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityPreDestroyed(Activity activity) {
            // These pre and post destroy hooks are invoked by the platform only on API 29 and
            // later.
            Application.ActivityLifecycleCallbacks.super.onActivityPreDestroyed(activity);
            // Logs the session's recorded activity name next to the one being destroyed.
            LogUtil.debugLog("__onActivityPreDestroyed:" + activity.getClass().getSimpleName() + "____" + SdkSession.getInstance().getActivityName());
            TextUtils.equals(activity.getClass().getSimpleName(), SdkSession.getInstance().getActivityName());
        }

        @Override
        public void onActivityPostDestroyed(Activity activity) {
            Application.ActivityLifecycleCallbacks.super.onActivityPostDestroyed(activity);
            LogUtil.debugLog("__onActivityPostDestroyed:" + activity.getClass().getSimpleName());
        }
    }

    /**
     * Reads a value from the application's manifest meta-data. Returns null if the package lookup
     * fails or there is no meta-data bundle. A missing key gives the text "null", because
     * String.valueOf on a null Object returns that string, and a numeric value comes back as its
     * decimal text.
     */
    private static String getKey(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                return String.valueOf(appInfo.metaData.get(key));
            }

        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return null;
    }


}
