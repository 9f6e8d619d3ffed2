/*
 * Builds and posts the game module's server requests. Each method fills a Params with a path,
 * common fields (token, platform, device or game info) and short keyed values, hands it to
 * HttpClient, and maps the parsed response to an IRequestListener<String>; every success here is
 * reported with null. enterGame is the main path: it writes the server's ids into SdkSession's
 * GameInfo and can start GameHeart, whose alarms call send. When send is asked to, it triggers
 * TokenRefresh, which comes back to tokenRefresh or tokenRefreshSync here to store a new token in
 * the session.
 */
package com.weldeno.moduel.game;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.weldeno.http.HttpClient;
import com.weldeno.http.IRequestListener;
import com.weldeno.http.Params;
import com.weldeno.http.RequestSyncResult;
import com.weldeno.local.SdkSession;
import com.weldeno.local.UserDBHelper;
import com.weldeno.moduel.adjust.AdjustMgr;
import com.weldeno.moduel.firebase.FirebaseMgr;
import com.weldeno.moduel.login.LoginUserInfo;
import com.weldeno.utils.DeviceUtil;
import com.weldeno.utils.LogUtil;
import com.weldeno.utils.NetworkUtils;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.VerifyFormatUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 游戏相关网络请求
 */
public class GameRequestApi {
    private static final String TAG = GameRequestApi.class.getSimpleName();

