/*
 * Ends a user's session, both on the server and locally. logout reports success at once when no
 * user id is stored. Otherwise it posts the token, a user-type flag and the user name to the
 * passport logout endpoint, and passes only success or the fail code and message on to the
 * callback, dropping the response body. exit makes no network call. It stops the float window, the
 * Google client, the heartbeat and the online timer, then clears the session and the login flag.
 */
package com.weldeno.moduel.logout;

import android.app.Activity;
import android.text.TextUtils;

import com.weldeno.http.HttpClient;
import com.weldeno.http.IRequestListener;
import com.weldeno.http.Params;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.game.GameHeart;
import com.weldeno.moduel.game.GameHelper;
import com.weldeno.moduel.google.GoogleProductMgr;
import com.weldeno.moduel.init.MuuFloatClass;
import com.weldeno.utils.VerifyFormatUtil;
import com.rallero.api.RalleRo;

import org.json.JSONObject;

/**
 * @Description: 登出请求
 */
public class LogoutRequestApi {

    private static final String TAG = "LogoutRequestApi";
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
     */
    private static final long UPDATE_INTERVAL = 24 * 60 * 60 * 1000;

    public static void logout(Activity activity, final IRequestListener<String> callback) {
        if (TextUtils.isEmpty(SdkSession.getInstance().getCurrentUserId())) {//未登录状态
            if(callback!=null) callback.success(null);
            return;
        }
        Params params = new Params();
        params.setPassportUrl("login/userLogout");
        params.setTokenID();
        String un = SdkSession.getInstance().getUserName();
        // ut is 2 when the user name passes the phone-number check and 1 otherwise, so
        // "13800000000" would send 2 and a plain name 1.
        params.setKV("ut", VerifyFormatUtil.isPhoneNum(un) ? 2 : 1);
        params.setKV("un", un);
        HttpClient.postGetJson(params, new IRequestListener<JSONObject>() {
            @Override
            public void success(JSONObject data) {
                if (callback != null) {
                    callback.success(null);
                }
            }

            @Override
            public void failed(int failCode, String failMsg) {
                if (callback != null) {
                    callback.failed(failCode, failMsg);
                }
            }
        });
    }

    public static void exit() {
        MuuFloatClass.getInstance().closeFloatWindow();
        GoogleProductMgr.getInstance().destoryClient();
        GameHeart.unregister(SdkSession.getInstance().getAppContext());
        // The null check and reset let exit run more than once without touching a cancelled timer.
        if (GameHelper.onlineTimer != null) {
            GameHelper.onlineTimer.cancel();
            GameHelper.onlineTimer = null;
        }
        // Clearing comes after the teardown calls because the heartbeat unregister above still
        // reads the app context from the session.
        SdkSession.clear();
        RalleRo.isLogin = false;
    }
}
