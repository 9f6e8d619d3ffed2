/*
 * Wraps Naver ID login and the NNG lounge module behind one lazily initialised singleton. init
 * reads the client id, client secret, client name and lounge id from string resources, starts the
 * lounge module only when its conditions hold, then initialises NaverIdLoginSDK and marks the
 * helper ready. login and bind set isBind and call authenticate. On success the access token is
 * either bound to the cached user or used for an SNS login, whose response goes to the data cache
 * and closes the stored dialog. The lounge entry points run the same lazy init and then delegate
 * to NNGLink.
 */
package xh.sdk.third;

import android.app.Activity;
import android.text.TextUtils;

import com.navercorp.nid.NaverIdLoginSDK;
import com.navercorp.nid.oauth.OAuthLoginCallback;
import com.navercorp.nng.android.sdk.NNGCallbackListener;
import com.navercorp.nng.android.sdk.NNGLink;

import xh.sdk.base.bean.XhResponseBaseCallBack;
import xh.sdk.base.dialog.XhBaseDialog;
import xh.sdk.base.tool.ResourcesUtil;
import xh.sdk.base.tool.ToastUtil;
import xh.sdk.bean.response.XhLoginInfo;
import xh.sdk.common.base.XhLogger;
import xh.sdk.common.base.even.SDKEventReceiver;
import xh.sdk.constanst.XhConstants;
import xh.sdk.constanst.XhString;
import xh.sdk.tool.XhDataCacheHelper;
import xh.sdk.tool.XhRetrofitHelper;

public class XhNaverHelper {
    private String clientId = "";
    private String clientSecret = "";
    private String clientName = "";
    private String loungeId = "";
    /**
     * True only after NaverIdLoginSDK has been initialised; while false, each isInit call retries
     * the whole init.
     */
    private boolean isReady;
    private static SDKEventReceiver sSdkEventReceiver;
    /**
     * Chooses the branch in the authenticate callback; set by the last bind or login call.
     */
    private boolean isBind;
    private XhBaseDialog mLoginDialog;

    private XhNaverHelper() {

    }

    /**
     * The holder class is loaded on the first getInstance call, which gives one lazily created
     * instance.
     */
    private static class InnerHolder {
        private static final XhNaverHelper sInstance = new XhNaverHelper();
    }

    public static XhNaverHelper getInstance() {
        return InnerHolder.sInstance;
    }

    public void init(Activity activity) {
        XhLogger.invoke();

        // Without this string resource (id 0), init stops before any SDK setup and isReady stays
        // false.
        if (ResourcesUtil.getStringId(activity, XhString.decrypt(new byte[]{}, new byte[]{})) == 0) {
            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }

        this.clientId = ResourcesUtil.getStringByName(XhString.decrypt(new byte[]{}, new byte[]{}));
        this.clientSecret = ResourcesUtil.getStringByName(XhString.decrypt(new byte[]{}, new byte[]{}));
        this.clientName = ResourcesUtil.getStringByName(XhString.decrypt(new byte[]{}, new byte[]{}));
        this.loungeId = ResourcesUtil.getStringByName(XhString.decrypt(new byte[]{}, new byte[]{}));
        // NNG lounge module, only when a lounge id is configured
        if (
                ResourcesUtil.getStringId(activity, XhString.decrypt(new byte[]{}, new byte[]{})) != 0
                        && !TextUtils.isEmpty(loungeId)
                        && !XhString.decrypt(new byte[]{}, new byte[]{}).endsWith(loungeId)
        ) {
            // Besides the existing check, the lounge module also needs a second resource id to be
            // non-zero and a string from XhString.decrypt that does not end with the lounge id.
            NNGLink.initModule(activity, this.loungeId, this.clientId, this.clientSecret);
            // The screenshot detector starts off; enableScreenShotDetector lets callers change
            // this later.
            NNGLink.enableScreenShotDetector(false);
            // The listener callbacks only log, including the in-game menu code passed to
            // onCallInGameMenuCode.
            NNGLink.setSdkLoadListener(new NNGCallbackListener() {
                @Override
                public void onSdkDidLoaded() {
                    XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
                }

                @Override
                public void onSdkDidUnloaded() {
                    XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
                }

                @Override
                public void onCallInGameMenuCode(String emergencyCode) {
                    XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + emergencyCode);
                }
            });
        } else {
            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
        }

        // Naver login is initialised whether or not the lounge branch ran, and isReady is set only
        // after this call.
        NaverIdLoginSDK.INSTANCE.initialize(activity, clientId, clientSecret, clientName);

