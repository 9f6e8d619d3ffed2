/*
 * Connects the game to XhCommon. Game calls arrive through the IThirdPlatform methods, mostly
 * DealMessage and the login, pay and exit entry points, and are forwarded to XhCommon, largely on
 * the UI thread of the activity stored by initWithInstance. SDK results come back through the
 * @Subscribe methods of two receivers and are passed on to the game via PlatformInterface. Login
 * fills uid and token, and role submission, payment and the user center do nothing until both are
 * set. mEnterGame records whether the player has entered the game and gates role updates of type
 * 2.
 */
package com.google.thirdPlatform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.platform.IThirdPlatform;
import com.google.platform.PlatformInterface;
import com.safedk.android.utils.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import xh.sdk.base.tool.DevicesCacheHelper;
import xh.sdk.common.XhCommon;
import xh.sdk.common.base.bean.XhPayInfo;
import xh.sdk.common.base.bean.XhRoleInfo;
import xh.sdk.common.base.bean.XhUserInfo;
import xh.sdk.common.base.even.SDKEventReceiver;
import xh.sdk.common.base.even.Subscribe;
import xh.sdk.constanst.XhConstants;

/**
 * Google平台接口
 */
public class ThirdPlatform implements IThirdPlatform {
    private static final String TAG = "xhgoogle";
    /**
     * Static, so it is shared with the static RequestStoreReview; it is set only in
     * initWithInstance and is null before that, so initWithInstance must run before any method
     * that passes mContext on.
     */
    static Activity mContext;
    /**
     * Both receivers are built in initWithInstance: the first handles init, login, logout, exit,
     * social, review, email-binding and pay events, and the second handles only the two Zalo share
     * results.
     */
    private SDKEventReceiver mSdkEventReceiver;
    private SDKEventReceiver mZaloEventReceiver;

    @Override
    public void attachBaseContext(Context base) {
    }

