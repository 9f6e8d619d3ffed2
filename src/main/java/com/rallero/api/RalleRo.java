/*
 * Exposes static entry points through which a game host drives the SDK. appStartUp wires
 * process-wide crash handling, Firebase, Adjust and Zalo from the Application, and init does
 * per-activity setup. After that, calls cover login, role entry and level updates, purchases,
 * logout, sharing, reward requests and event tracking. Most methods delegate to manager singletons
 * and keep cross-call state in SdkSession (current user, token, GameInfo) and in SharedPreferences
 * via SpUtil. enterGame should run before a web purchase, because that route reads serverNo and
 * roleId from the stored GameInfo. Network results arrive through listener callbacks, and several
 * are re-posted to the UI thread before reaching the caller.
 */
package com.rallero.api;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;

import com.adjust.sdk.Adjust;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.weldeno.base.MuuConsts;
import com.weldeno.http.HttpConsts;
import com.weldeno.http.IRequestListener;
import com.weldeno.listener.OnCommentListener;
import com.weldeno.listener.OnDialogPayListener;
import com.weldeno.listener.OnFacebookShareListener;
import com.weldeno.listener.OnGoogleTranslateListener;
import com.weldeno.listener.OnOpenBrowserListener;
import com.weldeno.listener.OnZaloShareListener;
import com.weldeno.local.MuuApplication;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.moduel.adjust.AdjustMgr;
import com.weldeno.moduel.firebase.FirebaseMgr;
import com.weldeno.moduel.game.GameHelper;
import com.weldeno.moduel.game.GameInfo;
import com.weldeno.moduel.google.GoogleCoreMgr;
import com.weldeno.moduel.google.GoogleProductMgr;
import com.weldeno.moduel.google.PayListener;
import com.weldeno.moduel.google.QueryProductCallBack;
import com.weldeno.moduel.init.InitMgr;
import com.weldeno.moduel.init.MuuFloatClass;
import com.weldeno.moduel.init.SwitchAccountMgr;
import com.weldeno.moduel.login.FbLogic;
import com.weldeno.moduel.login.LoginHelper;
import com.weldeno.moduel.login.ShowPayDialog;
import com.weldeno.moduel.login.TipsDialog;
import com.weldeno.moduel.logout.LogoutDialog;
import com.weldeno.moduel.logout.LogoutRequestApi;
import com.weldeno.moduel.web.WebActivity;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.CrashHandler;
import com.weldeno.utils.CryptionUtil;
import com.weldeno.utils.DeviceUtil;
import com.weldeno.utils.FileUtil;
import com.weldeno.utils.LanguageUtils;
import com.weldeno.utils.LogUtil;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.NetworkUtils;
import com.weldeno.utils.ScreenUtil;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.TimeUtils;
import com.weldeno.utils.ViewUtil;
import com.weldeno.utils.WebviewUtils;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.zing.zalo.zalosdk.oauth.FeedData;
import com.zing.zalo.zalosdk.oauth.OpenAPIService;
import com.zing.zalo.zalosdk.oauth.ZaloPluginCallback;
import com.zing.zalo.zalosdk.oauth.ZaloSDK;
import com.zing.zalo.zalosdk.oauth.ZaloSDKApplication;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * Static-only facade. The private constructor throws, so instances cannot be made, not even
 * reflectively.
 */
public class RalleRo {

    /**
     * Re-entry guard for the public login method: the first call sets it to true and every later
     * call checks it. It is public and is never cleared in this class, so another login proceeds
     * only after outside code sets it back to false.
     */
    public static boolean isLogin;
    public static final String TAG = RalleRo.class.getSimpleName();
    private static BillingClient mBillingClient;
    public static final int PORTRAIT = 1;
    public static final int LANDSCAPE = 2;
    private static Context mContext;
    private static boolean ISFIRST = true;
    private static boolean isClientConnect = false;
    private static Object object = new Object();
    private static float goodsPrice = 0;
    /**
     * Created on the first openZaloShare call and then reused by every later share. It only logs
     * the share result.
     */
    private static ZaloPluginCallback zaloPluginCallback;
    private static Locale locale;

    /**
     * Throwing instead of leaving the constructor empty also blocks instantiation through
     * reflection.
     */
    private RalleRo() {
        throw new RalleRoException();
    }

