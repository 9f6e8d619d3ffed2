/*
 * Runs a Facebook login through a lazily created singleton that sets up the shared LoginManager
 * and a CallbackManager, then sends the returned Facebook user id and access token to the SDK
 * server with LoginRequestApi.loginThird and reports the result to the listener passed to click.
 * The host activity must forward onActivityResult here, or no login or share callback fires. Each
 * login outcome ends in destory, which clears the singleton, so the next login goes through
 * getInstance again and builds fresh managers. A nested ProfileTracker captures the Facebook
 * display name and stores it as the alias of the current local user. openShare shows a link share
 * dialog and, on success, sends a gift request carrying the post id.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.weldeno.base.MuuConsts;
import com.weldeno.http.IRequestListener;
import com.weldeno.listener.OnFacebookShareListener;
import com.weldeno.local.SdkSession;
import com.weldeno.local.UserDBHelper;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.utils.LogUtil;
import com.weldeno.utils.SpUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.rallero.api.R;

import java.util.Arrays;
import java.util.Map;

/**
 * Facebook login
 */
public class FbLogic {
    private static final String FACEBOOK_PAGE_URL = "http://www.facebook.com";
    /**
     * Null until getInstance runs and null again after destory, which is what hasInited reports.
     */
    private static FbLogic instance;
    private LoginManager loginManager;
    private CallbackManager callbackManager;
    /**
     * Listener from the most recent click; the login callbacks notify it only while it is
     * non-null, and destory clears it.
     */
    private IRequestListener<String> logicListener;

    public static boolean hasInited() {
        return instance != null;
    }

    public static FbLogic getInstance() {
        if (instance == null) {
            instance = new FbLogic();
        }
        return instance;
    }

    /**
     * The fields are cleared before the instance is dropped, so a callback still registered with
     * the SDK finds a null listener and reports nothing.
     */
    public static void destory() {
        if (instance != null) {
            instance.callbackManager = null;
            instance.loginManager = null;
            instance.logicListener = null;
            LogUtil.errorLog("--------FbLogic destroy");
        }
        instance = null;
    }

    /**
     * Builds a fresh CallbackManager on every construction and starts the name tracker before
     * registering the login callback, so the display name can be captured during the same login.
     */
    private FbLogic() {
        LogUtil.errorLog("--------FbLogic init");
        loginManager = LoginManager.getInstance();
        loginManager.setDefaultAudience(DefaultAudience.FRIENDS);
        loginManager.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        callbackManager = CallbackManager.Factory.create();
        FbNameTracker.register();
        register();
    }

    private void register() {
        // A token with a non-empty user id goes on to the server login; a missing token or an
        // empty id falls through to error 101.
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                if (accessToken!=null) {
                    String id = accessToken.getUserId();
                    String token = accessToken.getToken();
                    if (!TextUtils.isEmpty(id)) {
                        thirdLogin(id, token);
                        return;
                    }
                }
                //没有拿到用户id
                if (logicListener != null) {
                    // Failures carry code 0; the log upload happens only when the stored
                    // SP_UPLOAD_LOG flag is 1, and a missing flag reads as 0.
                    logicListener.failed(0, "Facebook login error(101)");
                    if (SpUtil.getInt(SdkSession.getInstance().getAppContext(),
                            MuuConsts.SP_UPLOAD_LOG, 0) == 1) {
                        UserRequestApi.uploadGameLog(MuuConsts.LOG_FB_LOGIN_FAIL,
                                "Facebook login error(101)", null);
                    }
                }
                // No server login follows, so the name tracker is stopped along with the
                // singleton.
                FbNameTracker.destroy();
                FbLogic.destory();
            }

            @Override
            public void onCancel() {
                //取消登录
                if (logicListener != null) {
                    // A cancelled dialog is reported as a failure with code 0 and the text
                    // "Canceled".
                    logicListener.failed(0, "Canceled");
                    if (SpUtil.getInt(SdkSession.getInstance().getAppContext(),
                            MuuConsts.SP_UPLOAD_LOG, 0) == 1) {
                        UserRequestApi.uploadGameLog(MuuConsts.LOG_FB_LOGIN_FAIL,
                                "Canceled", null);
                    }
                }
                FbNameTracker.destroy();
                FbLogic.destory();
            }