    /**
     * Sends the server number as ps and the role name as pn; the response map is not read, so any
     * successful HTTP result counts as success.
     */
    public static void rigsterServer(String serverNo, String roleName, final IRequestListener<String> callback) {
        Params params = new Params();
        params.setPassportUrl("game/userGame");
        params.setTokenID();
        params.setPlatformId();
        params.setDeviceNo();
        params.setKV("ps", serverNo);
        params.setKV("pn", roleName);
        HttpClient.postGetMap(params, new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> data) {
                LogUtil.debugLog("LevelUp请求成功");
                if (callback != null) {
                    callback.success(null);
                }
            }

            @Override
            public void failed(int code, String error) {
                if (callback != null) {
                    callback.failed(code, error);
                }
            }
        });
    }


    /**
     * 游戏升级等级
     */
    public static void levelUp(final IRequestListener<String> callback) {
        // Only the outcome of the post matters here; the returned map is not read.
        Params params = new Params();
        params.setPassportUrl("game/roleLevel");
        params.setTokenID();
        params.setPlatformId();
        params.setGameInfo();
        HttpClient.postGetMap(params, new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> data) {
                LogUtil.debugLog("LevelUp请求成功");
                if (callback != null) {
                    callback.success(null);
                }
            }

            @Override
            public void failed(int code, String error) {
                if (callback != null) {
                    callback.failed(code, error);
                }
            }
        });
    }

    /**
     * Heartbeat post. Failures are silently ignored. With isTokenRefresh set, a successful post
     * triggers a token refresh with a null listener, so its result is not observed.
     */
    public static void send(final boolean isTokenRefresh){
        SdkSession session = SdkSession.getInstance();
        Params params = new Params();
        params.setPassportUrl("stat/gameHeart");
        params.setTokenID();
        params.setGameInfo();
        params.setDeviceNo();
        // Short keys: un is the user name, mt the device model, no the network operator and nw the
        // network type.
        params.setKV("un", session.getUserName());
        params.setKV("mt", android.os.Build.MODEL);
        params.setKV("no", DeviceUtil.getOperators(session.getAppContext()));
        params.setKV("nw", NetworkUtils.getNetworkType(session.getAppContext()));
        HttpClient.postGetMap(params, new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> data) {
                LogUtil.debugLog(TAG, "post_success");
                if (isTokenRefresh) {
                    TokenRefresh.refresh(null);
                }
            }

            @Override
            public void failed(int code, String error) {

            }
        });
    }

    public static void enterGame(final IRequestListener<String> callback) {
        SdkSession session = SdkSession.getInstance();
        final Context ctx = session.getAppContext();
        Params params = new Params();
        params.setPassportUrl("game/enterGame");
        params.setTokenID();
        params.setGameInfo();
        params.setSourceInfo(true, false);
        params.setDeviceNo();
        params.setLocalId();
        params.setLongLatitude();
        params.setPlatformId();
        params.setKV("nw", NetworkUtils.getNetworkType(ctx));
        params.setKV("no", DeviceUtil.getOperators(ctx));
        params.setKV("mt", android.os.Build.MODEL);
        // sysv carries the numeric platform SDK level.
        params.setKV("sysv", android.os.Build.VERSION.SDK_INT);

        HttpClient.postGetMap(params, new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> data) {
                boolean success = false;
                if (data != null) {
                    SdkSession session = SdkSession.getInstance();
                    final Context ctx = session.getAppContext();
                    String serverId = data.get("server_id");
                    String paySort = data.get("pay_sort");
                    String sdkRoleId = data.get("role_id");
                    String sdkSessionId = data.get("session_id");
                    String isFirstRole = data.get("isFirstRole");

                    // A first-role flag of "1" fires the role-creation analytics before the
                    // validity check below, so they fire even if this response is later reported
                    // as a failure.
                    if (ctx != null && !TextUtils.isEmpty(isFirstRole) && isFirstRole.equals("1")) {
                        AdjustMgr.getInstance().createRole();
                        FirebaseMgr.getInstance().createRoleEvent();
                    }

                    // Entry succeeds only when both server_id and role_id are non-empty; otherwise
                    // the request falls through to the failure with the 1005 message, even though
                    // data was returned.
                    if (!TextUtils.isEmpty(serverId) && !TextUtils.isEmpty(sdkRoleId)) {
                        success = true;
                        if (TextUtils.isEmpty(sdkSessionId)) {
                            // Fallback session id is the current time in whole seconds; for
                            // example, 12345678 ms becomes "12345".
                            sdkSessionId = String.valueOf(System.currentTimeMillis() / 1000);
                        }
                        // Reuses the existing GameInfo, so fields set elsewhere, such as role name
                        // or server name, survive; only these four are overwritten.
                        GameInfo info = session.getGameInfo();
                        if (info == null) {
                            info = new GameInfo();
                        }
                        info.serverId = serverId;
                        info.paySort = paySort;
                        info.sdkRoleId = sdkRoleId;
                        info.sdkSessionId = sdkSessionId;
                        session.setGameInfo(info);
                        if (callback != null) {
                            callback.success(null);
                        }
                        // The heartbeat starts only when the preference int "muu_heart_ctrl" is 1;
                        // the default 0 leaves it off.
                        if (ctx != null && SpUtil.getInt(ctx, "muu_heart_ctrl", 0) == 1) {
                            GameHeart.registerAndSend(ctx);
                        }
                    }
                }
                if (!success && callback != null) {
                    callback.failed(0, "Unknown response error(1005)");
                }
            }

            @Override
            public void failed(int code, String error) {
                if (callback != null) {
                    // The transport's code is replaced by 0; only the error text is passed on.
                    callback.failed(0, error);
                }
            }
        });
    }

    /**
     * Asynchronous token refresh. Credentials come from the local user record for the current user
     * id; ut is 2 when the user name is a phone number and 1 otherwise. pw and at are sent as null
     * when no user is stored.
     */
    public static void tokenRefresh(final IRequestListener<String> listener) {
        final SdkSession session = SdkSession.getInstance();
        String userName = session.getUserName();
        String userId = session.getCurrentUserId();
        Params params = new Params();
        params.setPassportUrl("sdk/refreshToken");
        params.setKV("ut", VerifyFormatUtil.isPhoneNum(userName) ? 2 : 1);
        params.setKV("un", userName);
        LoginUserInfo user = UserDBHelper.getUser(session.getAppContext(), userId);
        String autoToken = null;
        String passWord = null;
        if (user != null) {
            autoToken = user.autoToken;
            passWord = user.passwd;
        }
        params.setKV("pw", passWord);
        params.setKV("at", autoToken);

        HttpClient.postGetMap(params, new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> data) {
                LogUtil.errorLog(TAG, "TokenRefresh success");
                boolean success = false;
                if (data != null) {
                    String token = data.get("token");
                    if (!TextUtils.isEmpty(token)) {
                        success = true;
                        session.setToken(token);
                        if (listener != null) {
                            listener.success(null);
                        }
                    }
                }
                // A response without a non-empty token is reported as a failure with code 0.
                if (!success && listener != null) {
                    listener.failed(0, "Unknown response error(1005)");
                }
            }

            @Override
            public void failed(int code, String error) {
                LogUtil.errorLog(TAG, "TokenRefresh fail：" + error);
                if (listener != null) {
                    listener.failed(code, error);
                }
            }
        });
    }

    /**
     * Sends the same request as tokenRefresh through postSyncJson and returns true only when a
     * non-empty token was received and stored in the session; there is no listener.
     */
    public static boolean tokenRefreshSync() {
        final SdkSession session = SdkSession.getInstance();
        String userName = session.getUserName();
        String userId = session.getCurrentUserId();
        Params params = new Params();
        params.setPassportUrl("sdk/refreshToken");
        params.setKV("ut", VerifyFormatUtil.isPhoneNum(userName) ? 2 : 1);
        params.setKV("un", userName);
        LoginUserInfo user = UserDBHelper.getUser(session.getAppContext(), userId);
        String autoToken = null;
        String passWord = null;
        if (user != null) {
            autoToken = user.autoToken;
            passWord = user.passwd;
        }
        params.setKV("pw", passWord);
        params.setKV("at", autoToken);

        RequestSyncResult result = HttpClient.postSyncJson(params);
        boolean success = false;
        if (result.isSuccess()) {
            // result.data is cast to JSONObject. optString's "" default makes a missing token give
            // false instead of throwing.
            JSONObject json = (JSONObject) result.data;
            if (json != null) {
                String token = json.optString("token", "");
                if (!TextUtils.isEmpty(token)) {
                    success = true;
                    session.setToken(token);
                }
            }
        }
        return success;

    }
}