        this.isReady = true;
    }

    /**
     * 绑定
     */
    public void bind(Activity activity) {
        XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
        if (isInit(activity)) {
            isBind = true;

            if (isInit(activity)) {
                callLoginNaver(activity);
            }
        }
    }

    private void callLoginNaver(Activity activity) {
        NaverIdLoginSDK.INSTANCE.authenticate(activity, new OAuthLoginCallback() {
            @Override
            public void onSuccess() {
                // The access token is read from the SDK singleton once authentication succeeds.
                String naverToken = NaverIdLoginSDK.INSTANCE.getAccessToken();

                // 绑定
                if (isBind) {
                    XhLogger.invoke();
                    XhLoginInfo loginInfo = XhDataCacheHelper.getInstance().getXhLoginInfo();
                    // The Naver access token goes where the LINE helper sends its ID token, and
                    // the SNS user id field is left empty.
                    XhRetrofitHelper.getInstance().service().bindSns(
                            XhConstants.SnsType.NAVER.getTypeCode(),
                            loginInfo.getUserId(),
                            loginInfo.getToken(),
                            "",
                            naverToken,
                            ""
                    ).enqueue(new XhResponseBaseCallBack<Void>() {
                        @Override
                        protected void processData(Void data) {
                            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
                            ToastUtil.showResStr(XhString.decrypt(new byte[]{}, new byte[]{}));
                            XhDataCacheHelper.getInstance().getXhLoginInfo().getSnsList().add(XhConstants.SnsType.NAVER.getTypeCode());
                        }
                    });

                    // Returning here keeps a bind result from also running the SNS login.
                    return;
                }
                // Login passes the access token as the token and an empty uid.
                processXhLogin(naverToken, "", "", activity);
            }

            @Override
            public void onFailure(int httpStatus, String message) {
                // Both failure callbacks log the SDK's last error code and description, not their
                // own arguments; only onError also shows a toast.
                XhLogger.e(String.format(XhString.decrypt(new byte[]{}, new byte[]{}), NaverIdLoginSDK.INSTANCE.getLastErrorCode(), NaverIdLoginSDK.INSTANCE.getLastErrorDescription()));
            }

            @Override
            public void onError(int errorCode, String message) {
                XhLogger.e(String.format(XhString.decrypt(new byte[]{}, new byte[]{}), NaverIdLoginSDK.INSTANCE.getLastErrorCode(), NaverIdLoginSDK.INSTANCE.getLastErrorDescription()));
                ToastUtil.showRawMsg(NaverIdLoginSDK.INSTANCE.getLastErrorDescription());
            }
        });
    }

    public void login(Activity activity, XhBaseDialog loginDialog) {
        XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
        if (isInit(activity)) {
            isBind = false;
            mLoginDialog = loginDialog;
            callLoginNaver(activity);
        }
    }

    /**
     * Does nothing before init and does not trigger init itself.
     */
    public void logout() {
        if (isReady) {
            NaverIdLoginSDK.INSTANCE.logout();
        }
    }


    /**
     * Each lounge entry point runs the lazy init first and returns silently if the configuration
     * is missing.
     */
    public void startHome(Activity activity) {
        if (isInit(activity)) {
            NNGLink.startHome(activity);
        }
    }

    public void finishSdk(Activity activity) {
        if (isInit(activity)) {
            NNGLink.finishSdk();
        }
    }

    public void startSorry(Activity activity) {
        if (isInit(activity)) {
            NNGLink.startSorry(activity);
        }
    }

    public void startBoard(Activity activity, int menuNo) {
        if (isInit(activity)) {
            NNGLink.startBoard(activity, menuNo);
        }
    }

    public void startFeed(Activity activity, long cafeId, boolean showBack) {
        if (isInit(activity)) {
            NNGLink.startFeed(activity, cafeId, showBack);
        }
    }

    /**
     * Calls NNGLink directly without the isInit check the other lounge methods use.
     */
    public void enableScreenShotDetector(boolean enable) {
        NNGLink.enableScreenShotDetector(enable);
    }

    public String getCountryCode(Activity activity) {
        if (isInit(activity)) {
            return NNGLink.getCountryCode(activity);
        }
        // Returned when init cannot complete because the configuration is missing.
        return XhString.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * The token comes first here, but loginSns receives uid before token, so callers must keep
     * this argument order.
     */
    private void processXhLogin(String token, String uid, String nonce, Activity activity) {
        XhRetrofitHelper.getInstance().service().loginSns(
                XhConstants.SnsType.NAVER.getTypeCode(),
                uid,
                token,
                nonce
        ).enqueue(new XhResponseBaseCallBack<XhLoginInfo>() {
            @Override
            protected void processData(XhLoginInfo data) {
                XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
                XhDataCacheHelper.getInstance().processLoginResponse(activity, data, XhConstants.SnsType.NAVER.getDesc());
                // Only a dialog that is still showing is dismissed.
                if (mLoginDialog != null && mLoginDialog.isShowing()) {
                    mLoginDialog.dismiss();
                }
            }
        });
    }

    /**
     * Lazy initialisation: returns false for as long as init cannot complete.
     */
    private boolean isInit(Activity activity) {
        if (!isReady) {
            init(activity);
        }
        return isReady;
    }
}