            @Override
            public void onError(FacebookException e) {
                if (logicListener != null) {
                    // The exception message may be null and is passed on unchanged.
                    logicListener.failed(0, e.getMessage());
                    if (SpUtil.getInt(SdkSession.getInstance().getAppContext(),
                            MuuConsts.SP_UPLOAD_LOG, 0) == 1) {
                        UserRequestApi.uploadGameLog(MuuConsts.LOG_FB_LOGIN_FAIL,
                                e.getMessage(), null);
                    }
                }
                FbNameTracker.destroy();
                FbLogic.destory();
            }
        });
    }

    /**
     * Once destory has run, callbackManager is null and the result is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 登录
     */
    public void click(Activity activity, IRequestListener<String> listener) {
        // Only the latest listener is kept; an earlier caller that has not yet received a result
        // is no longer notified.
        logicListener = listener;
        // 弹出登录框
        AccessToken token = AccessToken.getCurrentAccessToken();
        Profile profile = Profile.getCurrentProfile();
        if (token != null) {
            // Logging out any cached session makes each click open the login flow again rather
            // than reuse the previous token; only public_profile is requested.
            loginManager.logOut();
        }
        loginManager.logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    /**
     * 用facebook账号登录本sdk服务器
     */
    private void thirdLogin(String id, String token) {
        // The anonymous listener's parameter named token shadows the Facebook token argument and
        // holds the server's reply.
        LoginRequestApi.loginThird("1", id, token, new IRequestListener<String>() {
            @Override
            public void success(String token) {
                // The server reply is used only as a non-empty marker: if the profile name is not
                // known yet it is stored until onCurrentProfileChanged arrives, otherwise the
                // alias is written now.
                FbNameTracker.setName(token);
                if (logicListener != null) {
                    logicListener.success(token);
                    if (SpUtil.getInt(SdkSession.getInstance().getAppContext(),
                            MuuConsts.SP_UPLOAD_LOG, 0) == 1) {
                        UserRequestApi.uploadGameLog(MuuConsts.LOG_FB_LOGIN_SUC, "", null);
                    }
                }
                // The name tracker is left running here so a later profile change can still apply
                // the alias; it stops itself after the first non-null profile.
                FbLogic.destory();
            }

            @Override
            public void failed(int code, String errorMsg) {
                if (logicListener != null) {
                    logicListener.failed(code, errorMsg);
                    if (SpUtil.getInt(SdkSession.getInstance().getAppContext(),
                            MuuConsts.SP_UPLOAD_LOG, 0) == 1) {
                        UserRequestApi.uploadGameLog(MuuConsts.LOG_FB_LOGIN_FAIL,
                                code + ":" + errorMsg, null);
                    }
                }
                // On server failure no alias will be applied, so both the singleton and the
                // tracker are torn down.
                FbLogic.destory();
                FbNameTracker.destroy();
            }
        });
    }

    /**
     * Share
     */
    public void openShare(final Activity activity, String url, final OnFacebookShareListener onFacebookShareListener) {
        ShareDialog shareDialog = new ShareDialog(activity);
        // Share results arrive through the same callbackManager, so they also depend on
        // onActivityResult being forwarded.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(final Sharer.Result result) {
                // Success is shown only after the gift request answers, so a share whose gift
                // request fails is reported to the caller as an error, formatted "code:message".
                UserRequestApi.sendGift(7, result.getPostId(), new IRequestListener<Map<String, String>>() {
                    public void success(Map<String, String> map) {
                        // The listener and the toast are run on the activity's UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (onFacebookShareListener != null) {
                                    onFacebookShareListener.onSuccess();
                                }
                                CHToast.show(activity, activity.getResources().getString(R.string.fb_share_success));
                            }
                        });
                    }

                    public void failed(final int errorCode, final String errorMsg) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (onFacebookShareListener != null) {
                                    onFacebookShareListener.onError(errorCode + ":" + errorMsg);
                                }
                                CHToast.show(activity, activity.getResources().getString(R.string.fb_share_fail) + " " + errorCode + ":" + errorMsg);
                            }
                        });
                    }
                });
            }

            @Override
            public void onCancel() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (onFacebookShareListener != null) {
                            onFacebookShareListener.onCancel();
                        }
                        CHToast.show(activity, activity.getResources().getString(R.string.fb_share_cancel));
                    }
                });
            }

            @Override
            public void onError(final FacebookException error) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (onFacebookShareListener != null) {
                            onFacebookShareListener.onError(error.getMessage());
                        }
                        // The failure text is appended with no separator; a null message leaves
                        // only the prefix.
                        CHToast.show(activity, activity.getResources().getString(R.string.fb_share_fail) + (error.getMessage() != null ? error.getMessage() : ""));
                    }
                });
            }
        });

        // When the dialog cannot show link content, nothing is displayed and none of the callbacks
        // fire.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = null;
            // A null or empty url builds content with no link.
            if (TextUtils.isEmpty(url)) {
                linkContent = new ShareLinkContent.Builder()
                        .build();
            } else {
                linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(url))
                        .build();
            }
            shareDialog.show(linkContent);
        }
    }


    /**
     * Static fields link two asynchronous events, the profile name arriving and the server login
     * finishing, and whichever comes second writes the alias.
     */
    static class FbNameTracker extends ProfileTracker {
        static FbNameTracker tracker;
        static String userName;
        static String alias;

        @Override
        protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
            // The profile argument is replaced by the current profile; while that is null the
            // tracker keeps listening.
            currentProfile = Profile.getCurrentProfile();
            if (currentProfile == null) return;
            alias = currentProfile.getName();
            // A non-empty userName means the server login already finished. For example, a stored
            // reply "abc" and a profile named "Ann" make setName write "Ann" as the alias.
            if (!TextUtils.isEmpty(userName)) {
                setName(userName);
            }
            // Tracking stops after the first non-null profile, whether or not an alias was
            // written.
            destroy();
        }

        /**
         * If no name has arrived yet, the argument is only stored. Otherwise the current user's
         * stored record gets the alias, and both static values are cleared.
         */
        public static void setName(String token) {
            if (TextUtils.isEmpty(alias)) {
                userName = token;
                return;
            }
            Context context = SdkSession.getInstance().getAppContext();
            // The record is looked up by the session's current user id; if none is found, the
            // alias is dropped but the state is still cleared.
            LoginUserInfo user = UserDBHelper.getUser(context, SdkSession.getInstance().getCurrentUserId());
            if (user != null) {
                user.alias = alias;
                UserDBHelper.updateUser(context, user);
            }
            alias = null;
            userName = null;
        }

        public static void register() {
            // Stopping any previous tracker first keeps at most one tracker running.
            destroy();
            tracker = new FbNameTracker();
        }

        public static void destroy() {
            if (tracker != null) {
                LogUtil.errorLog("--------FbNameTracker destroy");
                // stopTracking ends profile change notifications for this tracker.
                tracker.stopTracking();
                tracker = null;
            }
        }
    }
}
