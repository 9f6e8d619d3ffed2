/*
 * Drives Facebook sign-in, account binding, logout and link sharing for the SDK through one lazily
 * created singleton. init registers a single login callback on a shared CallbackManager. bind and
 * login set the isBind flag before starting the Facebook login, and that callback reads the flag
 * to either attach the Facebook account to the cached user or sign in to the SDK server through
 * processXhLogin. The host activity must pass its results to onActivityResult so the callback
 * manager can deliver login and share outcomes. Public entry points call isInit first, so init
 * runs on demand until it succeeds.
 */
package xh.sdk.third;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Collections;

import xh.sdk.base.bean.XhResponseBaseCallBack;
import xh.sdk.base.dialog.XhBaseDialog;
import xh.sdk.base.tool.ResourcesUtil;
import xh.sdk.base.tool.ToastUtil;
import xh.sdk.bean.response.XhLoginInfo;
import xh.sdk.common.base.XhLogger;
import xh.sdk.common.base.even.SDKEventPublisher;
import xh.sdk.constanst.XhConstants;
import xh.sdk.constanst.XhString;
import xh.sdk.tool.XhDataCacheHelper;
import xh.sdk.tool.XhRetrofitHelper;

public class XhFacebookHelper {

    /**
     * Set only at the end of a successful init. It gates logout and result forwarding, and lets
     * isInit skip calling init again.
     */
    private boolean isReady;
    /**
     * Set by whichever of bind or login ran most recently, and read later in the login callback,
     * so that call decides how the next login result is routed.
     */
    private boolean isBind;
    /**
     * Shared by the login callback and every share dialog. initFacebookCallBack creates it once,
     * and it is never replaced afterwards.
     */
    private CallbackManager mCallbackManager;
    /**
     * Dialog passed to the last login call, dismissed once the server login succeeds.
     */
    private XhBaseDialog mLoginDialog;


    /**
     * The holder class is loaded only on the first getInstance call, so the instance is built
     * lazily, and JVM class initialisation creates it once even with concurrent callers.
     */
    private static class InnerHolder {
        private static final XhFacebookHelper sInstance = new XhFacebookHelper();
    }

    public static XhFacebookHelper getInstance() {
        return XhFacebookHelper.InnerHolder.sInstance;
    }

