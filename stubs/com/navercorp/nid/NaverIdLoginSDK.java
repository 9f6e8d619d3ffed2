// Stand-in for the Naver login SDK's com.navercorp.nid.NaverIdLoginSDK. The Naver app and server
// are not here: authenticate() answers through the callback as Naver does when the user backs
// out, and nobody is signed in (no access token).
package com.navercorp.nid;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.navercorp.nid.oauth.OAuthLoginCallback;

public class NaverIdLoginSDK {
    public static final NaverIdLoginSDK INSTANCE = new NaverIdLoginSDK();

    private static final String TAG = "NaverIdLogin";
    private static final String USER_CANCEL = "user_cancel";

    private String clientId;
    private String accessToken;
    private String lastErrorCode;
    private String lastErrorDescription;

    public void initialize(Context context, String clientId, String clientSecret, String clientName) {
        this.clientId = clientId;
        Log.i(TAG, "initialize " + clientId + " " + clientName);
    }

    /**
     * No Naver app or web login opens: onFailure runs before authenticate returns, and onSuccess
     * and onError are never called, so getAccessToken stays null.
     */
    public void authenticate(Activity activity, OAuthLoginCallback callback) {
        Log.i(TAG, "authenticate " + clientId + ": user backed out");
        accessToken = null;
        lastErrorCode = USER_CANCEL;
        lastErrorDescription = USER_CANCEL;
        callback.onFailure(-1, USER_CANCEL);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getLastErrorCode() {
        return lastErrorCode;
    }

    public String getLastErrorDescription() {
        return lastErrorDescription;
    }

    public void logout() {
        accessToken = null;
    }
}
