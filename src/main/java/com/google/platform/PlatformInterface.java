/*
 * Bridges a Unity game and a pluggable third-party platform SDK on Android. init stores the game
 * activity, loads a JSON config from the SdkCfg.bytes asset and creates the platform object, but
 * defers platform, ad-tracking and statistics setup until the privacy callback reports agreement.
 * The game pushes account and role data in through DealMessage, which caches it in a shared
 * PlatformStatisticsData, reports some events to Tracking and ThirdStatistics, and then forwards
 * the message to the platform. Results go back through sendU3dMessage to the Unity object named by
 * SetListener, and most activity lifecycle calls are relayed to the platform and to
 * ActivityLifeCirleMgr. All state is static, so init must run before the methods that use
 * mActivity or sPlatform.
 */
package com.google.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.hume.readapk.HumeSDK;
import com.solsario.tracking.sdk.Tracking;
import com.google.privacy.MixsPrivacyCallback;
import com.google.privacy.MixsPrivacyHelper;
import com.google.thirdPlatform.ThirdPlatformAd;
import com.google.thirdPlatform.ThirdPlatformFactory;
import com.google.utilities.IUnityPlayer;
import com.google.utilities.MixsBaseContext;
import com.google.utils.MixsLog;
import com.google.utils.MixsSdkEngine;
import com.google.utils.XXPermissionHelper;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformInterface {

    /**
     * Name of the Unity game object that receives every sendU3dMessage call; it stays null until
     * SetListener runs.
     */
    private static String mListenerName;
    /**
     * Loaded in init from the "isFirstUse" preferences file; true until the user first agrees to
     * the privacy prompt, after which false is committed.
     */
    private static boolean isFirstUse;
    /**
     * Makes InitSdkCfg read the asset at most once, whether attachBaseContext or init calls it
     * first; it is set before the read, so a failed read leaves mSdkCfgJson null and is not tried
     * again.
     */
    private static boolean m_haveInitCfg = false;
    /**
     * Set when an ad key is found in manifest metadata or in the SDK config; every Tracking report
     * in DealMessage and the level report check it first.
     */
    private static boolean mHaveAdTracking = false;
    /**
     * Set by PDTEnterGame and reset by ClearData, so level changes reach ThirdStatistics only
     * between entering the game and the next logout.
     */
    private static boolean mEnteredGame = false;
    //用来渠道通用上报
    private static PlatformStatisticsData sStatisticsData = new PlatformStatisticsData();
    /**
     * Created by ThirdPlatformFactory in init; each delegating method checks it for null and falls
     * back to a default such as 0, false or "".
     */
    static IThirdPlatform sPlatform;
    /**
     * Game activity taken from the Unity player in init; preferences, permission requests,
     * resources and locale all go through it, so those methods need init to have run.
     */
    private static Activity mActivity;
    /**
     * Parsed JSON object from the SdkCfg.bytes asset, read through getMixsSdkCfg, which returns ""
     * for every key while this is null.
     */
    private static JSONObject mSdkCfgJson;

    /**
     * Integer message types the game passes to DealMessage; only some have local handling there,
     * but each one is also passed on to the platform.
     */
    public class PlatformDealType {
        public static final int PDTSetAreaID = 1;
        public static final int PDTSetAreaName = 2;
        public static final int PDTSetRoleID = 3;
        public static final int PDTSetRoleName = 4;
        public static final int PDTSetRoleLevel = 5;
        public static final int PDTSetRoleJob = 6;
        public static final int PDTSetGold = 7;
        public static final int PDTSetYuan = 8;
        public static final int PDTSetCorpName = 9;
        public static final int PDTSetFightVal = 10;
        public static final int PDTCreateRole = 11;
        public static final int PDTEnterGame = 12;
        public static final int PDTUserCenter = 13;
        public static final int PDTSetVipLevel = 14;
        public static final int PDTSetRoleCreateTime = 15;
        public static final int PDTExitGame = 16;
        public static final int PDTSetPayUrl = 17;
        public static final int PDTChargeSuccess = 18;
        public static final int PDTSetGender = 19;
        public static final int PDTAuthInfo = 20;
        public static final int PDTSelectRole = 21;
        public static final int PDTUpgrade = 22;
        public static final int PDTAuthFailed = 23;
        public static final int PDTTurorialCompletion = 24;
        public static final int PDTAchievementUnlocked = 25;
        public static final int PDTSubscribeMonthCard = 26;
        public static final int PDTFirstPay = 27;
        public static final int PDTDailycheck = 28;
        public static final int PDTShowCustomerService = 29;
        public static final int PDTShowFullBanner = 30;
        public static final int PDTFinishLoading = 31;
        public static final int PDTNaver = 32;
        public static final int PDTUpgradeSuc = 33;
        public static final int PDTLoadDir = 34;
        public static final int PDTLoadDirSuc = 35;
        public static final int PDTLevelStage = 36;//通关上报
        public static final int PDTEventLog = 37;
        public static final int PDTClickStore = 38;//点击充值
        public static final int PDTClickCurrencyAdd = 39;//游戏里面点击金币充值
        public static final int PDTClickVnWebCharge = 40;//越南网页点击充值
        public static final int PDTSetMergeAreaID = 41;//合服区服ID
        public static final int PDTSetMergeAreaName = 42;//合服区服名
        public static final int PDTCustomData = 1000;//自定义
    }


    /**
     * A String value is returned as is and an Integer is turned into text, so 5 gives "5"; a
     * missing key or a value of any other type gives "".
     */
    public static String readMetaString(Bundle metaInfo, String key) {
        if (!metaInfo.containsKey(key)) {
            return "";
        }

        Object obj = metaInfo.get(key);
        if (obj instanceof String) {
            return (String) obj;
        } else if (obj instanceof Integer) {
            return String.valueOf(obj);
        }

        return "";
    }

    /**
     * Order matters: the Unity player is registered so messages can be sent, the engine is started
     * so checkInit passes, the config is loaded before any getMixsSdkCfg call, and cached data is
     * cleared before the platform object exists.
     */
    public static void init(IUnityPlayer unityPlayer, String appName, Bundle savedInstanceState) {
        Log.e("Unity", "init ");
        MixsBaseContext.SetUnityPlayer(unityPlayer);
        mActivity = unityPlayer.GetGameActivity();

        MixsLog.enableLog(false);
        MixsSdkEngine.getInstance().start();
        PlatformConfig.Init(mActivity);
        ClearData();
        InitSdkCfg(mActivity);
        sPlatform = ThirdPlatformFactory.create();

        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("isFirstUse", Context.MODE_PRIVATE);
        isFirstUse = sharedPreferences.getBoolean("isFirstUse", true);

        // Platform init, ad tracking and statistics start only in agree(); cancel() does nothing,
        // so declining leaves sPlatform created but never initialized.
        MixsPrivacyHelper.getInstance().Init(mActivity, new MixsPrivacyCallback() {
            @Override
            public void agree() {
                // savedInstanceState is captured from init's own parameter and used only once the
                // user agrees.
                if (sPlatform != null)
                    sPlatform.initWithInstance(mActivity, savedInstanceState);
                Bundle meta = PlatformConfig.GetMetaData();
                String adKey = readMetaString(meta, "AdAppKey");
                // Written only on the first agreement, so later launches read false from the
                // preferences file.
                if (isFirstUse) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("isFirstUse", false);
                    editor.commit();
                }
                // A non-empty MixsTeaAppID config value makes the metadata branch below take its
                // CID from HumeSDK instead of the manifest.
                String tdgaAppKey = getMixsSdkCfg("MixsTeaAppID");
                // Manifest metadata wins: when it has an AdAppKey, all tracking values come from
                // metadata and the Mixs-prefixed config keys of the else branch are not read.
                if (!TextUtils.isEmpty(adKey)) {
                    mHaveAdTracking = true;
                    String adchan = readMetaString(meta, "AdChannel");
                    String advid = readMetaString(meta, "AID");
                    String adcid = readMetaString(meta, "CID");
                    if (!TextUtils.isEmpty(tdgaAppKey)) {
                        // The HumeSDK channel replaces the manifest CID whenever MixsTeaAppID is
                        // set, with no check that the channel is non-empty.
                        adcid = HumeSDK.getChannel(mActivity);
                        MixsLog.Log("cid = " + adcid);
                    }
                    String subChannel = readMetaString(meta, "SubChannel");
                    //广告上报
                    Tracking.init(mActivity, adKey, advid, adcid, adchan, subChannel, false);
                } else {
                    // Falls back to the SDK config; if AdAppKey is empty here too, Tracking.init
                    // is skipped and mHaveAdTracking keeps its earlier value.
                    adKey = getMixsSdkCfg("AdAppKey");
                    if (!TextUtils.isEmpty(adKey)) {
                        mHaveAdTracking = true;
                        String adchan = getMixsSdkCfg("MixsAdChannel");
                        String advid = getMixsSdkCfg("MixsAID");
                        String adcid = getMixsSdkCfg("MixsCID");
                        // The CID starts as the config's MixsCID, is replaced by a non-empty
                        // HumeSDK channel, and is replaced again by the ChannelReaderUtil channel
                        // when the manifest has GDTActionSetID, so the last matching source wins.
                        String HUMEChannel = HumeSDK.getChannel(mActivity);
                        if (!TextUtils.isEmpty(HUMEChannel)) {
                            adcid = HUMEChannel;
                        }
                        if (!TextUtils.isEmpty(readMetaString(meta, "GDTActionSetID"))) {
                            adcid = ChannelReaderUtil.getChannel(mActivity);
                        }
                        String subChannel = getMixsSdkCfg("MixsSubChannel");
                        //广告上报
                        Tracking.init(mActivity, adKey, advid, adcid, adchan, subChannel, false);
                    }
                }
                // Runs whether or not an ad key was found; the channel name comes from sPlatform,
                // which exists by now because init created it before registering this callback.
                String teaDeviceKey = readMetaString(meta, "MixsTDID");
                ThirdStatistics.init(mActivity, teaDeviceKey, PlatformInterface.getChannelName());
            }

            @Override
            public void cancel() {

            }
        });

    }

    public static Activity getCurActivity() {
        return mActivity;
    }

    /**
     * Copies the asset byte by byte into a buffer, turns it into a string with the default charset
     * and parses it as one JSON object; a missing asset or invalid JSON is printed and swallowed,
     * leaving the config null.
     */
    private static void InitSdkCfg(Context context) {
        if (m_haveInitCfg == true)
            return;

        m_haveInitCfg = true;
        try {
            InputStream inputStream = context.getResources().getAssets().open("SdkCfg.bytes");
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            int c;
            while ((c = inputStream.read()) != -1) {
                arrayOutputStream.write(c);
            }
            String cfg = arrayOutputStream.toString();
            mSdkCfgJson = new JSONObject(cfg);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Does nothing before init has created the platform.
     */
    public static void initThirdSdk() {
        MixsLog.Log("on init thrid sdk");
        IThirdPlatform splatform = PlatformInterface.sPlatform;
        if (splatform != null) {
            splatform.initThirdSdk();
        }
    }


    public static void SetListener(String listenerName) {
        mListenerName = listenerName;
    }

    /**
     * A null result is sent as an empty string, so the Unity side always receives a string
     * payload.
     */
    public static void sendU3dMessage(String methodName, JSONObject result) {
        if (result != null) {
            MixsBaseContext.UnitySendMessage(mListenerName, methodName, result.toString());
        } else {
            MixsBaseContext.UnitySendMessage(mListenerName, methodName, "");
        }

    }

    /**
     * Returns 1 as soon as quick login succeeds, without calling login; otherwise the platform's
     * login result is returned, and 0 when there is no platform.
     */
    public static int doSdkLogin() {
        MixsLog.Log("on call sdk login");
        if (sPlatform != null) {
            if (sPlatform.quickLogin()) {
                return 1;
            }
            return sPlatform.login();
        } else {
            Log.e("Unity", "splatform is null");
        }
        return 0;
    }

    /**
     * Run in init and on platform logout, so no account or role data and no entered-game state
     * carry over from a previous session.
     */
    private static void ClearData() {
        MixsLog.Log("on clear data");
        sStatisticsData.ClearData();
        mEnteredGame = false;
    }

    public static void onLoginSuccess(JSONObject Result) {
        sendU3dMessage("LoginSuccess", Result);
    }

    public static void onLoginCancel(JSONObject Result) {
        sendU3dMessage("LoginCancel", Result);
    }

    public static void onPaySuccess(JSONObject Result) {
        sendU3dMessage("onPaySuccess", Result);
    }

    /**
     * The reason code becomes the payload, so reson 2 sends {"type":2}; a JSON error is printed
     * and no message is sent.
     */
    public static void onPayCancel(int reson) {
        try {
            JSONObject result = new JSONObject();
            result.put("type", reson);

            sendU3dMessage("onPayCancel", result);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is sent as a number, so true gives {"showGameExit":1} and false gives 0.
     */
    public static void OnPlatformExit(boolean showGameExit) {
        try {
            JSONObject result = new JSONObject();
            result.put("showGameExit", showGameExit ? 1 : 0);
            sendU3dMessage("OnPlatformExit", result);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void GameToPlatformLogout() {
        MixsLog.i(MixsLog.TAG, "GameToPlatformLogout");
        if (sPlatform != null) {
            sPlatform.GameToPlatformLogout();
        }
    }

    /**
     * Cached data is cleared before the game is told, so getters already return reset values while
     * the game handles the logout.
     */
    public static void PlatformToGameLogout() {
        MixsLog.i(MixsLog.TAG, "PlatformToGameLogout");
        if (mHaveAdTracking) {
            try {
                Integer.parseInt(getAccountID());
                Long.parseLong(getRoleID());
                Integer.parseInt(getAreaID());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ClearData();


        try {
            JSONObject data = new JSONObject();
            // A fixed one-field object is sent, so the game receives a non-empty JSON body.
            data.put("test", "test");
            sendU3dMessage("PlatformToGameLogout", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //危险权限请求
    public static void RequestPermission(String pn) {
        MixsLog.Log("sdk RequestPermission");
        XXPermissionHelper.RequestPermission(mActivity, pn);
    }

    /**
     * Expects a JSON array of permission names such as ["a","b"] and asks for all of them in one
     * call; malformed JSON is printed and nothing is requested.
     */
    public static void RequestPermissionList(String permissionJson) {
        MixsLog.Log("sdk RequestPermission array");
        try {
            JSONArray array = new JSONArray(permissionJson);
            List<String> permissionList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                permissionList.add(array.getString(i));
            }
            String[] permissions = permissionList.toArray(new String[permissionList.size()]);
            XXPermissionHelper.RequestPermission(mActivity, permissions);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This and the getters below return values cached by DealMessage, which ClearData resets on
     * logout.
     */
    public static String getAccountID() {
        return sStatisticsData.m_accountID;
    }

    public static String getGender() {
        return sStatisticsData.m_gender;
    }

    public static String getRoleID() {
        return sStatisticsData.m_roleID;
    }

    public static String getAreaID() {
        return sStatisticsData.m_areaID;
    }

    public static String getAreaName() {
        return sStatisticsData.m_areaName;
    }

    public static String getRoleName() {
        return sStatisticsData.m_roleName;
    }

    public static String getLevel() {
        return sStatisticsData.m_roleLevel;
    }

    public static String getRoleJob() {
        return sStatisticsData.m_roleJob;
    }

    public static String getGameGoldBalance() {
        return sStatisticsData.m_gameGoldBalance;
    }

    public static String getFightVal() {
        return sStatisticsData.m_fightVal;
    }

    public static String getRMBVal() {
        return sStatisticsData.m_rmbVal;
    }

    public static String getGameUnionName() {
        return sStatisticsData.m_gameUnionName;
    }

    public static String getVipLv() {
        return sStatisticsData.m_vipLv;
    }

    public static String getRoleCreateTime() {
        return sStatisticsData.m_roleCreateTime;
    }

    public static String getMergeAreaID() {
        return sStatisticsData.m_mergeAreaId;
    }

    public static String getMergeAreaName() {
        return sStatisticsData.m_mergeAreaName;
    }


    /**
     * Looks up the string resource named "app_name" in the app's own package at runtime; returns
     * "" before init sets the activity.
     */
    public static String getAppName() {
        String appName = "";
        if (mActivity != null) {
            Resources resources = mActivity.getResources();
            appName = mActivity.getString(resources.getIdentifier("app_name", "string", mActivity.getPackageName()));
        }
        return appName;
    }

    /**
     * Falls back to "" before init; GetChannelName further down reads a config value instead.
     */
    public static String getChannelName() {
        if (sPlatform != null) {
            return sPlatform.getChannelName();
        }
        return "";
    }

    /**
     * Returns 0 when no platform exists; otherwise the platform decides the result.
     */
    public static int ExitGame() {
        if (sPlatform != null) {
            return sPlatform.exitGame();
        }
        return 0;
    }

    /**
     * The call is dropped with no callback when no platform exists.
     */
    public static void doSdkPay(String orderID, String goodsID, String goodsName, int quantity, float amount, String extra) {
        if (sPlatform != null) {
            sPlatform.doSdkPay(orderID, goodsID, goodsName, quantity, amount, extra);
        }
    }

    public static boolean quickLogin() {
        if (sPlatform != null) {
            return sPlatform.quickLogin();
        }
        return false;
    }

    /**
     * This and the lifecycle relays below call the platform first and then ActivityLifeCirleMgr,
     * in that order.
     */
    public static void onStart() {
        if (sPlatform != null) {
            sPlatform.onStart();
        }
        ActivityLifeCirleMgr.getInstance().onStart();
    }

    public static void onStop() {
        if (sPlatform != null) {
            sPlatform.onStop();
        }
        ActivityLifeCirleMgr.getInstance().onStop();
    }

    /**
     * Also lets ThirdPlatformAd release its state before the manager's onDestroy runs.
     */
    public static void onDestroy() {
        if (sPlatform != null) {
            sPlatform.onDestroy();
        }
        ThirdPlatformAd.onDestroy();
        ActivityLifeCirleMgr.getInstance().onDestroy();
    }

    /**
     * Resume and pause also go to ThirdPlatformAd and ThirdStatistics, which take the activity
     * saved in init.
     */
    public static void onResume() {
        if (sPlatform != null) {
            sPlatform.onResume();
        }
        ThirdPlatformAd.onResume();
        ThirdStatistics.onResume(mActivity);
        ActivityLifeCirleMgr.getInstance().onResume();
    }

    public static void onPause() {
        if (sPlatform != null) {
            sPlatform.onPause();
        }
        ThirdPlatformAd.onPause();
        ThirdStatistics.onPause(mActivity);
        ActivityLifeCirleMgr.getInstance().onPause();
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        if (sPlatform != null) {
            sPlatform.onConfigurationChanged(newConfig);
        }
        ActivityLifeCirleMgr.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * Platform exceptions are swallowed so the config load still runs; when this runs before init,
     * sPlatform is null and only the config load and the ad-key check take effect.
     */
    public static void attachBaseContext(Context base) {
        try {
            if (sPlatform != null) {
                sPlatform.attachBaseContext(base);
            }
        } catch (Exception e) {

        }
        InitSdkCfg(base);
        String adKey;
        adKey = getMixsSdkCfg("AdAppKey");
        // Lets mHaveAdTracking become true from the config alone, before or without the privacy
        // agreement in init.
        if (!TextUtils.isEmpty(adKey)) {
            mHaveAdTracking = true;
        }
        ActivityLifeCirleMgr.getInstance().attachBaseContext(base);
    }

    public static void onSaveInstanceState(Bundle outState) {
        if (sPlatform != null) {
            sPlatform.onSaveInstanceState(outState);
        }
        ActivityLifeCirleMgr.getInstance().onSaveInstanceState(outState);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sPlatform != null) {
            sPlatform.onActivityResult(requestCode, resultCode, data);
        }
        ActivityLifeCirleMgr.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The only relay here that does not also go to ActivityLifeCirleMgr.
     */
    public static void onBackPressed() {
        if (sPlatform != null) {
            sPlatform.onBackPressed();
        }
    }

    public static void onNewIntent(Intent intent) {
        if (sPlatform != null) {
            sPlatform.onNewIntent(intent);
        }
        ActivityLifeCirleMgr.getInstance().onNewIntent(intent);
    }

    public static void onRestart() {
        if (sPlatform != null) {
            sPlatform.onRestart();
        }
        ActivityLifeCirleMgr.getInstance().onRestart();
    }

    public static void onRequestPermissionsResult(int requestCode,
                                                  String[] permissions,
                                                  int[] grantResults) {
        if (sPlatform != null) {
            sPlatform.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        ActivityLifeCirleMgr.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Each type first updates the cached statistics or sends reports here, then is passed on to
     * the platform; types with no case, such as PDTCustomData, only reach the platform.
     */
    public static void DealMessage(int type, String mess) {
        MixsLog.Log("type is " + type + " mess is " + mess);
        switch (type) {
            case PlatformDealType.PDTSelectRole: {

            }
            break;
            // Account ID, area ID and level must be integer strings; if one fails to parse, the
            // reports after it are skipped, though setUinInfo may already have run.
            case PlatformDealType.PDTEnterGame: {
                mEnteredGame = true;
                if (mHaveAdTracking) {
                    try {
                        Tracking.setUinInfo(Integer.valueOf(getAccountID()), GetRegion(), GetChannelName());
                        Tracking.setRoleInfo(getRoleID(), Integer.valueOf(getAreaID()), Integer.valueOf(getLevel()), getRoleName());
                        Tracking.reportLogin();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case PlatformDealType.PDTSetRoleName: {
                sStatisticsData.m_roleName = mess;
                ThirdStatistics.tdgaSetAccountName(sStatisticsData.m_roleName);
            }
            break;
            // The level is always cached, but reported only after PDTEnterGame and with ad
            // tracking; a non-numeric level is printed and skipped.
            case PlatformDealType.PDTSetRoleLevel: {
                sStatisticsData.m_roleLevel = mess;
                if (mEnteredGame && mHaveAdTracking) {
                    try {
                        ThirdStatistics.tdgaSetLevel(Integer.parseInt(PlatformInterface.getLevel()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case PlatformDealType.PDTSetVipLevel: {
                sStatisticsData.m_vipLv = mess;
            }
            break;
            case PlatformDealType.PDTSetCorpName: {
                sStatisticsData.m_gameUnionName = mess;
            }
            break;
            case PlatformDealType.PDTSetPayUrl: {
            }
            break;
            case PlatformDealType.PDTSetYuan: {
                sStatisticsData.m_rmbVal = mess;
            }
            break;
            case PlatformDealType.PDTSetGold: {
                sStatisticsData.m_gameGoldBalance = mess;
            }
            break;
            case PlatformDealType.PDTClickStore: {
            }
            break;
            case PlatformDealType.PDTUpgrade: {
            }
            break;
            case PlatformDealType.PDTUpgradeSuc: {
            }
            break;
            case PlatformDealType.PDTSetFightVal: {
                sStatisticsData.m_fightVal = mess;
            }
            break;
            case PlatformDealType.PDTSetAreaID: {
                sStatisticsData.m_areaID = mess;
                // The area ID is also sent to ThirdStatistics as the game server.
                ThirdStatistics.tdgaSetGameServer(sStatisticsData.m_areaID);
            }
            break;
            case PlatformDealType.PDTSetAreaName: {
                sStatisticsData.m_areaName = mess;
            }
            break;
            case PlatformDealType.PDTSetRoleID: {
                sStatisticsData.m_roleID = mess;
            }
            break;
            case PlatformDealType.PDTSetRoleJob: {
                sStatisticsData.m_roleJob = mess;
            }
            break;
            case PlatformDealType.PDTSetRoleCreateTime: {
                sStatisticsData.m_roleCreateTime = mess;
            }
            break;
            // Expects JSON with an int "uin", an int "authtime" and a string "createtime"; the
            // account is cached and sent to ThirdStatistics even when a later field is missing and
            // throws.
            case PlatformDealType.PDTAuthInfo: {

                try {
                    //授权成功 上报注册账号
                    JSONObject result;
                    result = new JSONObject(mess);
                    int uin = result.getInt("uin");
                    sStatisticsData.m_accountID = String.valueOf(uin);
                    ThirdStatistics.tdgaSetAccount(sStatisticsData.m_accountID);
                    ThirdStatistics.tdgaSetAccountType(0);
                    if (mHaveAdTracking) {
                        int authTime = result.getInt("authtime");

                        int createTime = Integer.parseInt(result.getString("createtime"));
                        // A register event is sent only when both times are equal, so authtime 100
                        // with createtime "100" reports, while createtime "90" does not.
                        if (authTime == createTime) {
                            Tracking.setUinInfo(uin, GetRegion(), GetChannelName());
                            Tracking.reportRegister();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            break;
            // For {"OrderID":"a1","Price":"30","GoodID":"g"} this reports recharge("g","a1",30);
            // PayType is passed only when present, and a Price such as "6.5" throws and skips the
            // report.
            case PlatformDealType.PDTChargeSuccess: {
                if (mHaveAdTracking) {
                    try {
                        JSONObject osSecInfo;
                        osSecInfo = new JSONObject(mess);
                        String orderID = osSecInfo.getString("OrderID");
                        int gearID = Integer.valueOf(osSecInfo.getString("Price"));
                        String goodID = osSecInfo.getString("GoodID");
                        if (true == osSecInfo.has("PayType")) {
                            int payType = osSecInfo.getInt("PayType");
                            Log.e("unity", "payType =" + payType);
                            Tracking.reportRecharge(goodID, orderID, gearID, payType);
                        } else {
                            Tracking.reportRecharge(goodID, orderID, gearID);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case PlatformDealType.PDTSetGender: {
                sStatisticsData.m_gender = mess;
            }
            break;
            case PlatformDealType.PDTExitGame: {
            }
            break;
            case PlatformDealType.PDTTurorialCompletion: {
            }
            break;
            // The role ID must parse as a long and the area ID as an int, or the report is
            // skipped; the level argument is always 1 here, not the cached level.
            case PlatformDealType.PDTCreateRole: {
                if (mHaveAdTracking) {
                    try {
                        long id = Long.valueOf(PlatformInterface.getRoleID());
                        Log.e("unity", "DealMessage: PDTCreateRole");
                        int type_s = 1;
                        Tracking.setRoleInfo(PlatformInterface.getRoleID(),
                                Integer.valueOf(PlatformInterface.getAreaID()),
                                type_s, PlatformInterface.getRoleName());
                        Tracking.reportCreateRole();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case PlatformDealType.PDTFirstPay: {
            }
            break;
            case PlatformDealType.PDTDailycheck: {
            }
            break;
            case PlatformDealType.PDTSubscribeMonthCard: {
            }
            break;
            case PlatformDealType.PDTAchievementUnlocked: {
            }
            break;
            case PlatformDealType.PDTSetMergeAreaID: {
                sStatisticsData.m_mergeAreaId = mess;
            }
            break;
            case PlatformDealType.PDTSetMergeAreaName: {
                sStatisticsData.m_mergeAreaName = mess;
            }
            break;
            default: {
            }
        }
        // Passes on every type, including ones handled above and unknown ones, after the local
        // handling is done.
        if (sPlatform != null) {
            sPlatform.DealMessage(type, mess);
        }
    }


    public static void PreventIndulge() {
        if (sPlatform != null) {
            sPlatform.preventIndulge();
        }
    }

    public static boolean supportSwitchAccount() {
        if (sPlatform != null) {
            return sPlatform.supportSwitchAccount();
        }
        return false;
    }

    /**
     * Returns "" for a missing key, a null config or a JSON error, so callers can test only with
     * TextUtils.isEmpty.
     */
    public static String getMixsSdkCfg(String key) {
        if (mSdkCfgJson != null) {
            if (mSdkCfgJson.has(key)) {
                try {
                    return mSdkCfgJson.getString(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * Throws IllegalStateException when the engine has no API handler, which init is meant to set
     * up by starting MixsSdkEngine.
     */
    static void checkInit() {

        if (MixsSdkEngine.getMixsApiHandler() == null)
            throw new IllegalStateException("please invoke PlatformInterface.init() first");

    }

    /**
     * Returns the stored object itself, so changes made by a caller are seen by getMixsSdkCfg.
     */
    public static JSONObject GetMixsCfgJson() {

        return mSdkCfgJson;

    }

    public static IThirdPlatform GetPlatformObj() {

        return sPlatform;

    }

    public static String GetSdkCountryInfo() {

        if (sPlatform != null) {

            return sPlatform.getSdkCountryInfo();

        }
        return "";

    }

    public static void ReqSpringGameFBAct(int flag, boolean isTBJ) {

        if (sPlatform != null) {

            sPlatform.reqSpringGameFBAct(flag, isTBJ);

        }

    }

    /**
     * Needs init to have set the activity; Configuration.getLocales needs API level 24, and the
     * first locale is used.
     */
    public static String GetLocalLanguage() {

        String local_language = "en";

        Locale mlocale = mActivity.getResources().getConfiguration().getLocales().get(0);

        local_language = mlocale.getLanguage();

        //把旧的语言代码换成新的

        if (local_language.equals("in")) {

            local_language = "id";

        }

        if (local_language.equals("iw")) {

            local_language = "he";

        }

        if (local_language.equals("ji")) {

            local_language = "yi";

        }

        String country = mlocale.getCountry();

        // The hyphen is always added, so a locale with no country gives a result such as "en-".
        local_language += "-";

        local_language += country;

        return local_language;

    }

    //默认为 1
    public static int GetRegion() {
        // A config value of "3" gives 3; a non-numeric value throws before the assignment, so the
        // result stays at its default.
        int result = 1;
        try {
            String strRegion = getMixsSdkCfg("region");
            if (!TextUtils.isEmpty(strRegion)) result = Integer.valueOf(strRegion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static String GetChannelName() {
        // Uses the MixsStaticsName config value when it is non-empty, otherwise this fixed name;
        // it is passed with the region to Tracking.setUinInfo.
        String result = "guanwang";
        try {
            String strChannel = getMixsSdkCfg("MixsStaticsName");
            if (!TextUtils.isEmpty(strChannel)) result = strChannel;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
