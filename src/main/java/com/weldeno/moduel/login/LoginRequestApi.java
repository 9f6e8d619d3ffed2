/*
 * Each public entry builds a Params with its endpoint and short keys. It then calls the private
 * login with the password to remember, a numeric account type and an optional country code. On
 * success, saveLogin copies the reply into the session, the saved-accounts table and shared
 * preferences, and fires register analytics. Only after that does the caller's listener get the
 * reply as a string, while failures pass straight through.
 */
package com.weldeno.moduel.login;

import android.content.Context;
import android.text.TextUtils;

import com.weldeno.base.MuuConsts;
import com.weldeno.http.HttpClient;
import com.weldeno.http.IRequestListener;
import com.weldeno.http.Params;
import com.weldeno.local.SdkSession;
import com.weldeno.local.UserDBHelper;
import com.weldeno.moduel.adjust.AdjustMgr;
import com.weldeno.moduel.firebase.FirebaseMgr;
import com.weldeno.utils.SpUtil;

import org.json.JSONObject;

/**
 * 登录、注册请求：成功后写入会话、本地账号和设置，再把服务端数据交给监听
 */
public class LoginRequestApi {

    /**
     * 游客登录（按设备号）
     */
    public static void loginGuest(IRequestListener<String> listener) {
        Params params = new Params();
        params.setPassportUrl("login/guestLogin");
        login(params, null, 2, null, listener);
    }

    /**
     * 邮箱账号登录，passwd 为 MD5
     */
    public static void loginNormal(String userName, String passwd, IRequestListener<String> listener) {
        Params params = new Params();
        params.setPassportUrl("login/normalLogin");
        params.setKV("un", userName);
        params.setKV("pw", passwd);
        // Stores account type 0, with the password exactly as passed in.
        login(params, passwd, 0, null, listener);
    }

    /**
     * 手机号登录，passwd 为 MD5
     */
    public static void loginMobileNormal(String mobile, String passwd, String countryCode, IRequestListener<String> listener) {
        Params params = new Params();
        params.setPassportUrl("login/mobileLogin");
        params.setKV("m", mobile);
        params.setKV("pw", passwd);
        params.setKV("cc", countryCode);
        // Stores account type 3; the country code also becomes the last-used one in saveLogin.
        login(params, passwd, 3, countryCode, listener);
    }

    /**
     * 三方登录 type=1 facebook，type=2 google
     */
    public static void loginThird(String type, String id, String token, IRequestListener<String> listener) {
        Params params = new Params();
        params.setPassportUrl("login/thirdLogin");
        params.setKV("tt", type);
        params.setKV("ti", id);
        params.setKV("tk", token);
        // Stores account type 1 and no password; login reads the tt value back to choose the
        // register event.
        login(params, null, 1, null, listener);
    }

    /**
     * 邮箱注册 type=1 密码注册，type=2 验证码登录（未注册则注册）
     */
    public static void loginRegister(int type, String email, String passwd, String code, IRequestListener<String> listener) {
        Params params = new Params();
        params.setPassportUrl("register/normalReg");
        params.setKV("rt", type);
        params.setKV("e", email);
        params.setKV("pw", passwd);
        params.setKV("ac", code);
        // Stores the same type 0 as email login. When passwd is empty, saveLogin keeps any
        // password already saved for the account.
        login(params, passwd, 0, null, listener);
    }

    /**
     * 手机号注册，type 同 loginRegister
     */
    public static void loginPhoneRegister(int type, String mobile, String passwd, String code, String countryCode, IRequestListener<String> listener) {
        Params params = new Params();
        params.setPassportUrl("register/mobileReg");
        params.setKV("rt", type);
        params.setKV("m", mobile);
        params.setKV("pw", passwd);
        params.setKV("ac", code);
        params.setKV("cc", countryCode);
        login(params, passwd, 3, countryCode, listener);
    }

    private static void login(Params params, String passwd, int userType, String countryCode, IRequestListener<String> listener) {
        // Captured before the request so the success callback can tell Facebook, Google and other
        // registrations apart.
        String thirdType = params.getData().get("tt");
        HttpClient.postGetJson(params, new IRequestListener<JSONObject>() {
            @Override
            public void success(JSONObject data) {
                // A null reply is swapped for an empty object so every optString in saveLogin
                // yields its default. The listener still receives the string "null" from
                // String.valueOf.
                saveLogin(data == null ? new JSONObject() : data, passwd, userType, countryCode, thirdType);
                if (listener != null) {
                    listener.success(String.valueOf(data));
                }
            }

            @Override
            public void failed(int code, String msg) {
                if (listener != null) {
                    listener.failed(code, msg);
                }
            }
        });
    }

    /**
     * Missing keys come back from optString as empty strings, so absent fields are written to the
     * session as "" and not null.
     */
    private static void saveLogin(JSONObject data, String passwd, int userType, String countryCode, String thirdType) {
        SdkSession session = SdkSession.getInstance();
        Context context = session.getAppContext();
        String userId = data.optString("uid");
        session.setUserId(userId);
        session.setUserName(data.optString("username"));
        session.setToken(data.optString("token"));
        session.setAccountType(data.optString("account_type"));
        session.setIsBoundEmail(data.optString("is_bind_email"));
        session.setIsBindMobile(data.optString("is_bind_mobile"));
        session.setIsBindGift(data.optString("is_bind_gift"));
        session.setUserLv(data.optString("user_level"));

        // 保存账号，验证码登录没有密码时保留原密码
        LoginUserInfo user = UserDBHelper.getUser(context, userId);
        if (user == null) {
            user = new LoginUserInfo();
        }
        user.userId = userId;
        user.userName = data.optString("username");
        if (!TextUtils.isEmpty(passwd)) {
            user.passwd = passwd;
        }
        user.autoToken = data.optString("auto_token");
        user.type = userType;
        // A new account starts at loginCount 0 and is saved as 1; an existing one at 4 is saved as
        // 5.
        user.loginCount++;
        // Replacing the row also moves this account to the front of the saved list.
        UserDBHelper.updateUser(context, user);

        // Only phone login and register pass a code, so the other logins leave the stored last
        // country code unchanged.
        if (!TextUtils.isEmpty(countryCode)) {
            SpUtil.putString(context, MuuConsts.SP_LAST_LOGIN_CC, countryCode);
        }
        // The default "0" applies only to these two flags, while the ticket URL falls back to "".
        SpUtil.putString(context, "muu_sdk_is_white", data.optString("is_white", "0"));
        SpUtil.putString(context, "muu_sdk_light", data.optString("light", "0"));
        SpUtil.putString(context, "muu_sdk_ticket_login_url", data.optString("ticket_login_url"));

        // Analytics fire only when the server marks a new registration. tt "1" maps to the
        // Facebook events with Firebase code "2", and "2" maps to Google with "3". Anything else,
        // including guest, email and phone, gets the plain events with "1".
        if (TextUtils.equals(data.optString("is_register"), "1")) {
            if (TextUtils.equals(thirdType, "1")) {
                AdjustMgr.getInstance().fbRegisterEvent(userId);
                FirebaseMgr.getInstance().registerEvent("2");
            } else if (TextUtils.equals(thirdType, "2")) {
                AdjustMgr.getInstance().googleRegisterEvent(userId);
                FirebaseMgr.getInstance().registerEvent("3");
            } else {
                AdjustMgr.getInstance().registerEvent(userId);
                FirebaseMgr.getInstance().registerEvent("1");
            }
        }
    }
}
