/*
 * Runs LINE sign-in either to link a LINE account to the user already cached by the SDK or to sign
 * in to the SDK with LINE. login or bind first loads the channel id from a string resource, then
 * sets isBind and opens the LINE login screen through startActivityForResult. The host activity
 * must forward its onActivityResult here so the result can be matched by request code. On success
 * the ID token and LINE user id go to the backend as a bind call or an SNS login; a login response
 * is passed to the data cache and closes the stored login dialog.
 */
package xh.sdk.third;

import android.app.Activity;
import android.content.Intent;

import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.Arrays;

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

public class XhLineHelper {
    /**
     * The same code is used to launch the login screen and to recognise its result in
     * onActivityResult.
     */
    private static final int REQUEST_CODE = 1606;
    private String channelId = "";
    /**
     * Becomes true only once the channel id resource has been read; while it stays false, each
     * isInit call retries init.
     */
    private boolean isReady;
    private static SDKEventReceiver sSdkEventReceiver;
    /**
     * Read when the result arrives, so it reflects whichever of bind or login ran last before the
     * login screen opened.
     */
    private boolean isBind;
    /**
     * Set only by login and dismissed after a successful SNS login; bind leaves any earlier
     * reference in place.
     */
    private XhBaseDialog mLoginDialog;

    private XhLineHelper() {

    }

    /**
     * The holder class is loaded on the first getInstance call, and JVM class initialisation
     * creates exactly one instance.
     */
    private static class InnerHolder {
        private static final XhLineHelper sInstance = new XhLineHelper();
    }

    public static XhLineHelper getInstance() {
        return InnerHolder.sInstance;
    }

    public void init(Activity activity) {
        XhLogger.invoke();
        // If the app does not define this string resource (id 0), init returns without setting
        // isReady, so bind and login do nothing.
        if (ResourcesUtil.getStringId(activity, XhString.decrypt(new byte[]{}, new byte[]{})) == 0) {
            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }

        this.channelId = ResourcesUtil.getStringByName(XhString.decrypt(new byte[]{}, new byte[]{}));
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
                callLoginLine(activity);
            }
        }
    }

    private void callLoginLine(Activity activity) {
        try {
            // PROFILE makes getLineProfile supply the user id and OPENID_CONNECT makes
            // getLineIdToken supply the raw ID token; both are read in onActivityResult.
            activity.startActivityForResult(
                    LineLoginApi.getLoginIntent(
                            activity,
                            channelId,
                            new LineAuthenticationParams.Builder()
                                    .scopes(Arrays.asList(Scope.PROFILE, Scope.OPENID_CONNECT))
                                    .build()),
                    REQUEST_CODE);
        } catch (Exception e) {
            // A failure to build or start the intent is only logged; the caller is not notified
            // and isBind keeps its new value.
            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + e);
        }
    }

    /**
     * 登录
     */
    public void login(Activity activity, XhBaseDialog loginDialog) {
        XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
        if (isInit(activity)) {
            isBind = false;
            mLoginDialog = loginDialog;
            callLoginLine(activity);
        }
    }


    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        XhLogger.invoke();
        // Results with other request codes are ignored, so the host can forward every result here.
        if (requestCode == REQUEST_CODE) {
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            switch (result.getResponseCode()) {
                case SUCCESS:
                    LineIdToken lineIdToken = result.getLineIdToken();
                    // Missing token or profile leaves empty strings, which are still sent to the
                    // backend.
                    String idToken = "";
                    if (lineIdToken != null) {
                        idToken = result.getLineIdToken().getRawString();
                    }

                    LineProfile lineProfile = result.getLineProfile();
                    String lineId = "";
                    if (lineProfile != null) {
                        lineId = result.getLineProfile().getUserId();
                    }

                    // 绑定
                    if (isBind) {
                        XhLogger.invoke();
                        // Binding uses the user id and token of the cached login info, so a user
                        // must already be logged in.
                        XhLoginInfo loginInfo = XhDataCacheHelper.getInstance().getXhLoginInfo();
                        XhRetrofitHelper.getInstance().service().bindSns(
                                XhConstants.SnsType.LINE.getTypeCode(),
                                loginInfo.getUserId(),
                                loginInfo.getToken(),
                                lineId,
                                idToken,
                                ""
                        ).enqueue(new XhResponseBaseCallBack<Void>() {
                            @Override
                            protected void processData(Void data) {
                                XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
                                ToastUtil.showResStr(XhString.decrypt(new byte[]{}, new byte[]{}));
                                // Adding the LINE type code to the cached SNS list updates the
                                // local bound state without another request.
                                XhDataCacheHelper.getInstance().getXhLoginInfo().getSnsList().add(XhConstants.SnsType.LINE.getTypeCode());
                            }
                        });

                        // Returning here keeps a bind result from also running the SNS login
                        // below.
                        return;
                    }

                    // LINE login sends an empty nonce.
                    processXhLogin(idToken, lineId, "", activity);
                    break;
                case CANCEL:
                    XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
                    break;
                default:
                    XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
                    // Any other response code is treated as an error and its error data is logged.
                    XhLogger.e(result.getErrorData().toString());
            }
        }

    }

    private void processXhLogin(String idToken, String lineId, String nonce, Activity activity) {
        XhRetrofitHelper.getInstance().service().loginSns(
                XhConstants.SnsType.LINE.getTypeCode(),
                lineId,
                idToken,
                nonce
        ).enqueue(new XhResponseBaseCallBack<XhLoginInfo>() {
            @Override
            protected void processData(XhLoginInfo data) {
                XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
                XhDataCacheHelper.getInstance().processLoginResponse(activity, data, XhConstants.SnsType.LINE.getDesc());

                // Only a dialog that is still showing is dismissed.
                if (mLoginDialog != null && mLoginDialog.isShowing()) {
                    mLoginDialog.dismiss();
                }
            }
        });
    }

    /**
     * Lazy initialisation: returns false for as long as the channel id resource is missing.
     */
    private boolean isInit(Activity activity) {
        if (!isReady) {
            init(activity);
        }
        return isReady;
    }
}
