/*
 * Drives Google sign-in, account binding, logout and the Play in-app review for the SDK through
 * one lazily created singleton. bind and login set the isBind flag and launch the sign-in intent
 * tagged with RC_SIGN_IN. The host must pass the result to onActivityResult, which hands the
 * account task to handleSignInResult. That method reads isBind to either attach the Google account
 * to the cached SDK user or log in to the SDK server with the Google id and id token. score runs
 * on its own and reports its outcome as events.
 */
package xh.sdk.third;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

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

public class XhGoogleHelper {
    /**
     * Set only when init finds the resource and builds the client. Until then, isInit calls init
     * again on each use.
     */
    private boolean isReady;
    /**
     * Built by init. bind, login and logout use it only when isReady is true.
     */
    private GoogleSignInClient mGoogleSignInClient;
    private XhBaseDialog mLoginDialog;
    /**
     * Set by the last bind or login call and read when the sign-in result arrives.
     */
    private boolean isBind;
    /**
     * Request code that tags the sign-in activity, so onActivityResult can ignore results from
     * other requests.
     */
    private static final int RC_SIGN_IN = 0x508;

    /**
     * The holder class is loaded only on the first getInstance call, giving lazy creation, and JVM
     * class initialisation makes the instance unique.
     */
    private static class InnerHolder {
        private static final XhGoogleHelper sInstance = new XhGoogleHelper();
    }

    public static XhGoogleHelper getInstance() {
        return XhGoogleHelper.InnerHolder.sInstance;
    }


    public void init(final Activity activity) {
        XhLogger.invoke();
        int resId = ResourcesUtil.getStringId(activity,
            XhString.decrypt(new byte[]{},
                new byte[]{}));
        // Zero means the resource is missing. Returning here leaves isReady false and builds no
        // client.
        if (resId == 0) {
            XhLogger.d(XhString.decrypt(
                new byte[]{}, new byte[]{}));
            return;
        }
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken(ResourcesUtil.getStringByName(
                XhString.decrypt(new byte[]{}, new byte[]{})))
            .build();
        // The id token requested above is what handleSignInResult later sends to the server
        // together with the account id.
        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
        isReady = true;
    }

    public void bind(Activity activity) {
        XhLogger.d(XhString.decrypt(
            new byte[]{}, new byte[]{}));
        if (isInit(activity)) {
            isBind = true;
            activity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
        }
    }

    public void login(Activity activity, XhBaseDialog loginDialog) {
        XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
        if (isInit(activity)) {
            isBind = false;
            // The dialog is stored after the intent starts. The result only arrives later through
            // onActivityResult, so it is set by the time processData runs.
            activity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
            mLoginDialog = loginDialog;
        }
    }

    public void logout() {
        // Before a successful init there is no client, so the call does nothing.
        if (isReady) {
            mGoogleSignInClient.signOut();
        }
    }

    /**
     * Handles the result of the Google sign-in activity.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        XhLogger.invoke();
        // Results with other request codes are left to the host. This check does not look at
        // isReady.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(activity, task);
        }
    }

    public void score(Activity activity) {
        XhLogger.invoke();
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            // Two stages: first request a ReviewInfo, then launch the review with it. If the first
            // stage fails, 29 is published and nothing is launched.
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    if (task2.isSuccessful()) {
                        XhLogger.d(XhString.decrypt(
                            new byte[]{}, new byte[]{}));
                        SDKEventPublisher.getInstance().publish(28);
                    } else {
                        // A launch that completed without success still publishes 28, the same as
                        // a success. 29 is published only when the task is not complete.
                        if (task2.isComplete()) {
                            XhLogger.d(XhString.decrypt(
                                new byte[]{}, new byte[]{}));
                            SDKEventPublisher.getInstance().publish(28);
                        } else {
                            XhLogger.e(XhString.decrypt(
                                new byte[]{}, new byte[]{})
                                + task2.getException());
                            SDKEventPublisher.getInstance().publish(29);
                        }
                    }
                });
            } else {
                XhLogger.e(XhString.decrypt(
                    new byte[]{}, new byte[]{})
                    + task.getException());
                SDKEventPublisher.getInstance().publish(29);
            }
        });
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


    private void handleSignInResult(final Activity activity, Task<GoogleSignInAccount> completedTask) {
        XhLogger.invoke();
        try {
            // getResult throws ApiException when sign-in failed, which jumps to the catch block so
            // neither server call is made.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            final String uniCode = account.getId();
            final String idToken = account.getIdToken();
            XhLogger.d(XhString.decrypt(
                new byte[]{}, new byte[]{}) + uniCode);
            // Bind path: links the Google id and id token to the account cached as logged in,
            // using its user id and token.
            if (isBind) {
                XhLoginInfo loginInfo = XhDataCacheHelper.getInstance().getXhLoginInfo();
                XhRetrofitHelper.getInstance().service()
                    .bindSns(XhConstants.SnsType.GOOGLE.getTypeCode(),
                        loginInfo.getUserId(), loginInfo.getToken(), uniCode, idToken, "")
                    .enqueue(new XhResponseBaseCallBack<Void>() {
                        @Override
                        protected void processData(Void data) {
                            XhLogger.d(XhString.decrypt(
                                new byte[]{}, new byte[]{}));
                            ToastUtil.showResStr(XhString.decrypt(
                                new byte[]{}, new byte[]{}));
                            // Adds the Google type code to the cached account's linked list so the
                            // binding shows up without reloading the account.
                            XhDataCacheHelper.getInstance().getXhLoginInfo().getSnsList()
                                .add(Integer.valueOf(XhConstants.SnsType.GOOGLE.getTypeCode()));
                        }
                    });
            } else {
                XhRetrofitHelper.getInstance().service()
                    .loginSns(XhConstants.SnsType.GOOGLE.getTypeCode(), uniCode, idToken, "")
                    .enqueue(new XhResponseBaseCallBack<XhLoginInfo>() {
                        @Override
                        protected void processData(XhLoginInfo data) {
                            // Hands the server response to processLoginResponse with the Google
                            // description, then dismisses the login dialog only if it is still
                            // showing.
                            XhDataCacheHelper.getInstance().processLoginResponse(
                                activity, data, XhConstants.SnsType.GOOGLE.getDesc());
                            if (null != mLoginDialog && mLoginDialog.isShowing()) {
                                mLoginDialog.dismiss();
                            }
                        }
                    });
            }
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            XhLogger.e(XhString.decrypt(
                new byte[]{}, new byte[]{}) + e.getMessage());
            // The failure message is shown to the user as a raw toast as well as being logged.
            ToastUtil.showRawMsg(XhString.decrypt(
                new byte[]{}, new byte[]{}) + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Private so that the only instance comes from the holder.
     */
    private XhGoogleHelper() {
    }
}
