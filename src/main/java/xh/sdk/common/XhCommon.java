/*
 * Singleton that routes the game's account, payment, role, share and tracking calls to the RalleRo
 * SDK, with the core XhSdk running alongside it. init must come first: it caches the Activity and
 * the app id, then builds a receiver. The receiver's event-1 handler initialises RalleRo, which
 * unlocks login, and its event-10 handler opens RalleRo payment for an order. A successful login
 * writes user fields into mRawLoginData, which getExtendData hands out, and passes them to
 * XhSdk.thirdLogin. Results of shares, ratings and browser opens go out as numbered events through
 * SDKEventPublisher.
 */
package xh.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.weldeno.listener.OnCommentListener;
import com.weldeno.listener.OnFacebookShareListener;
import com.weldeno.listener.OnOpenBrowserListener;
import com.weldeno.listener.OnZaloShareListener;
import com.rallero.api.EnterGameCallBack;
import com.rallero.api.GameCallBack;
import com.rallero.api.InitCallBack;
import com.rallero.api.LoginCallBack;
import com.rallero.api.RalleRo;
import com.rallero.api.PayCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import xh.sdk.XhSdk;
import xh.sdk.base.tool.DevicesCacheHelper;
import xh.sdk.base.tool.ResourcesUtil;
import xh.sdk.bean.response.XhOrderInfo;
import xh.sdk.common.base.XhLogger;
import xh.sdk.common.base.bean.XhPayInfo;
import xh.sdk.common.base.bean.XhRoleInfo;
import xh.sdk.common.base.even.SDKEventPublisher;
import xh.sdk.common.base.even.SDKEventReceiver;
import xh.sdk.common.base.even.Subscribe;
import xh.sdk.constanst.XhConstants;

/**
 * Singleton adapting the game calls to RalleRo, with the core XhSdk running alongside it.
 */
public class XhCommon implements ICommon {
    /**
     * Passed as the second argument of mXhSdk.thirdLogin each time a RalleRo login succeeds.
     */
    private final static int SNS_MG = 102;

    /**
     * Created once with the singleton; account, order, fallback share and activity-result calls
     * are forwarded to it.
     */
    private final XhSdk mXhSdk;
    /**
     * Set only by the RalleRo init callback; login does nothing until it is true.
     */
    private boolean isInit = false;
    /**
     * Activity given to init; enterGame, onlinePay and handleActivityResult use it rather than any
     * activity passed to the calling method.
     */
    private Activity mActivity;
    /**
     * Live JSON returned by getExtendData: mg_appid from init, plus userName, userId, token and
     * isShowBindIcon between a login success and an accountLogout.
     */
    private JSONObject mRawLoginData;
    /**
     * Last role passed to submitRole, null included; within this class it is only written.
     */
    private XhRoleInfo mXhRoleInfo;

    private XhCommon() {
        mXhSdk = new XhSdk();
        mRawLoginData = new JSONObject();
    }

    public static XhCommon getInstance() {
        return InnerHolder.sInstance;
    }

    public void init(Activity activity) {
        mActivity = activity;
        // Kept in a field as well, so accountLogout can write it into mRawLoginData again.
        mMGAppId = ResourcesUtil.getStringByName("mg_appid");
        putData("mg_appid", mMGAppId);
        XhLogger.invoke();
        // Each init call replaces the receiver; handlers are chosen by their @Subscribe number.
        // The event-1 handler uses this call's activity, while the event-10 handler reads
        // mActivity.
        sInitReceiver = new SDKEventReceiver() {
            @Subscribe(event = 1)
            public void onInitSuccess() {
                XhLogger.invoke();
                // 横屏传 2，其余传 1
                int screenOrientation = 2 == activity.getResources().getConfiguration().orientation ? 2 : 1;
                // RalleRo starts here, not in init itself, so login returns at once until event 1
                // arrives and initFinished has run.
                RalleRo.init(activity, activity.getApplication(), screenOrientation, true, new InitCallBack() {
                    @Override
                    public void initFinished(boolean b) {
                        XhLogger.invoke();
                        // Set whatever boolean the callback passes, so a finished init of either
                        // outcome unlocks login.
                        isInit = true;
                    }

                    @Override
                    public void updateDialogClosed() {
                        XhLogger.invoke();
                    }
                });
            }

            // Payment for a core-SDK order opens here rather than in pay. The goods name fills two
            // argument slots and a fixed extra string another; an amount of "4.99" is sent as
            // 4.99f.
            @Subscribe(event = 10)
            public void onXhCreateSuccess(XhOrderInfo xhOrderInfo, XhPayInfo mXhPayInfo) {
                XhLogger.invoke();
                // Fails with NumberFormatException if the amount is not a float string, before
                // RalleRo is called.
                RalleRo.onlinePay(mActivity, xhOrderInfo.getOrderId(), xhOrderInfo.getGoodsId(), Float.parseFloat(mXhPayInfo.getAmount()),
                        mXhPayInfo.getGoodsName(), "GAME_PAY_EXTRA"
                        , mXhPayInfo.getGoodsName(), new PayCallBack() {


                            // Neither payment outcome publishes an event; success only logs.
                            @Override
                            public void success(String s) {
                                XhLogger.invoke();
                            }

                            @Override
                            public void failed(int i, String s) {

                            }
                        });
            }
        };
        // Runs after the receiver is assigned, so both handlers exist before the core SDK starts.
        mXhSdk.init(activity);
    }

