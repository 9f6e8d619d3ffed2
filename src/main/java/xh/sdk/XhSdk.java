/*
 * Provides the SDK's public entry points for a host game: init, login, third-party login, logout,
 * payment, role submission, user center, email binding, exit, sharing, rating and activity
 * results. init requests game info asynchronously. Its callback sets isInit, caches the info,
 * publishes event 1 and starts the optional SNS helpers and first-launch activation reporting. The
 * Google, payment and Facebook helpers start right away, but only when the device channel matches
 * no ThirdPartyType code. Parts talk through SDKEventPublisher integer events, handled by
 * @Subscribe methods on the receivers held in the static fields. Payment needs cached login info
 * and a role stored by submitRole first.
 */
package xh.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.TimeUnit;

import xh.sdk.base.bean.XhResponseBaseCallBack;
import xh.sdk.base.report.AliReportHelper;
import xh.sdk.base.report.ReportHelper;
import xh.sdk.base.tool.CommonUtils;
import xh.sdk.base.tool.DevicesCacheHelper;
import xh.sdk.base.tool.LanguageHelper;
import xh.sdk.base.tool.SpHelper;
import xh.sdk.base.tool.ThreadManager;
import xh.sdk.base.tool.XHDialogSetHelper;
import xh.sdk.bean.request.XhPayRequest;
import xh.sdk.bean.request.XhSubmitRoleRequest;
import xh.sdk.bean.response.XhEventConfigInfo;
import xh.sdk.bean.response.XhGameInfo;
import xh.sdk.bean.response.XhLoginInfo;
import xh.sdk.bean.response.XhOrderInfo;
import xh.sdk.common.base.XhLogger;
import xh.sdk.common.base.bean.XhPayInfo;
import xh.sdk.common.base.bean.XhRoleInfo;
import xh.sdk.common.base.even.SDKEventPublisher;
import xh.sdk.common.base.even.SDKEventReceiver;
import xh.sdk.common.base.even.Subscribe;
import xh.sdk.constanst.XhConstants;
import xh.sdk.constanst.XhString;
import xh.sdk.dialog.XHEmailBindDialog;
import xh.sdk.dialog.XHExitDialog;
import xh.sdk.dialog.XhLoginDialog;
import xh.sdk.dialog.XhUserBanTipsDialog;
import xh.sdk.dialog.XhUserCenterDialog;
import xh.sdk.third.XhFacebookHelper;
import xh.sdk.third.XhGoogleHelper;
import xh.sdk.third.XhLineHelper;
import xh.sdk.third.XhNaverHelper;
import xh.sdk.third.XhTwitterHelper;
import xh.sdk.third.XhWhatsHelper;
import xh.sdk.third.pay.XhCommonPayHelper;
import xh.sdk.tool.XhDataCacheHelper;
import xh.sdk.tool.XhRetrofitHelper;
import xh.sdk.tool.XhUtils;
import xh.sdk.widget.roundview.ui.RoundView;

public class XhSdk {
    private static SDKEventReceiver sLoginReceiver;
    /**
     * Set true only inside the game-info callback of init; login and thirdLogin read it to decide
     * whether the SDK is ready.
     */
    private boolean isInit;
    /**
     * Holds the one-shot receiver that login creates while init is pending; the static reference
     * keeps that object reachable, and login clears it once isInit is true.
     */
    private static SDKEventReceiver sInitReceiver;
    private static SDKEventReceiver sCommonReceiver;
    /**
     * Time of the last accepted login attempt, in the units of DevicesCacheHelper.getCurrentTime;
     * it is also reset to 0 when init succeeds so the retried login passes the throttle.
     */
    private int lastLoginTime;
    /**
     * Last role passed to submitRole, stored before validation, so a null or invalid role also
     * replaces it; createXHPay refuses to pay while it is null.
     */
    private XhRoleInfo mXhRoleInfo;
    /**
     * Time of the last accepted user-center opening, used for the same difference-greater-than-2
     * throttle as login.
     */
    private int lastOpenUserCenterTime;
    /**
     * Set only by login; onActivityResult forwards results with this activity, so it is null until
     * login has been called once.
     */
    private Activity mActivity;