    /**
     * Initializes the Facebook SDK when both required string resources exist.
     */
    public void init(final Activity activity) {
        XhLogger.invoke();
        int facebookStringId = ResourcesUtil.getStringId(activity, XhString.decrypt(
            new byte[]{}, new byte[]{}));
        int applicationIdId = ResourcesUtil.getStringId(activity, XhString.decrypt(
            new byte[]{}, new byte[]{}));
        // A zero id means a resource is missing. Returning here leaves isReady false, so the next
        // isInit call tries init again.
        if (facebookStringId == 0 || applicationIdId == 0) {
            XhLogger.d(XhString.decrypt(
                new byte[]{}, new byte[]{}));
            return;
        }
        FacebookSdk.sdkInitialize(activity);
        // The manager must exist before registerCallback, which binds the login callback to it.
        initFacebookCallBack();
        LoginManager.getInstance().registerCallback(mCallbackManager,
            new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    AccessToken accessToken = loginResult.getAccessToken();
                    final String token = accessToken.getToken();
                    String uniCode = accessToken.getUserId();
                    // Bind path: attaches the Facebook user id and token to the SDK account
                    // already cached as logged in, instead of starting a new session.
                    if (isBind) {
                        XhLogger.invoke();
                        XhLoginInfo loginInfo = XhDataCacheHelper.getInstance().getXhLoginInfo();
                        XhRetrofitHelper.getInstance().service()
                            .bindSns(
                                XhConstants.SnsType.FACE_BOOK.getTypeCode(),
                                loginInfo.getUserId(), loginInfo.getToken(), uniCode, token, "")
                            .enqueue(new XhResponseBaseCallBack<Void>() {
                                @Override
                                protected void processData(Void data) {
                                    XhLogger.d(XhString.decrypt(
                                        new byte[]{}, new byte[]{}));
                                    ToastUtil.showResStr(XhString.decrypt(
                                        new byte[]{}, new byte[]{}));
                                    // Adds the Facebook type code to the cached account's linked
                                    // list so the binding shows up without reloading the account.
                                    XhDataCacheHelper.getInstance().getXhLoginInfo().getSnsList()
                                        .add(Integer.valueOf(XhConstants.SnsType.FACE_BOOK.getTypeCode()));
                                }
                            });
                    } else {
                        processXhLogin(token, uniCode, activity);
                    }
                }

                @Override
                public void onCancel() {
                    XhLogger.d(XhString.decrypt(
                        new byte[]{}, new byte[]{}));
                }

                @Override
                public void onError(FacebookException error) {
                    XhLogger.e(XhString.decrypt(
                        new byte[]{},
                        new byte[]{}) + error.getMessage());
                    error.printStackTrace();
                }
            });
        // Set last, so any early return above leaves the helper uninitialised.
        isReady = true;
    }

    private void initFacebookCallBack() {
        // The guard keeps a single manager, so callbacks registered by init and by share stay on
        // the same instance that onActivityResult feeds.
        if (null == mCallbackManager) {
            mCallbackManager = CallbackManager.Factory.create();
        }
    }

    private void processXhLogin(final String token, String uniCode, final Activity activity) {
        // Sends the Facebook user id and access token to the SDK server. A successful response
        // goes to processLoginResponse with the Facebook description, and the login dialog is
        // dismissed only if it is still showing.
        XhRetrofitHelper.getInstance().service()
            .loginSns(XhConstants.SnsType.FACE_BOOK.getTypeCode(), uniCode, token, "")
            .enqueue(new XhResponseBaseCallBack<XhLoginInfo>() {
                @Override
                protected void processData(XhLoginInfo data) {
                    XhLogger.d(XhString.decrypt(new byte[]{},
                        new byte[]{}));
                    XhDataCacheHelper.getInstance().processLoginResponse(
                        activity, data, XhConstants.SnsType.FACE_BOOK.getDesc());
                    if (null != mLoginDialog && mLoginDialog.isShowing()) {
                        mLoginDialog.dismiss();
                    }
                }
            });
    }


    /**
     * Forwards activity results to the Facebook callback manager.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        XhLogger.invoke();
        // Skips forwarding until init has succeeded and a manager exists.
        if (null != mCallbackManager && isReady) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * bind Facebook SNS
     */
    public void bind(Activity activity) {
        XhLogger.d(XhString.decrypt(
            new byte[]{}, new byte[]{}));
        if (isInit(activity)) {
            // Set before the login starts so the shared login callback takes the bind path.
            isBind = true;
            LoginManager.getInstance().logInWithReadPermissions(activity,
                Collections.singletonList(XhString.decrypt(new byte[]{}, new byte[]{})));
        }
    }

    /**
     * Log in with Facebook, reusing a still valid access token.
     */
    public void login(Activity activity, XhBaseDialog loginDialog) {
        XhLogger.d(XhString.decrypt(
            new byte[]{}, new byte[]{}));
        if (isInit(activity)) {
            // Stored for processXhLogin, which dismisses it after a successful server login.
            mLoginDialog = loginDialog;
            isBind = false;
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            // A current token that has not expired lets login skip the Facebook UI and go straight
            // to the server login. A null or expired token falls through to a fresh Facebook
            // login.
            boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
            if (isLoggedIn) {
                XhLogger.d(XhString.decrypt(
                    new byte[]{}, new byte[]{}));
                processXhLogin(accessToken.getToken(), accessToken.getUserId(), activity);
            } else {
                LoginManager.getInstance().logInWithReadPermissions(activity,
                    Collections.singletonList(XhString.decrypt(new byte[]{}, new byte[]{})));
            }
        }
    }


    public void logout() {
        XhLogger.d(XhString.decrypt(
            new byte[]{}, new byte[]{}));
        // Before a successful init there is no registered login flow, so the call does nothing.
        if (isReady) {
            LoginManager.getInstance().logOut();
        }
    }

    public void share(Activity activity, String url) {
        // A new dialog and callback are made on each call, while the manager is shared. share does
        // not go through isInit.
        ShareDialog shareDialog = new ShareDialog(activity);
        initFacebookCallBack();
        shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                XhLogger.d(XhString.decrypt(
                    new byte[]{}, new byte[]{}));
                // Share outcomes are reported as events: 25 on success, 27 on cancel and 26 on
                // error.
                SDKEventPublisher.getInstance()
                    .publish(25);
            }

            @Override
            public void onCancel() {
                XhLogger.d(XhString.decrypt(
                    new byte[]{}, new byte[]{}));
                SDKEventPublisher.getInstance()
                    .publish(27);
            }

            @Override
            public void onError(FacebookException error) {
                XhLogger.d(XhString.decrypt(
                    new byte[]{}, new byte[]{})
                    + error.toString());
                SDKEventPublisher.getInstance()
                    .publish(26);
            }
        });
        // If the dialog cannot show link content, nothing is shown and no event is published.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url)).build();
            shareDialog.show(linkContent);
        }
    }


    /**
     * Initializes the helper if needed and tells whether it is ready.
     */
    private boolean isInit(Activity activity) {
        if (!isReady) {
            init(activity);
        }
        return isReady;
    }

    /**
     * Private so that the only instance comes from the holder.
     */
    private XhFacebookHelper() {
    }
}