    @Override
    public void initWithInstance(Activity aContext, Bundle savedInstanceState) {
        // Stored before the runnable is posted, because the runnable, the receivers and all later
        // calls read it.
        mContext = aContext;
        XhCommon.getInstance().eventTrack(mContext, "game_launch_sdk_init");
        try {
            // runOnUiThread runs the block at once when called on the UI thread and posts it
            // otherwise; in the posted case an exception inside run is no longer covered by this
            // try.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Read before the receivers exist so that the login JSON built in
                    // onLoginSuccess carries it.
                    game_id = PlatformInterface.getMixsSdkCfg("XHGameId");
                    mSdkEventReceiver = new SDKEventReceiver() {

                        @Subscribe(event = 1)
                        public void onInitSuccess() {
                            Log.d(TAG, "ON_INIT_SUCCESS: ");
                        }

                        @Subscribe(event = 4)
                        public void onLoginSuccess(XhUserInfo userInfo) {
                            Log.d(TAG, "ON_LOGIN_SUCCESS: ");
                            JSONObject jsonObject = new JSONObject();
                            try {
                                // String.valueOf turns a null extend data object into the text
                                // "null" rather than failing.
                                String extendData = String.valueOf(XhCommon.getInstance().getExtendData());
                                // Storing uid and token here is what unlocks submitExtraData,
                                // doSdkPay and the user center; the resulting JSON has keys token,
                                // user_id, channel, channel_flag, channel_openid, time, sign,
                                // game_id and extra.
                                uid = userInfo.getUserId();
                                token = userInfo.getToken();
                                jsonObject.put("token", token);
                                jsonObject.put("user_id", uid);
                                jsonObject.put("channel", userInfo.getChannel());
                                jsonObject.put("channel_flag", userInfo.getChannelFlag());
                                jsonObject.put("channel_openid", userInfo.getChannelOpenid());
                                jsonObject.put("time", userInfo.getTime());
                                jsonObject.put("sign", userInfo.getSign());
                                jsonObject.put("game_id", game_id);
                                jsonObject.put("extra", extendData);
                                // If any step above throws, the exception is only printed and the
                                // game gets no login callback.
                                PlatformInterface.onLoginSuccess(jsonObject);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Subscribe(event = 13)
                        public void onLogoutSuccess() {
                            Log.d(TAG, "onLogoutSuccess: ");
                            // After a logout the flag is cleared, the game is told, and the SDK
                            // login is opened again right away, so the player is taken back to
                            // login.
                            mEnterGame = false;
                            PlatformInterface.PlatformToGameLogout();
                            XhCommon.getInstance().login(mContext);
                        }

                        @Subscribe(event = 15)
                        public void onExitSuccess() {
                            Log.d(TAG, "ON_EXIT_SUCCESS: ");
                            mEnterGame = false;
                            PlatformInterface.PlatformToGameLogout();
                            // finish is followed by System.exit(0), which ends the process, so
                            // nothing after this handler runs.
                            mContext.finish();
                            System.exit(0);
                        }

                        @Subscribe(event = 25)
                        public void onFacebookShareSuccess() {
                            Log.d(TAG, "FACEBOOK_SHARE_SUCCESS: ");
                            // Only the share, follow and like successes are forwarded to the game;
                            // their failures and the share cancel are just logged.
                            PlatformInterface.sendU3dMessage("FbShareSuccess", null);
                        }

                        @Subscribe(event = 26)
                        public void onFacebookShareFail() {
                            Log.d(TAG, "FACEBOOK_SHARE_FAIL");
                        }

                        @Subscribe(event = 35)
                        public void facebookFollowSuccess() {
                            Log.d(TAG, "FACEBOOK_SHARE_SUCCESS: ");
                            PlatformInterface.sendU3dMessage("FbFollowSuccess", null);
                        }

                        @Subscribe(event = 36)
                        public void facebookFollowFail() {
                            Log.d(TAG, "FACEBOOK_FOLLOW_FAIL: ");
                        }

                        @Subscribe(event = 37)
                        public void facebookLikeSuccess() {
                            Log.d(TAG, "FACEBOOK_LIKE_SUCCESS: ");
                            PlatformInterface.sendU3dMessage("FbLikeSuccess", null);
                        }

                        @Subscribe(event = 38)
                        public void facebookLikeFail() {
                            Log.d(TAG, "FACEBOOK_LIKE_FAIL: ");
                        }

                        @Subscribe(event = 27)
                        public void onFacebookShareCancel() {
                            Log.d(TAG, "FACEBOOK_SHARE_CANCEL");
                        }

                        @Subscribe(event = 28)
                        public void onGoogleScoreSuccess() {
                            Log.d(TAG, "GOOGLE_SCORE_SUCCESS");
                        }

                        @Subscribe(event = 29)
                        public void onGoogleScoreFail() {
                            Log.d(TAG, "GOOGLE_SCORE_FAIL");
                        }

                        @Subscribe(event = 31)
                        public void onBindEmailSuccess() {
                            Log.d(TAG, "ON_BIND_EMAIL_SUCCESS");
                        }

                        @Subscribe(event = 32)
                        public void onBindEmailFail() {
                            Log.d(TAG, "ON_BIND_EMAIL_FAIL");
                        }

                        @Subscribe(event = 8)
                        public void onPaySuccess() {
                            Log.d(TAG, "ON_PAY_SUCCESS");
                        }

                    };
                    // Held in a field: the publisher keeps receivers only weakly.
                    mZaloEventReceiver = new SDKEventReceiver() {

                        @Subscribe(event = 33)
                        public void zaloShareSuccess() {
                            Log.d(TAG, "ZALO_SHARE_SUCCESS");
                            PlatformInterface.sendU3dMessage("ZaloShareSuccess", null);
                        }

                        @Subscribe(event = 34)
                        public void zaloShareFail() {
                            Log.d(TAG, "ZALO_SHARE_FAIL");
                        }
                    };

                    // init is called last, after both receivers have been built and game_id has
                    // been read.
                    XhCommon.getInstance().init(mContext);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getChannelName() {
        return "xinghe";
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart: ");
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop: ");
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause: ");
    }

    @Override
    public void onRestart() {
        Log.d(TAG, "onRestart: ");
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent: ");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed: ");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        XhCommon.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initThirdSdk() {
    }

    private String mRoleLevel = "1";
    private boolean mEnterGame = false; //是否进入了游戏
    /**
     * Dispatches a game message by type: 1000 carries a JSON command, 5, 11 and 12 submit role
     * data of types 2, 1 and 3, 13 opens the user center, 16 clears the entered-game flag, 24
     * reports game event 2, and other types are ignored.
     */
    @Override
    public void DealMessage(int type, final String data) {
        switch (type) {
            case 1000:
                try {
                    // Example data: {"CustomDataType":"TwEvents","CustomDataValue":"level_up"}. A
                    // missing key leaves its value as an empty string, and text that is not JSON
                    // ends in the JSONException catch with nothing done.
                    JSONObject jsonObject = new JSONObject(data);
                    String CustomValue = "";
                    if (jsonObject.has("CustomDataValue")) {
                        CustomValue = jsonObject.getString("CustomDataValue");
                    }
                    String CustomType = "";
                    if (jsonObject.has("CustomDataType")) {
                        CustomType = jsonObject.getString("CustomDataType");
                    }
                    Log.e(TAG, "CustomDataValue: "+CustomValue + ",CustomDataType : "+CustomType);
                    // For this type CustomDataValue is itself a JSON object, e.g.
                    // {"eventName":"e","ajEventKey":"a","fireBaseKey":"f"} gives
                    // reportLogEvent(mContext, "e", {ajEventKey=a, fireBaseKey=f}); absent keys
                    // are sent as empty strings.
                    if (CustomType.equals("OtherCustomEvents") && !TextUtils.isEmpty(CustomValue)) {
                        JSONObject objCusValue = new JSONObject(CustomValue);
                        String FirebaseKey = "";
                        String ajEventKey = "";
                        String eventName = "";
                        if (objCusValue.has("ajEventKey")) {
                            ajEventKey = objCusValue.getString("ajEventKey");
                        }
                        if (objCusValue.has("fireBaseKey")) {
                            FirebaseKey = objCusValue.getString("fireBaseKey");
                        }
                        if (objCusValue.has("eventName")) {
                            eventName = objCusValue.getString("eventName");
                        }
                        HashMap<String,Object> args = new HashMap<>();
                        args.put("ajEventKey",ajEventKey);
                        args.put("fireBaseKey",FirebaseKey);
                        XhCommon.getInstance().reportLogEvent(mContext,eventName,args);
                    }
                    // The type checks are separate ifs, but each compares against a different
                    // string, so at most one of them acts on a message.
                    if (CustomType != null && CustomType.equals("FBJoinGroups")) {
                        //facebook
                        Intent webPage = new Intent(Intent.ACTION_VIEW, Uri.parse(CustomValue));
                        try {
                            // startActivity throws when no app can open the link; the catch then
                            // retries through a system chooser for the same intent.
                            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(mContext, webPage);
                        } catch (Exception ex) {
                            Intent intent = Intent.createChooser(webPage, "Open with");
                            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(mContext, intent);
                        }
                    }

                    if (CustomType != null && CustomType.equals("FBShare")) {
                        XhCommon.getInstance().share(mContext, CustomValue, XhConstants.SnsType.FACE_BOOK);
                    }

                    if (CustomType != null && CustomType.equals("DCJump")) {
                        Intent dis = new Intent(Intent.ACTION_VIEW, Uri.parse(CustomValue));
                        safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(mContext, dis);
                    }

                    if (CustomType != null && CustomType.equals("FBJump")) {
                        try {
                            Intent fb = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + CustomValue));
                            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(mContext, fb);
                        } catch (Exception ex) {
                            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(mContext, new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + CustomValue)));
                        }
                    }

                    // The value must be a JSON object with shareUrl and shareType, e.g. shareType
                    // "2" opens the URL with type 2; nothing happens unless both are non-empty,
                    // and a non-numeric shareType throws NumberFormatException, which the
                    // JSONException catch does not handle.
                    if (CustomType.equals("openBrowser")) {
                        JSONObject arrJsonDic = new JSONObject(CustomValue);
                        String strUrl = "";
                        String type2 = "";
                        if (arrJsonDic.has("shareUrl")) {
                            strUrl = arrJsonDic.getString("shareUrl");
                        }
                        if (arrJsonDic.has("shareType")) {
                            type2 = arrJsonDic.getString("shareType");
                        }
                        if (!TextUtils.isEmpty(strUrl) && !TextUtils.isEmpty(type2)) {
                            XhCommon.getInstance().openBrowser(mContext, strUrl, Integer.parseInt(type2));
                        }
                    }

                    // Unlike openBrowser, the share is sent even when shareUrl or shareMsg is
                    // missing, using empty strings.
                    if (CustomType.equals("zaloShare")) {
                        JSONObject arrJsonDic = new JSONObject(CustomValue);
                        String sharelink = "";
                        String shareTitle = "";
                        if (arrJsonDic.has("shareUrl")) {
                            sharelink = arrJsonDic.getString("shareUrl");
                        }
                        if (arrJsonDic.has("shareMsg")) {
                            shareTitle = arrJsonDic.getString("shareMsg");
                        }
                        XhCommon.getInstance().share(mContext, sharelink, shareTitle, XhConstants.SnsType.ZALO);
                    }

                    if (CustomType.equals("TwEvents")) {
                        // Here the whole CustomDataValue is used as the event name.
                        XhCommon.getInstance().eventTrack(mContext, CustomValue);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                // Role updates of type 2 are sent only after the player has entered the game, i.e.
                // after type 12 and before a logout.
                if (mEnterGame) {
                    submitExtraData(2);
                }
                break;
            case 11:
                submitExtraData(1);
                break;
            case 12://enter game
                // The flag is set before submitting type 3. On the first entry ever recorded in
                // preferences, game event 1 is reported and "no" is saved, so later entries skip
                // it.
                mEnterGame = true;
                submitExtraData(3);
                if (isFirstEnterApp()) {
                    XhCommon.getInstance().onGameEvent(1);
                    saveFirstEnterApp("no");
                }
                break;
            case 13://show user center
                // Posted to the UI thread; the dialog opens only once a login has set uid.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(uid))
                            XhCommon.getInstance().showUserCenterDialog(mContext);
                    }
                });
                break;
            case 16://logout
                // Only the local flag changes here; XhCommon is not asked to log out.
                mEnterGame = false;
                break;
            case 24:
                XhCommon.getInstance().onGameEvent(2);
                break;
            default:
                break;
        }
    }

    /**
     * All three start empty; game_id comes from the XHGameId config in initWithInstance, and uid
     * and token come from the login event.
     */
    public String game_id = "";
    public String uid = "";
    public String token = "";
    // Uploads role data to the SDK once a user is logged in
    private void submitExtraData(int dataType) {
        // Without both uid and token nothing is sent. Role fields are read from PlatformInterface
        // at call time; a non-numeric level makes Integer.parseInt throw, and since DealMessage
        // cases 5, 11 and 12 have no catch, the exception reaches DealMessage's caller.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
            Log.d(TAG, "submitExtraData: " + PlatformInterface.getRoleID());
            XhRoleInfo roleInfo = new XhRoleInfo();
            roleInfo.setRoleId(PlatformInterface.getRoleID());
            roleInfo.setRoleName(PlatformInterface.getRoleName());
            roleInfo.setRoleLevel(Integer.parseInt(PlatformInterface.getLevel()));
            roleInfo.setServerId(PlatformInterface.getAreaID());
            roleInfo.setServerName(PlatformInterface.getAreaName());
            roleInfo.setDataType(dataType);
            roleInfo.setRoleCreateTime(PlatformInterface.getRoleCreateTime());
            XhCommon.getInstance().submitRole(roleInfo);
        }
    }

    /**
     * Builds an XhPayInfo from callbackInfo and cost and hands it to XhCommon on the UI thread;
     * any exception in that block is printed and the payment is dropped.
     */
    @Override
    public void doSdkPay(String amount, String goodsName, String describe, int price, float cost, String callbackInfo) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    XhCommon.getInstance().eventTrack(mContext, "game_launch_sdk_pay");
                    String orderId = "";
                    String GoodsId = "";
                    try {
                        // Expected callbackInfo: {"PlatformID":"g1","OrderID":"o1"}. getString
                        // throws on a missing key, so a missing PlatformID leaves both ids empty,
                        // while a missing OrderID keeps the goods id and sends an empty trade
                        // number.
                        JSONObject obj = new JSONObject(callbackInfo);
                        Log.e(TAG, "extData: " + callbackInfo);
                        GoodsId = obj.getString("PlatformID");
                        orderId = obj.getString("OrderID");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This check comes after the pay tracking event, so the event is recorded even
                    // when no user is logged in and no payment starts.
                    if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
                        return;
                    }
                    XhPayInfo orderInfo = new XhPayInfo();
                    orderInfo.setTradeNo(orderId);
                    orderInfo.setGoodsId(GoodsId);
                    // The caller's third argument is the goods name (the second is the goods ID).
                    orderInfo.setGoodsName(describe);
                    // cost is in hundredths: 499 becomes 4.99f and is sent as "4.99", and 600
                    // becomes "6.0".
                    orderInfo.setAmount(String.valueOf((cost / 100)));
                    XhCommon.getInstance().pay(mContext, orderInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private boolean IsStringEmpty(String sData) {
        if (sData == null || sData.isEmpty()) {
            return true;
        }
        return false;
    }



    /**
     * Static, and it reads the static mContext, so it needs initWithInstance to have run.
     */
    public static void RequestStoreReview() {
        XhCommon.getInstance().score(mContext, XhConstants.SnsType.GOOGLE);
    }

    @Override
    public int login() {
        // Returns 1 at once; the outcome arrives later through the login event handled by
        // onLoginSuccess.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XhCommon.getInstance().eventTrack(mContext, "game_launch_sdk_login");
                XhCommon.getInstance().login(mContext);
            }
        });
        return 1;
    }

    @Override
    public int exitGame() {
        // Only asks the SDK to exit; the exit event handler is what clears the flag, finishes the
        // activity and ends the process.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "exitGame: ");
                XhCommon.getInstance().exit(mContext);
            }
        });
        return 1;
    }

    @Override
    public boolean quickLogin() {
        return false;
    }

    @Override
    public boolean supportSwitchAccount() {
        return true;
    }

    @Override
    public void GameToPlatformLogout() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "GameToPlatformLogout: ");
                XhCommon.getInstance().logout(mContext);
                PlatformInterface.PlatformToGameLogout();
                mEnterGame = false;
            }
        });
    }

    @Override
    public String getSdkCountryInfo() {
        Log.d(TAG, "getSdkCountryInfo: "+DevicesCacheHelper.getInstance().areaTag);
        return DevicesCacheHelper.getInstance().areaTag;
    }

    @Override
    public void reqSpringGameFBAct(int type, boolean abandonBefore) {

    }

    public void saveFirstEnterApp(String paramValue) {
        // Both helpers use the private preferences file "SP" (mode 0) and the key
        // isFirstEnterGame.
        SharedPreferences sp = mContext.getSharedPreferences("SP", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("isFirstEnterGame", paramValue);
        // commit writes synchronously, so the value is stored before case 12 of DealMessage
        // finishes.
        editor.commit();
    }

    public boolean isFirstEnterApp() {
        SharedPreferences sp = mContext.getSharedPreferences("SP", 0);
        // The default "yes" makes this true until something is saved; any stored value other than
        // "yes" gives false.
        String data = sp.getString("isFirstEnterGame", "yes");
        if (data != null && data.equals("yes")) {
            return true;
        } else {
            return false;
        }
    }

    // Starts the activity with logging; a null intent is ignored
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        // Exceptions from startActivity, such as ActivityNotFoundException, are not caught here;
        // the FBJoinGroups and FBJump branches rely on that to try their fallbacks.
        activity.startActivity(intent);
    }

    @Override
    public void preventIndulge() {

    }
}
