/*
 * Drives Twitter sign-in and account binding through one shared instance. login and bind set the
 * isBind mode, then getAuth fetches authorization parameters from the server and opens a web
 * dialog on a URL built from them. A receiver created in init handles event 24, which carries
 * token, secret and verifier. Depending on isBind, it either binds Twitter to the cached logged-in
 * user or exchanges those values for an SDK login and closes the stored login dialog. isInit runs
 * init lazily, so both flows work without an explicit init call.
 */
package xh.sdk.third;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;

import xh.sdk.base.bean.XhResponseBaseCallBack;
import xh.sdk.base.dialog.XhBaseDialog;
import xh.sdk.base.tool.ToastUtil;
import xh.sdk.bean.response.XhLoginInfo;
import xh.sdk.common.base.XhLogger;
import xh.sdk.common.base.even.SDKEventReceiver;
import xh.sdk.common.base.even.Subscribe;
import xh.sdk.constanst.XhConstants;
import xh.sdk.constanst.XhString;
import xh.sdk.dialog.XhWebDialog;
import xh.sdk.tool.XhDataCacheHelper;
import xh.sdk.tool.XhRetrofitHelper;

public class XhTwitterHelper {
    /**
     * Dialog passed to the latest login call, closed once the Twitter login response is processed;
     * bind never sets it.
     */
    private XhBaseDialog mLoginDialog;
    /**
     * Becomes true once init has created the receiver, so isInit runs init at most once in normal
     * use.
     */
    private boolean isReady;
    /**
     * Read when event 24 arrives, so whichever of login or bind ran last decides what the received
     * credentials are used for.
     */
    private boolean isBind;

    /**
     * Holds the receiver created by init; the receiver captures the activity from that init call,
     * which processXhLogin later uses.
     */
    private static SDKEventReceiver sSdkEventReceiver;

    private XhTwitterHelper() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that lazy creation thread-safe.
     */
    private static class InnerHolder {
        private static final XhTwitterHelper sInstance = new XhTwitterHelper();
    }

    public static XhTwitterHelper getInstance() {
        return InnerHolder.sInstance;
    }

    public void init(final Activity activity) {
        XhLogger.invoke();
        sSdkEventReceiver = new SDKEventReceiver() {
            @Subscribe(event = 24)
            public void twitterAuthSuccess(String token, String tokenSecret, String verifier) {
                XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
                // Binding needs a cached login; its user id and token identify the account that
                // Twitter is attached to.
                if (isBind) {
                    XhLogger.invoke();
                    XhLoginInfo info = XhDataCacheHelper.getInstance().getXhLoginInfo();
                    XhRetrofitHelper.getInstance().service().bindSns(XhConstants.SnsType.TWITTER.getTypeCode(), info.getUserId(), info.getToken(), token, tokenSecret, verifier).enqueue(new XhResponseBaseCallBack<Void>() {
                        @Override
                        protected void processData(Void response) {
                            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
                            ToastUtil.showResStr(XhString.decrypt(new byte[]{}, new byte[]{}));
                            // Keeps the cached list of linked networks in step with the server
                            // after a successful bind; no duplicate check is made.
                            XhDataCacheHelper.getInstance().getXhLoginInfo().getSnsList().add(XhConstants.SnsType.TWITTER.getTypeCode());
                        }
                    });
                } else {
                    // The secret is passed before the token here, matching processXhLogin's
                    // parameter order.
                    processXhLogin(tokenSecret, token, verifier, activity);
                }
            }
        };
        isReady = true;
    }

    public void login(Activity activity, XhBaseDialog dialog) {
        XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
        if (isInit(activity)) {
            // Reset before authorizing, so a mode left over from an earlier bind does not turn
            // this login into a bind.
            isBind = false;
            mLoginDialog = dialog;
            getAuth(activity);
        }
    }

    public void bind(Activity activity) {
        XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
        if (isInit(activity)) {
            isBind = true;
            getAuth(activity);
        }
    }

    public void share(Activity activity, String shareText) {
        XhLogger.invoke();
        // The share text itself becomes the intent's data URI.
        Uri fileUri = Uri.parse(shareText);
        activity.startActivity(new Intent(XhString.decrypt(new byte[]{}, new byte[]{}), fileUri));
    }

    private void getAuth(final Activity activity) {
        XhRetrofitHelper.getInstance().service().loginSnsParams(XhConstants.SnsType.TWITTER.getTypeCode()).enqueue(new XhResponseBaseCallBack<JsonObject>() {
            @Override
            protected void processData(JsonObject data) {
                XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
                // Joins fixed pieces with three values from the response, each Uri.encode'd so
                // characters like & or = cannot break the query; if a key is absent, data.get
                // returns null and getAsString throws.
                String url = XhString.decrypt(new byte[]{}, new byte[]{}) + Uri.encode(data.get(XhString.decrypt(new byte[]{}, new byte[]{})).getAsString()) + XhString.decrypt(new byte[]{}, new byte[]{}) + Uri.encode(data.get(XhString.decrypt(new byte[]{}, new byte[]{})).getAsString()) + XhString.decrypt(new byte[]{}, new byte[]{}) + Uri.encode(data.get(XhString.decrypt(new byte[]{}, new byte[]{})).getAsString());
                XhWebDialog dialog = new XhWebDialog(activity, true);
                dialog.loadUrl(url);
                dialog.show();
            }
        });
    }

    private boolean isInit(Activity activity) {
        if (!isReady) {
            // After init, isReady is true, so this returns true once init has run.
            init(activity);
        }
        return isReady;
    }

    private void processXhLogin(String tokenSecret, String token, String verifier, final Activity activity) {
        XhRetrofitHelper.getInstance().service().loginSns(XhConstants.SnsType.TWITTER.getTypeCode(), token, tokenSecret, verifier).enqueue(new XhResponseBaseCallBack<XhLoginInfo>() {
            @Override
            protected void processData(XhLoginInfo response) {
                XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
                XhDataCacheHelper.getInstance().processLoginResponse(activity, response, XhConstants.SnsType.TWITTER.getDesc());
                // The dialog is null when only bind has been called, and may already be closed by
                // the user.
                if (mLoginDialog != null && mLoginDialog.isShowing()) {
                    mLoginDialog.dismiss();
                }
            }
        });
    }
}