    public void login(Activity activity) {

        XhLogger.invoke();

        // Returns silently before RalleRo has finished init, so nothing tells the caller the login
        // was dropped.
        if (!isInit) {
            return;
        }

        XhLogger.d("login");

        // Callbacks map as follows: success stores the user and logs into the core SDK, exit
        // publishes 15, accountLogout publishes 13.
        RalleRo.login(activity, new LoginCallBack() {

            // A failed login publishes no event; the message is only logged as an error.
            @Override
            public void failed(String s) {
                XhLogger.invoke();
                XhLogger.e(s);
            }

            @Override
            public void success(String userName, String userId, String token, boolean showbindicon) {
                XhLogger.invoke();

                putData("userName", userName);
                putData("userId", userId);
                putData("token", token);
                putData("isShowBindIcon", showbindicon);
                // The credentials are stored before thirdLogin, so getExtendData already shows
                // them while the core login runs.
                mXhSdk.thirdLogin(activity, SNS_MG, userId, token, userName);
            }

            @Override
            public void exit() {
                XhLogger.invoke();
                SDKEventPublisher.getInstance().publish(15);
            }

            @Override
            public void accountLogout() {
                XhLogger.invoke();
                // Publishes 13 first, then logs the core SDK out and strips the four login keys;
                // mg_appid is written again from the value cached at init.
                SDKEventPublisher.getInstance().publish(13);
                mXhSdk.logout(activity);
                mRawLoginData.remove("userName");
                mRawLoginData.remove("userId");
                mRawLoginData.remove("token");
                mRawLoginData.remove("isShowBindIcon");
                putData("mg_appid", mMGAppId);
            }
        }, true);
    }

    public void logout(Activity activity) {
        XhLogger.invoke();

        // mXhSdk.logout runs only inside RalleRo's callback. Unlike accountLogout, this path
        // publishes no event and leaves the user keys in mRawLoginData.
        RalleRo.logoutAccount(activity, () -> {
            XhLogger.invoke();
            mXhSdk.logout(activity);
        });
    }

    public void pay(Activity activity, XhPayInfo payInfo) {
        XhLogger.invoke();
        // Only creates the order in the core SDK; RalleRo payment starts later, in the event-10
        // handler set up by init.
        mXhSdk.createXHPay(activity, payInfo, false);
    }

    public void submitRole(XhRoleInfo mXhRoleInfo) {
        XhLogger.invoke();
        this.mXhRoleInfo = mXhRoleInfo;
        // The core SDK gets every submit, including null; RalleRo calls below only run for a
        // non-null role.
        mXhSdk.submitRole(mXhRoleInfo);

        if (mXhRoleInfo == null) {
            return;
        }

        // Example: submits of types 1, 2, 3, 2 run, in turn, enterGame; then updateLevel plus
        // enterGame; then enterGame once from case 3; then updateLevel only, because the flag
        // stays set.
        switch (mXhRoleInfo.getDataType()) {

            case 2:
                RalleRo.updateLevel(mXhRoleInfo.getRoleName(), mXhRoleInfo.getRoleLevel(), new GameCallBack() {
                    @Override
                    public void success() {
                        XhLogger.invoke();
                    }

                    @Override
                    public void failed(String s) {
                        XhLogger.invoke();
                    }

                });
                break;
            case 3:
                // Set before the call and never cleared in this class. No later submit reaches the
                // enterGame after the switch, and this submit does not call enterGame twice.
                firstCallEnterGame = true;
                RalleRo.enterGame(mActivity, mXhRoleInfo.getServerId(), mXhRoleInfo.getServerName(), mXhRoleInfo.getRoleId(), mXhRoleInfo.getRoleName(), mXhRoleInfo.getRoleLevel(), new EnterGameCallBack() {
                    @Override
                    public void success() {
                        XhLogger.invoke();
                    }

                    @Override
                    public void exit() {
                        XhLogger.invoke();
                    }
                });
                break;
            default:
                break;
        }

        // Until a type-3 submit arrives, every submit calls enterGame, so RalleRo always has a
        // current role.
        if (!firstCallEnterGame) {
            RalleRo.enterGame(mActivity, mXhRoleInfo.getServerId(), mXhRoleInfo.getServerName(), mXhRoleInfo.getRoleId(), mXhRoleInfo.getRoleName(), mXhRoleInfo.getRoleLevel(), new EnterGameCallBack() {
                @Override
                public void success() {
                    XhLogger.invoke();
                }

                @Override
                public void exit() {
                    XhLogger.invoke();
                }
            });
        }
    }

