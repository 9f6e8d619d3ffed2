/*
 * Signs a user in through the androidx Credential Manager with a Google ID option, then passes the
 * returned ID token to the backend login call. One shared instance is built by init and must exist
 * before click does anything. click asks for a credential, handleSignIn checks that it is a Google
 * ID token credential, and thirdLogin sends its id and token to LoginRequestApi. Each outcome
 * reaches the caller's listener on the UI thread of the stored activity. When the stored
 * upload-log flag equals 1, a success or failure log is also uploaded.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.content.Context;
import android.os.CancellationSignal;
import android.text.TextUtils;

import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;

import com.weldeno.base.MuuConsts;
import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.local.UserDBHelper;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.utils.LogUtil;
import com.weldeno.utils.SpUtil;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.util.concurrent.Executors;

public class GoogleLoginLogic {

    /**
     * Passed to failed when the credential request returns a null response.
     */
    private static final int GET_CREDENTIAL_RESPONSE = -10008;

    /**
     * Passed to failed, with the exception's message, when the credential request reports an
     * error.
     */
    private static final int GOOGLE_LOGIN_CREDENTIAL_EXCEPTION = -10007;

    /**
     * Passed to failed when the credential is not a Google ID token credential, whatever the
     * reason.
     */
    private static final int CREDENTIAL_TYPE_ERROR = -10009;

    /**
     * Replaced on every signIn; handleSignIn and thirdLogin post their callbacks through it to the
     * UI thread.
     */
    private Activity mActivity;
    /**
     * Single shared instance; it stays null until init and nothing shown clears it.
     */
    private static GoogleLoginLogic mGLogin;
    /**
     * Built once from the server client id resource and reused by every request that signIn
     * builds.
     */
    private GetSignInWithGoogleOption mGetGoogleSignIn;

    /**
     * Private, so the only way to build an instance is through init.
     */
    private GoogleLoginLogic(Activity activity) {
        LogUtil.errorLog("--------Google Login init");
        mActivity = activity;
        String serverId = activity.getString(com.rallero.api.R.string.mg_server_client_id);
        LogUtil.debugLog(serverId);
        mGetGoogleSignIn = new GetSignInWithGoogleOption.Builder(serverId).build();
    }

    /**
     * Lets callers check whether init has run, since click otherwise does nothing.
     */
    public static boolean hasInited() {
        return mGLogin != null;
    }

    /**
     * Only the first call builds the instance; later calls are ignored even with a different
     * activity.
     */
    public static void init(Activity activity) {
        if (mGLogin == null) {
            mGLogin = new GoogleLoginLogic(activity);
        }
    }

    /**
     * Without a prior init this returns without calling the listener, so the caller gets no result
     * at all.
     */
    public static void click(Activity activity, IRequestListener<String> requestListener) {
        if (mGLogin != null) {
            mGLogin.signIn(activity, requestListener);
        }
    }

    private static final int RC_GET_AUTH_CODE = 9003;

    /**
     * Stores the activity first so later callbacks post to the current screen rather than the one
     * passed to init.
     */
    private void signIn(Activity activity, IRequestListener<String> requestListener) {
        mActivity = activity;
        CredentialManager credentialManager = CredentialManager.create(activity);
        GetCredentialRequest request = new GetCredentialRequest.Builder().addCredentialOption(mGetGoogleSignIn).build();

        // Each call creates a new single-thread executor, so results arrive off the main thread
        // and every listener call below is moved back with runOnUiThread.
        credentialManager.getCredentialAsync(
                activity,
                request,
                new CancellationSignal(),
                Executors.newSingleThreadExecutor(),
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onResult(GetCredentialResponse result) {
                        // A non-null response goes to handleSignIn, which handles its own
                        // UI-thread posting.
                        if (result != null) {
                            handleSignIn(result, requestListener);
                        } else {
                            LogUtil.debugLog("Google Sign-in: response is null");
                            if (requestListener != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestListener.failed(GET_CREDENTIAL_RESPONSE, "Google Sign-in: response is null");
                                        // The upload flag is read at callback time, so a changed
                                        // setting takes effect without re-running init.
                                        if (SpUtil.getInt(activity, MuuConsts.SP_UPLOAD_LOG, 0) == 1) {
                                            UserRequestApi.uploadGameLog(MuuConsts.LOG_GOOGLE_LOGIN_FAIL, "Google Sign-in: response is null", null);
                                        }
                                    }
                                });
                            }
                        }
                    }

                    // Covers errors reported by the credential request; the exception's message is
                    // passed through unchanged as the error text.
                    @Override
                    public void onError(GetCredentialException e) {
                        LogUtil.debugLog(GOOGLE_LOGIN_CREDENTIAL_EXCEPTION + "__Google Sign-in:" + e.getMessage());
                        if (requestListener != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    requestListener.failed(GOOGLE_LOGIN_CREDENTIAL_EXCEPTION, e.getMessage());
                                    if (SpUtil.getInt(activity, MuuConsts.SP_UPLOAD_LOG, 0) == 1) {
                                        UserRequestApi.uploadGameLog(MuuConsts.LOG_GOOGLE_LOGIN_FAIL, e.getMessage(), null);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Runs on the executor thread, so its failure branches post through mActivity, which signIn
     * has already set.
     */
    public void handleSignIn(GetCredentialResponse result, IRequestListener<String> requestListener) {
        // Handle the successfully returned credential.
        Credential credential = result.getCredential();

        if (credential instanceof CustomCredential) {
            CustomCredential customCredential = (CustomCredential) credential;
            // The credential data is parsed only when the custom type matches the Google ID token
            // type.
            if (customCredential.getType().equals(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL)) {
                // Use googleIdTokenCredential and extract the ID to validate and
                // authenticate on your server.
                GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(customCredential.getData());
                // A null or empty display name becomes an empty string, so thirdLogin never
                // receives null for it.
                thirdLogin(googleIdTokenCredential.getId(), googleIdTokenCredential.getIdToken(), TextUtils.isEmpty(googleIdTokenCredential.getDisplayName()) ? "" : googleIdTokenCredential.getDisplayName(), requestListener);
            } else {
                LogUtil.debugLog("Unexpected type of credential");
                // Catch any unrecognised credential type here.
                if (requestListener != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestListener.failed(CREDENTIAL_TYPE_ERROR, "Unexpected type of credential");
                            if (SpUtil.getInt(mActivity, MuuConsts.SP_UPLOAD_LOG, 0) == 1) {
                                UserRequestApi.uploadGameLog(MuuConsts.LOG_GOOGLE_LOGIN_FAIL, "Unexpected type of credential", null);
                            }
                        }
                    });
                }
            }
        } else {
            // Reached when the credential is not a CustomCredential. It is reported with the same
            // code as an unmatched custom type.
            LogUtil.debugLog("Unexpected type of CustomCredential");
            // Catch any unrecognised custom credential type here.
            if (requestListener != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        requestListener.failed(CREDENTIAL_TYPE_ERROR, "Unexpected type of CustomCredential");
                        if (SpUtil.getInt(mActivity, MuuConsts.SP_UPLOAD_LOG, 0) == 1) {
                            UserRequestApi.uploadGameLog(MuuConsts.LOG_GOOGLE_LOGIN_FAIL, "Unexpected type of CustomCredential", null);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends the fixed string "2" together with the Google id and ID token to the backend. The
     * backend's answer is passed on to the caller's listener.
     */
    private void thirdLogin(String id, String token, String displayName, IRequestListener<String> requestListener) {
        //id是用户在Google中的唯一识别, 类型是string
        LoginRequestApi.loginThird("2", id, token, new IRequestListener<String>() {
            @Override
            public void success(String response) {
                // Uses the application context, so the database update does not depend on the
                // stored activity still being alive.
                Context context = SdkSession.getInstance().getAppContext();
                LoginUserInfo loginUserInfo = UserDBHelper.getUser(context, SdkSession.getInstance().getCurrentUserId());
                // If no stored user matches the current user id, the alias update is skipped but
                // success is still reported.
                if (loginUserInfo != null) {
                    // Overwrites the alias even with the empty string that handleSignIn
                    // substitutes for a missing name.
                    loginUserInfo.alias = displayName;
                    UserDBHelper.updateUser(context, loginUserInfo);
                }
                if (requestListener != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestListener.success(response);
                            if (SpUtil.getInt(SdkSession.getInstance().getAppContext(), MuuConsts.SP_UPLOAD_LOG, 0) == 1) {
                                UserRequestApi.uploadGameLog(MuuConsts.LOG_GOOGLE_LOGIN_SUC, "", null);
                            }
                        }
                    });
                }
            }

            @Override
            public void failed(int errorCode, String errorMsg) {
                if (requestListener != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Forwards the backend's own error code and message unchanged, unlike
                            // the fixed codes used earlier in the flow.
                            requestListener.failed(errorCode, errorMsg);
                            if (SpUtil.getInt(SdkSession.getInstance().getAppContext(), MuuConsts.SP_UPLOAD_LOG, 0) == 1) {
                                UserRequestApi.uploadGameLog(MuuConsts.LOG_GOOGLE_LOGIN_FAIL, errorMsg, null);
                            }
                        }
                    });
                }
            }
        });
    }
}