    //初始化app
    public static void appStartUp(Application application) {
        // Registers the Application with the SDK singleton first, ahead of the crash handler and
        // the analytics setup below.
        MuuApplication.getInstance().setApp(application);
        CrashHandler.getInstance().init(application);
        LogUtil.debugLog(TAG, "__appStartUp__");

        // Firebase is initialized before FirebaseMgr receives the context, so the manager never
        // sees an uninitialized default app.
        FirebaseApp.initializeApp(application);
        FirebaseMgr.getInstance().setContext(application);
        // Adds platform_id=1 as a global Adjust callback parameter. It is set before
        // AdjustMgr.init, so events from the first tracked one onward carry it.
        Adjust.addGlobalCallbackParameter("platform_id", "1");
        AdjustMgr.getInstance().init(application);

        // Hooks the Zalo SDK into the application. The app ID is logged afterwards to record what
        // the SDK picked up.
        ZaloSDKApplication.wrap(application);

        LogUtil.debugLog("Zalo_SDK:" + ZaloSDK.Instance.getAppID());
    }

    /**
     * SDK初始化
     *
     * @param activity
     * @param application
     * @param orientationType 屏幕方向
     * @param isShowLogcatLog
     * @param initCallBack
     */
    public static void init(Activity activity, Application application, int orientationType, boolean isShowLogcatLog, InitCallBack initCallBack) {
        ScreenUtil.saveMetrics(application, activity);

        LogUtil.debugLog("__SDK__Version:" + SdkSession.getInstance().getSdkVersion());
        // A null activity is rejected with RalleRoException, since every later step needs it for
        // resources, toasts and the permission request.
        if (activity == null) {
            throw new RalleRoException("Argument 'activity' in Methed 'RalleRo.init' can't be null !!!");
        }
        // An offline device only gets a toast; initialization still continues.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            CHToast.show(activity, "Network unavailable");
        }
        // SDK初始化
        InitMgr.init(application, activity, orientationType, isShowLogcatLog, initCallBack);

        // Records both the compiled language resource and the SDK_Language manifest metadata, to
        // the on-device log and to logcat, so the two values can be compared.
        FileUtil.saveLogToDevice(activity, "SDK_LANGUAGE:" + activity.getResources().getString(R.string.string_values_language) + "__mg_language:" + MetaDataUtil.getKey(activity, "SDK_Language"));
        LogUtil.debugLog(TAG, "SDK_LANGUAGE:" + activity.getResources().getString(R.string.string_values_language) + "__mg_language:" + MetaDataUtil.getKey(activity, "SDK_Language"));