    public void reportLogEvent(Context context, String eventName, Map<String, Object> param) {
        XhLogger.invoke();
        XhLogger.d("eventName:" + eventName);
        XhLogger.d("user:RalleRo");
        // A null map becomes empty, and a missing key yields "", so {"fireBaseKey": "lvl_up"}
        // sends ("", "lvl_up").
        if (param == null) {
            param = new HashMap<>();
        }
        // A value present under either key must be a String, or the cast throws
        // ClassCastException; eventName is only logged.
        String ajEventKey = param.containsKey("ajEventKey") ? (String) param.get("ajEventKey") : "";
        String fireBaseKey = param.containsKey("fireBaseKey") ? (String) param.get("fireBaseKey") : "";
        RalleRo.customBuryingPoint(ajEventKey, fireBaseKey);
    }

    /**
     * Sends the game's tracking event to RalleRo as a custom Firebase event.
     */
    @Override
    public void eventTrack(Activity activity, String trackID) {
        XhLogger.invoke();
        XhLogger.d("eventTrack:" + trackID);
        // trackID takes the second slot, the one reportLogEvent fills from fireBaseKey, and the
        // first is empty.
        RalleRo.customBuryingPoint("", trackID);
    }

    public void showUserCenterDialog(Activity mActivity) {
        XhLogger.invoke();
        RalleRo.setFloatToShow();
    }

    public void showBindEmail(Activity mActivity, boolean isHasAccount) {
        XhLogger.invoke();
        // Makes the same RalleRo call as showUserCenterDialog; isHasAccount does not change it.
        RalleRo.setFloatToShow();
    }

    public void exit(Activity mActivity) {
        XhLogger.invoke();
        // RalleRo handles the back action, and the exit event 15 fires only if it calls back.
        RalleRo.handleBackAction(mActivity, () -> {
            SDKEventPublisher.getInstance().publish(15);
        });
    }

    public String getChannelName() {
        XhLogger.invoke();
        return getStrForKey("channel_name");
    }

    public String getStrForKey(String key) {
        XhLogger.invoke();
        // Reads the entry from the channel JSON cached by DevicesCacheHelper and returns it as a
        // string.
        return DevicesCacheHelper.getInstance().channelDataJsonObj.get(key).getAsString();
    }

    public boolean isShowDialog() {
        return mXhSdk.isShowDialog();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        XhLogger.invoke();
        mXhSdk.onActivityResult(requestCode, resultCode, data);
        // Both SDKs see every result, the core one first; RalleRo takes the init Activity and
        // expects the data Intent before the two codes.
        RalleRo.handleActivityResult(mActivity, data, requestCode, resultCode);

    }

    /**
     * Static reference to the receiver built in init; each init call replaces it.
     */
    private static SDKEventReceiver sInitReceiver;