    public void init(final Activity activity) {
        XhLogger.invoke();

        //渠道不属于任何第三方渠道时才使用本SDK的登录与支付
        boolean isInitXhGoogle = true;
        // Compares the channel string with the decimal text of each ThirdPartyType code; the first
        // match turns off this SDK's own login and payment, and no match leaves it on.
        for (XhConstants.ThirdPartyType type : XhConstants.ThirdPartyType.values()) {
            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + type.getTypeCode());
            if (DevicesCacheHelper.getInstance().channel.equals("" + type.getTypeCode())) {
                isInitXhGoogle = false;
                break;
            }
        }
        XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + isInitXhGoogle);
        // Stored in the shared device cache so code outside this class can read whether this SDK
        // handles login and payment.
        DevicesCacheHelper.getInstance().isUseXhSdk = isInitXhGoogle;

        ReportHelper.getInstance().init(activity);
        // The game-info request is asynchronous, so init returns before isInit is set; the
        // helpers, receivers and lifecycle callbacks below are set up without waiting for it.
        XhRetrofitHelper.getInstance().service().getGameInfo().enqueue(new XhResponseBaseCallBack<XhGameInfo>() {
            @Override
            protected void processData(XhGameInfo xhGameInfo) {
                isInit = true;
                // getExternalCacheDir returns null when shared storage is not available; in that
                // case the icon download is skipped.
                if (activity.getExternalCacheDir() != null) {
                    CommonUtils.downloadImage(xhGameInfo.getIconUrl(), activity.getExternalCacheDir().getAbsolutePath());
                }
                XhDataCacheHelper.getInstance().setXhGameInfo(xhGameInfo);

                //初始化语言缓存文件
                LanguageHelper.getInstance().setDefLanguage(xhGameInfo.getDefLanguage());
                String version = xhGameInfo.getLangVersion();
                // When checkCacheFile returns true for this version, the language JSON is fetched
                // and written with the same version string, tying the cache file to it.
                if (LanguageHelper.getInstance().checkCacheFile(activity, version)) {
                    XhRetrofitHelper.getInstance().service().initAndroidLang().enqueue(new XhResponseBaseCallBack<JsonObject>() {
                        @Override
                        protected void processData(JsonObject jsonObject) {
                            LanguageHelper.getInstance().upCacheFile(activity, jsonObject, version);
                        }
                    });
                }
                //发送初始化成功事件
                SDKEventPublisher.getInstance().publish(1);
                XhUtils.initSuccess();

                // Each of the three SNS helpers starts only if its SnsType code appears in the
                // server's list; the list is dereferenced without a null check.
                List<Integer> snsList = xhGameInfo.getSnsList();
                if (snsList.contains(XhConstants.SnsType.LINE.getTypeCode())) {
                    XhLineHelper.getInstance().init(activity);
                }
                if (snsList.contains(XhConstants.SnsType.NAVER.getTypeCode())) {
                    XhNaverHelper.getInstance().init(activity);
                }
                if (snsList.contains(XhConstants.SnsType.WHATS.getTypeCode())) {
                    XhWhatsHelper.getInstance().init(activity);
                }

                // The event config is a JSON string parsed with the shared Gson only when
                // non-empty; its adjust event list goes to ReportHelper.initAdjust.
                String config = xhGameInfo.getEventConfig();
                if (!TextUtils.isEmpty(config)) {
                    XhEventConfigInfo configInfo = CommonUtils.sGson.fromJson(config, XhEventConfigInfo.class);
                    ReportHelper.getInstance().initAdjust(activity, configInfo.getAdjustEventList());
                }
                // Activation reporting starts at attempt index 1; firstActivated retries up to
                // index 5.
                firstActivated(activity, 1);

            }
        });

        // These three helpers start immediately, not after game info arrives, and only on this
        // SDK's own channel.
        if (isInitXhGoogle) {
            //初始化google登录
            XhGoogleHelper.getInstance().init(activity);
            //初始化支付
            XhCommonPayHelper.getInstance().init(activity);
            //初始化facebook
            XhFacebookHelper.getInstance().init(activity);
        }

        initLifeCycle(activity);
        // Needed because inner classes can capture only effectively final locals, and
        // isInitXhGoogle is reassigned in the loop.
        final boolean finalIsInitXhGoogle = isInitXhGoogle;
        // Replaced on every init call; its handlers capture this call's activity, so payment at
        // event 10 uses the activity given to init, not the one given to createXHPay.
        sCommonReceiver = new SDKEventReceiver() {
            @Subscribe(event = 9)
            public void onPayStart(Activity activity, String goodsId) {
                AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.SDK_START_PAY);
            }


            // createXHPay publishes event 10 with the order alone when isXH is true and with
            // payInfo as well otherwise; this handler takes only the order and passes it to
            // XhCommonPayHelper.pay.
            @Subscribe(event = 10)
            public void onXhCreateSuccess(XhOrderInfo xhOrderInfo) {
                XhLogger.invoke();
                XhCommonPayHelper.getInstance().pay(activity, xhOrderInfo);
            }


            //以下是激励广告

            @Subscribe(event = 201)
            public void onAdLoaded(String placement) {
                logD(XhString.decrypt(new byte[]{}, new byte[]{}) + placement);
            }

            // Of the ad events, only reward (202) and display (203) also send a ReportHelper
            // event; the rest only log the placement or platform.
            @Subscribe(event = 202)
            public void onUserRewarded(XhConstants.XhAdPlatform xhAdPlatform, int amount) {
                logD(XhString.decrypt(new byte[]{}, new byte[]{}) + xhAdPlatform);
                ReportHelper.getInstance().report(activity, ReportHelper.EventName.GOT_ADREWARDS);
            }

            @Subscribe(event = 203)
            public void onAdDisplayed(String placement) {
                logD(XhString.decrypt(new byte[]{}, new byte[]{}) + placement);
                ReportHelper.getInstance().report(activity, ReportHelper.EventName.COMPLETED_AD);
            }

            @Subscribe(event = 204)
            public void onAdHidden(String placement) {
                logD(XhString.decrypt(new byte[]{}, new byte[]{}) + placement);
            }

            @Subscribe(event = 205)
            public void onAdClicked(String placement) {
                logD(XhString.decrypt(new byte[]{}, new byte[]{}) + placement);
            }

            @Subscribe(event = 206)
            public void onAdLoadFailed(String placement) {
                logD(XhString.decrypt(new byte[]{}, new byte[]{}) + placement);
            }

            @Subscribe(event = 207)
            public void onAdDisplayFailed(String placement) {
                logD(XhString.decrypt(new byte[]{}, new byte[]{}) + placement);
            }

            /**
             * 登录失败回调
             *
             * @param msg 封禁原因
             */
            @Subscribe(event = 5)
            public void onLoginFailed(String msg) {
                logD(XhString.decrypt(new byte[]{}, new byte[]{}) + msg);
                // The ban dialog appears only on this SDK's own channel; runOnUiThread creates it
                // on the UI thread whatever thread publishes event 5.
                if (finalIsInitXhGoogle) {
                    activity.runOnUiThread(() -> new XhUserBanTipsDialog(activity, msg).show());
                }
            }
        };
        // Reported at the end of every init call, before the game-info request has returned.
        AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.SDK_INIT);
    }

    private void logD(String msg) {
        XhLogger.d(msg);
    }

    //首次启动上报激活，oaId 尚未获取到时延迟重试
    private void firstActivated(final Activity activity, final int index) {
        // Returns at once when the stored flag is set. Otherwise it schedules a task 500 ms later,
        // and while oaId is empty and index is below 5 the task recurses. Trace: indices 1 to 4
        // each wait and retry, and index 5 reports even with an empty oaId, so the report comes
        // after at most 5 × 500 = 2500 ms.
        XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + index);
        if (SpHelper.getInstance().getBooleanValue(XhString.decrypt(new byte[]{}, new byte[]{}))) {
            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        ThreadManager.getInstance().executeTask(() -> {
            if (TextUtils.isEmpty(DevicesCacheHelper.getInstance().oaId) && index < 5) {
                firstActivated(activity, index + 1);
                return;
            }
            ReportHelper.getInstance().report(activity, ReportHelper.EventName.INSTALLS);
            // The flag is written only when firstUp delivers data, so if it fails, INSTALLS and
            // firstUp run again on the next launch.
            XhRetrofitHelper.getInstance().service().firstUp().enqueue(new XhResponseBaseCallBack<Void>() {
                @Override
                protected void processData(Void aVoid) {
                    XhLogger.invoke();
                    SpHelper.getInstance().putBooleanValue(XhString.decrypt(new byte[]{}, new byte[]{}), true);
                }
            });
            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
        }, 500, TimeUnit.MILLISECONDS);
        // Runs on every call that passes the flag check, including each retry, so SDK_ACT can be
        // reported up to five times in one launch.
        AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.SDK_ACT);
    }

    public void login(final Activity activity) {
        XhLogger.invoke();
        mActivity = activity;
        // Once initialised, the pending init receiver is dropped and the login dialog opens,
        // subject to the throttle below.
        if (isInit) {
            sInitReceiver = null;
            int currentTime = DevicesCacheHelper.getInstance().getCurrentTime();
            // The throttle rejects differences of 0, 1 or 2: with lastLoginTime 100, a call at 102
            // is dropped and one at 103 opens the dialog.
            if (currentTime - this.lastLoginTime > 2) {
                this.lastLoginTime = currentTime;
                new XhLoginDialog(activity);
                ReportHelper.getInstance().report(activity, ReportHelper.EventName.SDK_ACT);
            } else {
                XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            }
        } else {
            // Not yet initialised: init is run again under the same throttle, and a receiver for
            // event 1 then resets the throttle and calls login, which now takes the initialised
            // branch.
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            int currentTime = DevicesCacheHelper.getInstance().getCurrentTime();
            if (currentTime - this.lastLoginTime > 2) {
                this.lastLoginTime = currentTime;
                init(activity);
                sInitReceiver = new SDKEventReceiver() {
                    @Subscribe(event = 1)
                    public void onInitSuccess() {
                        XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
                        // Zeroing the timestamp keeps the throttle value just set by this path
                        // from rejecting the retried login.
                        lastLoginTime = 0;
                        login(activity);
                    }
                };
            }
        }
    }

    /**
     * Does nothing when init has not finished. On success it caches the login info and publishes
     * event 4 with the user info.
     */
    public void thirdLogin(final Activity activity, final int accountType,
                           final String sns, final String snsUid, final String snsToken) {
        XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
        if (isInit) {
            XhRetrofitHelper.getInstance().service().loginSns(accountType, sns, snsUid, snsToken)
                    .enqueue(new XhResponseBaseCallBack<XhLoginInfo>() {
                        @Override
                        protected void processData(XhLoginInfo xhLoginInfo) {
                            XhLogger.invoke();
                            XhDataCacheHelper.getInstance().setXhLoginInfo(xhLoginInfo);
                            //发送登录成功事件
                            SDKEventPublisher.getInstance().publish(4, xhLoginInfo.getUserInfo());
                        }
                    });
        }
    }

    /**
     * Clearing the cached login info makes createXHPay, submitRole, showUserCenterDialog and
     * showBindEmail act as logged out; mXhRoleInfo is left as it was.
     */
    public void logout(final Activity activity) {
        XhLogger.invoke();
        //清除用户信息
        XhDataCacheHelper.getInstance().setXhLoginInfo(null);
        //关闭悬浮窗
        RoundView.getInstance().closeRoundView();
        AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.SDK_LOGOUT);

        XhDataCacheHelper.getInstance().getXhGameInfo();
    }

    /**
     * This SDK's own payment path: isXH true keeps the pay platform from XhCommonPayHelper and
     * publishes event 10 with the order only.
     */
    public void pay(Activity activity, XhPayInfo payInfo) {
        createXHPay(activity, payInfo, true);
    }

    /**
     * Both login info and a submitted role are required; if either is missing it logs and returns
     * without a request or event.
     */
    public void createXHPay(final Activity activity, final XhPayInfo payInfo, final boolean isXH) {
        XhLogger.invoke();
        XhLoginInfo loginInfo = XhDataCacheHelper.getInstance().getXhLoginInfo();
        XhRoleInfo xhRoleInfo = this.mXhRoleInfo;
        if (loginInfo == null) {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        if (xhRoleInfo == null) {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }

        XhPayRequest request = getXhPayRequest(payInfo, loginInfo, xhRoleInfo);
        // Third-party channels send the channel string as the pay platform, overwriting the one
        // getXhPayRequest set.
        if (!isXH) {
            request.setPayPlatform(DevicesCacheHelper.getInstance().channel);
        }
        XhRetrofitHelper.getInstance().service().createPay(request).enqueue(new XhResponseBaseCallBack<XhOrderInfo>() {
            @Override
            protected void processData(XhOrderInfo xhOrderInfo) {
                XhLogger.invoke();
                XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + xhOrderInfo.getGoodsId());
                if (isXH) {
                    SDKEventPublisher.getInstance().publish(10, xhOrderInfo);
                } else {
                    SDKEventPublisher.getInstance().publish(10, xhOrderInfo, payInfo);
                }
            }
        });
    }

    /**
     * Merges three sources into one request: platform from XhCommonPayHelper, goods and trade data
     * from payInfo, user credentials from login info, and role and server fields from the role.
     */
    private XhPayRequest getXhPayRequest(XhPayInfo payInfo, XhLoginInfo loginInfo, XhRoleInfo xhRoleInfo) {
        XhPayRequest request = new XhPayRequest();
        request.setPayPlatform(XhCommonPayHelper.getInstance().getPayPlatform());

        request.setAmount(payInfo.getAmount());
        request.setGoodsId(payInfo.getGoodsId());
        request.setGoodsName(payInfo.getGoodsName());
        request.setTradeNo(payInfo.getTradeNo());

        request.setUserId(loginInfo.getUserId());
        request.setToken(loginInfo.getToken());
        request.setRoleId(xhRoleInfo.getRoleId());
        request.setRoleName(xhRoleInfo.getRoleName());
        request.setRoleLevel(xhRoleInfo.getRoleLevel());
        request.setServerId(xhRoleInfo.getServerId());
        request.setServerName(xhRoleInfo.getServerName());
        return request;
    }

    public void submitRole(XhRoleInfo xhRoleInfo) {
        XhLogger.invoke();
        // Both stores happen before the checks below, so even a null or invalid role replaces the
        // current one.
        this.mXhRoleInfo = xhRoleInfo;
        XhDataCacheHelper.getInstance().setXhRoleInfo(xhRoleInfo);
        XhLoginInfo loginInfo = XhDataCacheHelper.getInstance().getXhLoginInfo();

        // No request is sent for a null or invalid role or when nobody is logged in; only a log
        // line is written.
        if (xhRoleInfo == null || !xhRoleInfo.isValid() || loginInfo == null) {
            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + xhRoleInfo);
            return;
        }

        XhSubmitRoleRequest request = new XhSubmitRoleRequest();
        request.setUserId(loginInfo.getUserId());
        request.setToken(loginInfo.getToken());
        request.setRoleId(xhRoleInfo.getRoleId());
        request.setRoleName(xhRoleInfo.getRoleName());
        request.setServerId(xhRoleInfo.getServerId());
        request.setServerName(xhRoleInfo.getServerName());
        // dataType 1 sends createRole with the creation time, 2 sends upgradeRole with the level,
        // and any other value only logs.
        if (xhRoleInfo.getDataType() == 1) {
            request.setCreateTime(xhRoleInfo.getRoleCreateTime());
            XhRetrofitHelper.getInstance().service().createRole(request).enqueue(new XhResponseBaseCallBack<Void>() {
                @Override
                protected void processData(Void aVoid) {
                    XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
                }
            });
            //发送创建角色阿里事件
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.SDK_CREATE_ROLE);

        } else if (xhRoleInfo.getDataType() == 2) {
            request.setRoleLevel(xhRoleInfo.getRoleLevel());
            XhRetrofitHelper.getInstance().service().upgradeRole(request).enqueue(new XhResponseBaseCallBack<Void>() {
                @Override
                protected void processData(Void aVoid) {
                    XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
                }
            });

        } else {
            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + xhRoleInfo.getDataType());
        }

    }


    public void showUserCenterDialog(final Activity activity) {
        XhLogger.invoke();
        XhLoginInfo loginInfo = XhDataCacheHelper.getInstance().getXhLoginInfo();
        // Without login info, the call turns into a login attempt, which is subject to login's own
        // throttle.
        if (loginInfo == null) {
            //弹出登录dialog
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            login(activity);
            return;
        }

        int currentTime = DevicesCacheHelper.getInstance().getCurrentTime();
        // Same throttle as login but with its own timestamp, so a recent login does not block
        // opening the user center.
        if ((currentTime - this.lastOpenUserCenterTime) > 2) {  // 防止重复点击
            this.lastOpenUserCenterTime = currentTime;
        } else {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }

        new XhUserCenterDialog(activity, loginInfo).show();
    }

    public void showBindEmail(Activity activity, final boolean isShowDialog) {
        XhLogger.invoke();
        XhLoginInfo loginInfo = XhDataCacheHelper.getInstance().getXhLoginInfo();
        if (loginInfo == null) {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        // Event 31 means an email is bound, 32 that none is bound; with a dialog, the choice is
        // made on dismissal by reading the cached login info again, so the bind dialog has to
        // update that cache.
        if (TextUtils.isEmpty(loginInfo.getEmail())) {//未绑定邮箱
            if (isShowDialog) {
                AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_BIND_EMAIL);
                XHEmailBindDialog dialog = new XHEmailBindDialog(activity);
                dialog.setOnDismissListener(dialogInterface -> {
                    XhLoginInfo loginInfo1 = XhDataCacheHelper.getInstance().getXhLoginInfo();
                    if (TextUtils.isEmpty(loginInfo1.getEmail())) {
                        //发送取消
                        SDKEventPublisher.getInstance().publish(32);
                    } else {
                        //已绑定邮箱
                        SDKEventPublisher.getInstance().publish(31);
                    }
                });
                dialog.show();
            } else {
                // Without a dialog, an unbound account reports 32 at once.
                SDKEventPublisher.getInstance().publish(32);
            }
        } else {
            SDKEventPublisher.getInstance().publish(31);
        }
    }

    /**
     * Shows the exit dialog with no login or init check.
     */
    public void exit(Activity activity) {
        XhLogger.invoke();
        new XHExitDialog(activity).show();
    }

    public void share(Activity activity, String signUrl, XhConstants.SnsType snsType) {
        // Only FACE_BOOK and TWITTER have share handlers; any other SnsType is ignored.
        switch (snsType) {
            case FACE_BOOK:
                XhFacebookHelper.getInstance().share(activity, signUrl);
                break;
            case TWITTER:
                XhTwitterHelper.getInstance().share(activity, signUrl);
                break;
            default:
                break;
        }
    }

    public void score(Activity activity, XhConstants.SnsType snsType) {
        // Only GOOGLE has a rating handler; other types do nothing.
        switch (snsType) {
            case GOOGLE:
                XhGoogleHelper.getInstance().score(activity);
                break;
            default:
                break;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        XhLogger.invoke();
        // Every result goes to all three helpers, each presumably checking its own request codes,
        // with the activity saved by the last login call.
        XhGoogleHelper.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
        XhFacebookHelper.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
        XhLineHelper.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    /**
     * Reports whether XHDialogSetHelper marks a dialog as showing.
     */
    public boolean isShowDialog() {
        return XHDialogSetHelper.getInstance().isShow();
    }

    private void initLifeCycle(Activity activity) {
        // Activity.registerActivityLifecycleCallbacks exists only from API 29, so older devices
        // get no callbacks. Each init call registers one more set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    XhLogger.invoke();
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    XhLogger.invoke();
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    XhLogger.invoke();
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    XhLogger.invoke();
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    XhLogger.invoke();
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    XhLogger.invoke();
                }

                // Only destruction acts, closing the floating RoundView; the other callbacks just
                // log.
                @Override
                public void onActivityDestroyed(Activity activity) {
                    XhLogger.invoke();
                    //关闭悬浮窗
                    RoundView.getInstance().closeRoundView();
                }
            });
        }
    }
}