        // The notification prompt is issued only after InitMgr.init has been started.
        askNotificationPermission(activity);
        LogUtil.debugLog(TAG, "=======xml_string=====:" + MetaDataUtil.getXmlString(application));
    }

    /**
     * Asks for POST_NOTIFICATIONS only on Android 13 and later, and only when it is neither
     * granted nor in the should-show-rationale state. Older versions post notifications without a
     * runtime prompt. 100 is the request code the host will see in its permission result.
     */
    private static void askNotificationPermission(Activity activity) {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED) {
                // FCM SDK (and your app) can post notifications.
            } else if (activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                // No request while a rationale should be shown
            } else {
                // Directly ask for the permission
                activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 100);
            }
        }
    }

    /**
     * Inner login step: validates the activity through SdkSession.isContextNull, then hands off to
     * LoginHelper.doLogin with the caller's callback and auto-login flag.
     */
    private static void login(Activity activity, LoginCallBack loginCallBack, boolean isAutoLogin, boolean isAdjust) {
        SdkSession.isContextNull(activity);
        LoginHelper.doLogin(activity, loginCallBack, isAutoLogin);
    }

    /**
     * 登录方法
     *
     * @param activity
     * @param loginCallBack
     * @param isAutoLogin   是否自动登录
     */
    public static void login(Activity activity, LoginCallBack loginCallBack, boolean isAutoLogin) {
        LogUtil.debugLog(TAG, "__isLogin:" + isLogin);

        // A second call while the guard is set returns silently, and the caller gets no callback
        // for it.
        if (isLogin) {
            return;
        }
        isLogin = true;
        // Applies the SDK's density adjustment to the activity before any login UI appears.
        ScreenUtil.modifyDensity(activity.getApplication(), activity);
        // 防止重复登录
        if (SdkSession.getInstance().isLogin()) {
            // When a session already exists, the account is logged out and switched first. The new
            // login starts only from LogoutSuccess, so it depends on SwitchAccountMgr running that
            // completion.
            logoutAccount(activity, new LogoutCallBack() {
                @Override
                public void LogoutSuccess() {
                    RalleRo.login(activity, loginCallBack, isAutoLogin, true);
                }
            });
        } else {
            login(activity, loginCallBack, isAutoLogin, true);
        }
    }

    /**
     * Handles the player backing out of the game by showing a LogoutDialog. The stored CORE_INFO
     * value is split into a free-logout count, a save date and a flag. Every dialog outcome ends
     * the same way: LogoutRequestApi.exit, billing client teardown, then finishCallback if one was
     * given.
     */
    public static void handleBackAction(Activity activity, Runnable finishCallback) {
        String coreUserInfo = SpUtil.getString(activity, MuuConsts.CORE_INFO,MuuConsts.DEFAULT_STRING);
        // The stored value must hold at least three SPLIT_STRING-separated fields, since indices 0
        // to 2 are read.
        String data[] = coreUserInfo.split(MuuConsts.SPLIT_STRING);
        if (data != null && data.length > 0) {
            String freeLogoutCount = data[0];
            String saveTime = data[1];
            String saveNum = data[2];
            String todayTime = TimeUtils.getTimeString();
            LogUtil.debugLog("handleBackAction__:" + saveNum + "__" + freeLogoutCount + "__" + saveTime + "__" + todayTime);
            // 保存时间与当前时间不同时重置
            if (!TextUtils.equals(saveTime, todayTime)) {
                // On a new day the record is rewritten as count 0, today's date and flag "false".
                // saveNum is also reset locally, so this same call already takes the "false"
                // branch below.
                saveNum = "false";
                String timeString = TimeUtils.getTimeString();
                SpUtil.putString(activity, MuuConsts.CORE_INFO, TimeUtils.saveCoreInfo("0", timeString, saveNum));
            }
            // Both branches show a LogoutDialog whose success and failure paths run the same exit
            // sequence.
            if (TextUtils.equals(saveNum, "false")) {

                int which = new Random().nextInt(5);
                LogUtil.debugLog(TAG, "_Random1_:" + which);
                new LogoutDialog(activity, new IRequestListener<String>() {
                    @Override
                    public void success(String s) {
                        exit();
                    }

                    @Override
                    public void failed(int code, String msg) {
                        exit();
                    }

                    // SDK teardown happens before the host is told to finish: exit request, then
                    // the Google billing client is destroyed, and only then finishCallback runs.
                    private void exit() {
                        LogoutRequestApi.exit();
                        GoogleProductMgr.getInstance().destoryClient();
                        if (finishCallback != null) {
                            finishCallback.run();
                        }
                    }
                }).show();

            } else {
                new LogoutDialog(activity, new IRequestListener<String>() {
                    @Override
                    public void success(String s) {
                        exit();
                    }

                    @Override
                    public void failed(int code, String msg) {
                        exit();
                    }

                    private void exit() {
                        LogoutRequestApi.exit();
                        GoogleProductMgr.getInstance().destoryClient();
                        if (finishCallback != null) {
                            finishCallback.run();
                        }
                    }
                }).show();
            }
        }
    }


    /**
     * 进入游戏接口
     *
     * @param activity
     * @param serverNo
     * @param roleId
     * @param level
     * @param loginCallBack
     */
    public static void enterGame(Activity activity, String serverNo, String serverName, String roleId, String roleName, int level, EnterGameCallBack loginCallBack) {
        FileUtil.saveLogToDevice(activity, "进入游戏:" + serverNo + "__" + serverName + "__" + roleId + "__" + roleName + "__" + level);
        LogUtil.debugLog("___Muu_EnterGame");
        GameInfo gameInfo = SdkSession.getInstance().getGameInfo();
        if (gameInfo == null) {
            gameInfo = new GameInfo();
        }
        gameInfo.serverNo = serverNo;
        gameInfo.serverName = serverName;
        gameInfo.roleId = roleId;
        gameInfo.roleName = roleName;
        gameInfo.roleLevel = String.valueOf(level);
        FileUtil.saveLogToDevice(activity, new Gson().toJson(gameInfo));

        // Stored before GameHelper.enterGame, so the helper reads the updated server and role.
        SdkSession.getInstance().setGameInfo(gameInfo);
        GameHelper.enterGame(activity, loginCallBack, false);



    }

    /**
     * 更新游戏角色等级
     *
     * @param roleName
     * @param level
     */
    public static void updateLevel(String roleName, int level, GameCallBack gameCallBack) {
        // Only roleName and roleLevel are overwritten; serverNo and roleId from the last enterGame
        // are kept. With no prior GameInfo, a fresh one holding only these two fields is created
        // before GameHelper.levelUp reports it.
        GameInfo gameInfo = SdkSession.getInstance().getGameInfo();
        if (gameInfo == null) {
            gameInfo = new GameInfo();
        }
        gameInfo.roleName = roleName;
        gameInfo.roleLevel = String.valueOf(level);
        SdkSession.getInstance().setGameInfo(gameInfo);
        GameHelper.levelUp(gameCallBack);
    }

    /***
     * 游戏出现非sdk 调用第三方 返回的页面时 需要调用该方法
     * 如facebook登陆界面
     */
    public static void handleActivityResult(Activity activity, Intent data, int requestCode, int resultCode) {
        // Results are forwarded only once FbLogic has been initialized and are dropped otherwise.
        // A host can therefore pass every activity result here without filtering request codes.
        LogUtil.debugLog("调用了handleActivityResult:" + requestCode +  "_" + resultCode);
        SdkSession.isContextNull(activity);
        if (FbLogic.hasInited()) {
            FbLogic.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Picks the purchase route from the SDK_TYPE manifest value. "2" blocks purchasing with a
     * toast, "3" opens a web purchase page carrying Base64 order data, and "4" opens the web
     * auto-login page. Any other value goes through Google Play Billing: product lookup, server
     * order creation in payToOnline, then the billing flow. The SDK_TYPE check runs before the sku
     * and fast-click checks, so a blocked build never reports to callBack.
     */
    public static void onlinePay(Activity activity, final String gameOrderNo, String skuId, final float money, final String gameGoodsNo, final String gamePayParam, String goodsName, final PayCallBack callBack) {
        String isPay = MetaDataUtil.getKey(activity, "SDK_TYPE");
        if (TextUtils.equals(isPay, "2")) {
            String stringBid = activity.getResources().getString(R.string.string_Prohibit_recharging);
            CHToast.show(activity, stringBid);
            return;
        }
        FileUtil.saveLogToDevice(activity, "-----------------onlinePay:" + gameOrderNo + "-----------------");
        // An empty skuId fails at once through callBack with SKU_NULL_ERROR. This path calls
        // callBack without a null test, so it must be non-null here.
        if (TextUtils.isEmpty(skuId)) {
            LogUtil.debugLog("skuid is empty:" + skuId);
            callBack.failed(MuuConsts.SKU_NULL_ERROR, "sku is empty");
            return;
        }
        // Rapid repeat taps are ignored with no callback, so the caller cannot tell a dropped call
        // from one still in progress.
        if (ViewUtil.isFastClick()) {
            return;
        }
        LogUtil.debugLog("onlinePay:" + gameOrderNo + "_" + skuId + "_" + money + "_" + gameGoodsNo + "_" + gamePayParam + "_" + goodsName);
        if (TextUtils.equals(isPay, "3")) {
            SdkSession sdkSession = SdkSession.getInstance();
            // GameInfo is read without a null check, so this route needs enterGame to have run
            // first.
            GameInfo gameInfo = sdkSession.getGameInfo();
            Map<String, String> bodyParameter = new HashMap<String, String>();
            bodyParameter.put("orderNo", gameOrderNo);
            bodyParameter.put("game_id", String.valueOf(sdkSession.getAppId()));
            bodyParameter.put("playerId", gameInfo.roleId);
            bodyParameter.put("userId", sdkSession.getCurrentUserId());


            bodyParameter.put("timestamp", DeviceUtil.getUnixTimestamp());
            bodyParameter.put("productId", skuId);
            // The core order fields go through NetworkUtils.getBodyParameter first. Amount,
            // server, product text, extra data, package and locale fields are appended to the
            // returned map afterwards.
            Map<String, String> params = NetworkUtils.getBodyParameter(bodyParameter);

            bodyParameter.put("deviceId", sdkSession.getAdid());//adjust id
            params.put("deviceNo", sdkSession.getDeviceNo());//deviceno

            // The amount is formatted with String.valueOf(float), e.g. 4.99f gives "4.99" and 5f
            // gives "5.0".
            params.put("postAmount", String.valueOf(money));
            params.put("serverId", gameInfo.serverNo);
            params.put("productDesc", goodsName);

            params.put("productName", gameGoodsNo);
            params.put("extra", gamePayParam);
            params.put("packageId", isPay);
            // Language and country are uppercased, e.g. a vi_VN preference sends "VI" and "VN".
            params.put("language", LanguageUtils.getSystemPreferredLanguage().getLanguage().toUpperCase());
            params.put("country", LanguageUtils.getSystemPreferredLanguage().getCountry().toUpperCase());
            // The whole map becomes one JSON object, which CryptionUtil.enBase64 encodes into the
            // data query parameter below.
            String postParams = new JSONObject(params).toString();
            LogUtil.debugLog(TAG, "post:add_key_params_" + postParams);
            String url = HttpConsts.HOST_RECHARGE;
            // With online hosting on and Service_Type metadata equal to "1", the base URL is the
            // payment URL saved in preferences plus a trailing slash. Otherwise HOST_RECHARGE is
            // used as is. If no URL was saved, the base is just "/".
            if (HttpConsts.HOST_RECHARGE_ONLINE) {
                String string = MetaDataUtil.getKey(activity, "Service_Type");
                if (TextUtils.equals("1", string)) {
                    url = SpUtil.getString(activity, MuuConsts.SP_PAYMENT_URL, "") + "/";
                }
            }
            String data = CryptionUtil.enBase64(postParams);
            // Passes false as the browser flag, whereas openRecharge passes true.
            WebviewUtils.isOpenByBrowser(activity, false, url + "purchase/index?data=" + data);
            return;


        }
        if (TextUtils.equals(isPay, "4")) {
            String url = HttpConsts.HOST_RECHARGE;
            if (HttpConsts.HOST_RECHARGE_ONLINE) {
                String string = MetaDataUtil.getKey(activity, "Service_Type");
                if (TextUtils.equals("1", string)) {
                    url = SpUtil.getString(activity, MuuConsts.SP_PAYMENT_URL, "") + "/";
                }
            }
            // The auto-login URL carries the app ID, an MD5 of the current user ID, the Base64
            // token, the locale and package_id=4.
            WebviewUtils.isOpenByBrowser(activity, false, (url + "login/autoLogin?game_id=" + SdkSession.getInstance().getAppId()
                    + "&userid=" + CryptionUtil.encodeMd5(SdkSession.getInstance().getCurrentUserId()) + "&token=" + CryptionUtil.enBase64(SdkSession.getInstance().getToken())
                    + "&language=" + LanguageUtils.getSystemPreferredLanguage().getLanguage().toUpperCase()
                    + "&country=" + LanguageUtils.getSystemPreferredLanguage().getCountry().toUpperCase() + "&package_id=4"));
            return;
        }
        // The loading dialog is stopped on every failure path. paySuccess does not stop it, so on
        // success the billing flow is left to handle it.
        LoadingDialog.start(activity);
        GoogleProductMgr.getInstance().getProductInfo(skuId, new QueryProductCallBack() {
            @Override
            public void success(ProductDetails productDetails) {
                // The Adjust checkout event fires as soon as product details arrive, before any
                // server order exists.
                AdjustMgr.getInstance().checkout(productDetails);
                LogUtil.debugLog(TAG, "get product success:" + productDetails.toString());
                FileUtil.saveLogToDevice(activity, "|  GetProductInfo success__:" + gameOrderNo);
                // payToOnline receives gameGoodsNo in its skuId position, while the Play product
                // itself travels in productDetails.
                RalleRo.payToOnline(activity, gameOrderNo, money, gamePayParam, gameGoodsNo, productDetails, new PayListener() {
                    @Override
                    public void paySuccess(String msg) {
                        if (callBack != null) {
                            callBack.success(msg);
                        }

                    }

                    @Override
                    public void payFail(int code, String msg) {
                        LoadingDialog.stop();
                        if (callBack != null) {
                            callBack.failed(code, msg);
                        }
                    }
                });
            }

            @Override
            public void failed(int code, String msg) {
                FileUtil.saveLogToDevice(activity, "|  GetProductInfo failed__:" + code + "__" + msg);
                LoadingDialog.stop();
                if (callBack != null) {
                    callBack.failed(code, msg);
                }
            }
        });
    }


    /**
     * Lets the player choose between in-app payment, which reruns onlinePay with the same
     * arguments, and the web recharge page. Both this method and onlinePay pass through
     * ViewUtil.isFastClick, so the pay button is gated a second time when tapped.
     */
    public static void showPayDialog(Activity activity, final String gameOrderNo, String skuId, final float money, final String gameGoodsNo, final String gamePayParam, String goodsName, final PayCallBack callBack) {
        if (ViewUtil.isFastClick()) {
            return;
        }
        ShowPayDialog showPayDialog = new ShowPayDialog(activity, new OnDialogPayListener() {
            @Override
            public void onlinePayClick() {
                onlinePay(activity, gameOrderNo, skuId, money, gameGoodsNo, gamePayParam, goodsName, callBack);
            }

            @Override
            public void goToPayClick() {
                openRecharge(activity);
            }
        });
        // The dialog can be dismissed without a choice. callBack is not passed to the dialog, so
        // dismissal reports nothing.
        showPayDialog.setCancel(true);
        showPayDialog.show();

    }

    /**
     * Keeps a SPLIT_STRING-joined list of order numbers in preferences. A number already present
     * is reported as a Firebase custom event; otherwise it is appended. The first append starts
     * from "", so the stored list begins with the separator, e.g. "" then "A" becomes
     * SPLIT_STRING+"A".
     */
    private static void checkSameOrder(Context context, String ordersn) {
        String lastOrder = SpUtil.getString(context, MuuConsts.SP_ORDER_LIST, "");
        LogUtil.debugLog("checkSameOrder:" + lastOrder);
        List<String> list = Arrays.asList(lastOrder.split(MuuConsts.SPLIT_STRING));
        if (list.contains(ordersn)) {
            customBuryingPoint(null, "相同订单");
        } else {
            SpUtil.putString(context, MuuConsts.SP_ORDER_LIST, lastOrder + MuuConsts.SPLIT_STRING + ordersn);

        }
    }

    /**
     * 调用google支付
     *
     * @param activity
     * @param gameOrderNo
     * @param gamePayMoney
     * @param gamePayParam
     * @param skuId
     * @param payListener
     */
    private static void payToOnline(final Activity activity, final String gameOrderNo, final float gamePayMoney,
                                    final String gamePayParam, final String skuId, ProductDetails productDetails, final PayListener payListener) {
        // An offline device fails immediately through payFail, before any server call, and
        // onlinePay's payFail stops the loading dialog. The toast is posted with runOnUiThread, so
        // it shows whichever thread ran the product-query callback.
        boolean netWorkState = NetworkUtils.isNetworkConnected(activity);
        if (!netWorkState) {
            //支付回调 失败信息
            payListener.payFail(30004, "Network unavailable");
            FileUtil.saveLogToDevice(activity, "|  " + "Network unavailable");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CHToast.show(activity, "Network unavailable");
                }
            });
            return;
        }
        FileUtil.saveLogToDevice(activity, "|  Send request OrderInfo");
        // The server creates the order first. The first element of its reply is the order ID
        // passed to launchGoogleFlow along with the same productDetails and listener, so billing
        // results reach the caller through payListener.
        UserRequestApi.getPayOrder(gameOrderNo, gamePayMoney, gamePayParam, skuId, productDetails, new IRequestListener<List<String>>() {
            @Override
            public void success(List<String> datas) {
                final String orderId = datas.get(0);

                FileUtil.saveLogToDevice(activity, "|  GetOrderInfo_Success:" + orderId);
                GoogleProductMgr.getInstance().launchGoogleFlow(activity, orderId, productDetails, payListener);
            }

            @Override
            public void failed(int code, String msg) {
                FileUtil.saveLogToDevice(activity, "|  GetOrderInfo_failed" + code + "_" + msg);
                // On order failure the loading dialog is stopped here and again by onlinePay's
                // payFail, and the toast shows the server message.
                LoadingDialog.stop();
                CHToast.show(activity, msg);
                if (payListener != null) {
                    payListener.payFail(code, msg);
                }
            }
        });


    }


    /**
     * 退出登录
     *
     * @param activity
     * @param logoutCallBack
     */
    public static void logoutAccount(Activity activity, LogoutCallBack logoutCallBack) {
        // Sends the logout request without a listener, runs LogoutRequestApi.exit, then switches
        // account. LogoutSuccess fires only when SwitchAccountMgr runs the completion Runnable,
        // which login relies on to start the next login.
        LogoutRequestApi.logout(activity, null);
        LogoutRequestApi.exit();
        SwitchAccountMgr.doSwitch(activity, activity.getApplication(), new Runnable() {
            @Override
            public void run() {
                if (logoutCallBack != null) {
                    logoutCallBack.LogoutSuccess();
                }
            }
        });
    }

    public static void openRecharge(Activity activity) {
        if (ViewUtil.isFastClick()) {
            return;
        }
        // Chooses the base URL the same way as onlinePay's web routes, but adds no package_id and
        // passes true as the browser flag.
        String url = HttpConsts.HOST_RECHARGE;
        if (HttpConsts.HOST_RECHARGE_ONLINE) {
            String string = MetaDataUtil.getKey(activity, "Service_Type");
            if (TextUtils.equals("1", string)) {
                url = SpUtil.getString(activity, MuuConsts.SP_PAYMENT_URL, "") + "/";
            }
        }
        WebviewUtils.isOpenByBrowser(activity, true, (url + "login/autoLogin?game_id=" + SdkSession.getInstance().getAppId()
                + "&userid=" + CryptionUtil.encodeMd5(SdkSession.getInstance().getCurrentUserId()) + "&token=" + CryptionUtil.enBase64(SdkSession.getInstance().getToken())
                + "&language=" + LanguageUtils.getSystemPreferredLanguage().getLanguage().toUpperCase()
                + "&country=" + LanguageUtils.getSystemPreferredLanguage().getCountry().toUpperCase()));
    }

    public static void setFloatToShow() {
        // Does nothing unless MuuFloatClass reports isFloatShow as true.
        if (!MuuFloatClass.getInstance().isFloatShow()) {
            return;
        }
        MuuFloatClass.getInstance().setFloatToShow();
    }


    /**
     * Sends one event to Adjust and one to Firebase, each only when its name is non-empty; either
     * name may be null. When the start activity's preferences hold muu_sdk_is_white = "1", a
     * TipsDialog with both names is shown first. Firebase events are also uploaded to the server
     * tagged with the current roleId. Before enterGame has stored a GameInfo that upload is
     * skipped, though Firebase still gets the event.
     */
    public static void customBuryingPoint(String adjustEvent, String firebaseEvent) {
        LogUtil.debugLog("customBuryingPoint__:" + adjustEvent + ";;" + firebaseEvent);
        if (SdkSession.getInstance().getStartActivity() != null) {
            String isWhite = SpUtil.getString(SdkSession.getInstance().getStartActivity(), "muu_sdk_is_white", "0");
            if (TextUtils.equals(isWhite, "1")) {
                new TipsDialog(SdkSession.getInstance().getStartActivity(), adjustEvent, firebaseEvent).show();
            }
        }
        if (adjustEvent != null && !TextUtils.isEmpty(adjustEvent)) {
            AdjustMgr.getInstance().customAdjust(adjustEvent);
        }
        if (firebaseEvent != null && !TextUtils.isEmpty(firebaseEvent)) {
            FirebaseMgr.getInstance().customFirebase(firebaseEvent);
            if (SdkSession.getInstance().getGameInfo() != null) {
                UserRequestApi.uploadGameEventLog(firebaseEvent, SdkSession.getInstance().getGameInfo().roleId, null);
            } else {
                LogUtil.debugLog("customBuryingPoint__game info is null");
            }
        }

    }

    public static void getGoogleTranslate(final String sourceText, String targetCode, final OnGoogleTranslateListener onGoogleTranslateListener) {
        // Returns the response map's "text" entry paired with the original sourceText. Unlike the
        // share and gift methods, the listener is not re-posted to the UI thread.
        UserRequestApi.getGoogleTranslate(sourceText, targetCode, new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> map) {
                if (onGoogleTranslateListener != null) {
                    onGoogleTranslateListener.success(sourceText, map.get("text"));
                }
            }

            @Override
            public void failed(int code, String msg) {
                if (onGoogleTranslateListener != null) {
                    onGoogleTranslateListener.failed(code, msg);
                }
            }
        });
    }

    public static String getSystemLanguage() {
        // Joins language and country with three underscores, e.g. "vi___VN". The country part is
        // empty for a language-only locale, e.g. "en___".
        return LanguageUtils.getSystemPreferredLanguage().getLanguage() + "___" + LanguageUtils.getSystemPreferredLanguage().getCountry();
    }

    /**
     * facebook分享
     *
     * @param activity 调用者
     * @param link     分享url
     * @param callback 回调方法
     */
    public static void openFacebookShare(Activity activity, String link, OnFacebookShareListener callback) {
        LogUtil.debugLog("openFacebookShare:" + link);
        // Results from the share dialog reach FbLogic only when the host forwards them through
        // handleActivityResult.
        FbLogic.getInstance().openShare(activity, link, callback);
    }


    /**
     * zalo分享
     *
     * @param activity 调用上下文
     * @param link     分享url
     * @param msg
     */
    public static void openZaloShare(final Activity activity, final String link, final String msg, final OnZaloShareListener onZaloShareListener) {
        // Sets the message and link only when each is non-empty, and uses the package name as the
        // app name. The gift request and the Zalo share start independently. The caller's listener
        // reflects only the gift request result, posted to the UI thread; the share outcome is
        // only logged.
        LogUtil.debugLog("openZaloShare:" + link);
        FeedData feedData = new FeedData();
        if (!TextUtils.isEmpty(msg)) {
            feedData.setMsg(msg);
        }

        if (!TextUtils.isEmpty(link)) {
            feedData.setLink(link);
        }
        feedData.setAppName(activity.getPackageName());// appname
        // Created once and kept in the static field, so every later share reuses the same logging
        // callback.
        if (null == zaloPluginCallback) {
            zaloPluginCallback = new ZaloPluginCallback() {
                @Override
                public void onResult(boolean isSuccess, int errorCode, String action, String data) {
                    LogUtil.debugLog("openZaloShare_result:" + isSuccess + "__" + errorCode + "__" + action + "__" + data);
                }
            };
        }
        UserRequestApi.sendGift(9, new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> stringStringMap) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (onZaloShareListener != null) {
                            onZaloShareListener.onSuccess();
                        }
                    }
                });
            }

            @Override
            public void failed(final int code, final String msg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (onZaloShareListener != null) {
                            onZaloShareListener.onError(code + ":" + msg);
                        }
                    }
                });
            }
        });
        OpenAPIService.getInstance().shareFeed(activity, feedData, zaloPluginCallback, true);


    }

    public static void goToComment(final Activity activity, int duration, final OnCommentListener onCommentListener) {
        LogUtil.debugLog(TAG, "goToComment:" + duration);
        // The in-app review flow is always launched. Only a duration of exactly 0 also requests
        // the gift and reports to onCommentListener; any other value produces no callback.
        GoogleCoreMgr.getInstance().launchReviewFlow(activity);
        if (duration == 0) {
            UserRequestApi.sendGift(14, new IRequestListener<Map<String, String>>() {
                @Override
                public void success(Map<String, String> stringStringMap) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (onCommentListener != null) {
                                onCommentListener.onSuccess();
                            }
                        }
                    });
                }

                @Override
                public void failed(final int code, final String msg) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (onCommentListener != null) {
                                onCommentListener.onFailed(code, msg);
                            }
                        }
                    });
                }
            });
        }
    }

    public static void openBrowser(final Activity activity, String url, final int advertId, final OnOpenBrowserListener onOpenBrowserListener) {
        // Opens the URL and, without waiting for the page, requests the gift for advertId. The
        // listener receives that request's result on the UI thread.
        WebActivity.openByBrowser(activity, url);
        UserRequestApi.sendGift(advertId, new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> stringStringMap) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (onOpenBrowserListener != null) {
                            onOpenBrowserListener.onSuccess();
                        }
                    }
                });
            }

            @Override
            public void failed(final int code, final String msg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (onOpenBrowserListener != null) {
                            onOpenBrowserListener.onFailed(code, msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * 用除母包以外的Activity 进入游戏  如一些support 包的Activity
     *
     * @param context
     * @return
     */
    public static ContextThemeWrapper getContextThemeWrapper(Context context) {
        // Captures the configuration of the context returned by LanguageUtils.attachBaseContext
        // once, for every later override.
        Context newBase = LanguageUtils.attachBaseContext(context);
        final Configuration override = newBase.getResources().getConfiguration();
        // The theme is looked up by name through ViewUtil.getStyleRs. Any override configuration
        // applied later is replaced with the captured one, so the wrapped activity keeps the
        // attached context's locale and settings.
        return new ContextThemeWrapper(newBase, ViewUtil.getStyleRs(newBase, "Theme_AppCompat_Empty")) {
            @Override
            public void applyOverrideConfiguration(Configuration overrideConfiguration) {
                if (overrideConfiguration != null) {
                    overrideConfiguration.setTo(override);
                }
                super.applyOverrideConfiguration(overrideConfiguration);
            }
        };
    }

    public static Configuration getConfiguration(Configuration configuration) {
        // Overwrites the given configuration in place with the application context's
        // configuration, except uiMode, which is restored. Night-mode changes therefore survive
        // while every other field follows the app context. With no app context or a null argument,
        // the input is returned unchanged.
        Context context = SdkSession.getInstance().getAppContext();
        if (context != null && configuration != null) {
            int uiMode = configuration.uiMode;
            configuration.setTo(context.getResources().getConfiguration());
            configuration.uiMode = uiMode;
        }
        return configuration;
    }
}