    /**
     * Facebook and Zalo go through RalleRo and report success, cancel or error events; every other
     * type goes to the core SDK.
     */
    public void share(Activity activity, String shareUrl, XhConstants.SnsType snsType) {
        XhLogger.invoke();
        // snsType must be non-null, since switching on a null enum throws NullPointerException.
        switch (snsType) {
            case FACE_BOOK:
                // Results map to events: 25 for success, 27 for cancel, 26 for error, with the
                // error text logged first.
                RalleRo.openFacebookShare(activity, shareUrl, new OnFacebookShareListener() {
                    @Override
                    public void onSuccess() {
                        SDKEventPublisher.getInstance().publish(25);
                    }

                    @Override
                    public void onCancel() {
                        SDKEventPublisher.getInstance().publish(27);
                    }

                    @Override
                    public void onError(String msg) {
                        XhLogger.e(msg);
                        SDKEventPublisher.getInstance().publish(26);
                    }
                });
                break;
            case ZALO:
                // This listener has only success and error, so it publishes 33 or 34; an empty
                // image path is passed.
                RalleRo.openZaloShare(activity, shareUrl, "", new OnZaloShareListener() {
                    @Override
                    public void onSuccess() {
                        SDKEventPublisher.getInstance().publish(33);
                    }

                    @Override
                    public void onError(String msg) {
                        XhLogger.e(msg);
                        SDKEventPublisher.getInstance().publish(34);
                    }
                });
                break;
            default:
                mXhSdk.share(activity, shareUrl, snsType);
                break;
        }

    }

    @Override
    public void share(Activity activity, String shareUrl, String imagePath, XhConstants.SnsType snsType) {
        XhLogger.invoke();
        // Only ZALO uses imagePath. Every other type drops it and goes to the three-argument
        // share, so FACE_BOOK still reaches RalleRo there.
        switch (snsType) {
            case ZALO:
                RalleRo.openZaloShare(activity, shareUrl, imagePath, new OnZaloShareListener() {
                    @Override
                    public void onSuccess() {
                        SDKEventPublisher.getInstance().publish(33);
                    }

                    @Override
                    public void onError(String msg) {
                        XhLogger.e(msg);
                        SDKEventPublisher.getInstance().publish(34);
                    }
                });
                break;
            default:
                share(activity, shareUrl, snsType);
                break;
        }

    }

    public void score(Activity activity, XhConstants.SnsType snsType) {
        XhLogger.invoke();
        // The snsType argument is unused; 0 is passed straight to RalleRo.
        RalleRo.goToComment(activity, 0, new OnCommentListener() {
            // The rating result publishes 28 on success and 29 on failure; a failure's code and
            // message are not logged.
            @Override
            public void onSuccess() {
                XhLogger.invoke();
                SDKEventPublisher.getInstance().publish(28);
            }

            @Override
            public void onFailed(int code, String msg) {
                XhLogger.invoke();
                SDKEventPublisher.getInstance().publish(29);
            }
        });
    }

    @Override
    public void openBrowser(Activity activity, String url, int type) {
        XhLogger.invoke();
        // Only types 11 and 12 report results: 11 publishes 35 or 36 and 12 publishes 37 or 38,
        // for success or failure. Any other type, say 0, publishes nothing, though a failure is
        // still logged.
        RalleRo.openBrowser(activity, url, type, new OnOpenBrowserListener() {
            @Override
            public void onSuccess() {
                XhLogger.invoke();
                if (type == 11) {
                    SDKEventPublisher.getInstance().publish(35);
                } else if (type == 12) {
                    SDKEventPublisher.getInstance().publish(37);

                }

            }

            @Override
            public void onFailed(int code, String msg) {
                XhLogger.invoke();
                if (type == 11) {
                    SDKEventPublisher.getInstance().publish(36);
                } else if (type == 12) {
                    SDKEventPublisher.getInstance().publish(38);

                }
                XhLogger.e("onFailed code:" + code + " msg:" + msg);

            }
        });
    }

    @Override
    public void openRecharge(Activity activity) {
        XhLogger.invoke();
        // Opens RalleRo's recharge screen directly; the core SDK takes no part.
        RalleRo.openRecharge(activity);
    }

    @Override
    public JSONObject getExtendData() {
        XhLogger.invoke();
        // Returns the field itself, not a copy, so callers see later login and logout changes, and
        // their own edits land in the stored data.
        return mRawLoginData;
    }

    // -------------------- mg feature --------------------
    private boolean firstCallEnterGame = false;
    private String mMGAppId;

    /**
     * A JSONException from put is swallowed, so a rejected write is dropped without a log and the
     * caller carries on.
     */
    private void putData(String key, Object value) {
        try {
            mRawLoginData.put(key, value);
        } catch (JSONException ignore) {
        }
    }

    /**
     * Holder idiom: the JVM creates the instance once, on the first getInstance call, and
     * class-initialisation locking keeps that thread-safe.
     */
    private static class InnerHolder {
        public static final XhCommon sInstance = new XhCommon();
    }
}
