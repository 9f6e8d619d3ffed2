/*
 * Wraps the passport account endpoints used by the email, mobile and password flows. Each method
 * fills a Params object with a passport path and short keyed values and hands it to HttpClient. It
 * picks postGetJson, postGetMap or postGetString by the result shape the caller's listener
 * expects. Calls acting on the logged-in user (binding an email or mobile, sending a bind code)
 * also set the token id; sign-up and password-reset calls send only the given values. findAccount
 * sends the device number instead, and it alone adapts the raw JSON into a ForgetEntry before
 * reaching its listener.
 */
package com.weldeno.moduel.email;

import com.weldeno.http.HttpClient;
import com.weldeno.http.IRequestListener;
import com.weldeno.http.Params;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮箱、手机及账号相关的请求
 */
public class EmailRequestApi {

    /**
     * 发送绑定邮箱的验证码
     *
     * @param email
     * @param listener
     */
    public static void sendEmail(String email, final IRequestListener<JSONObject> listener) {
        // Used by BindEmailDialog.send(); the email goes under key e, the same key boundEmail
        // uses.
        Params params = new Params();
        params.setPassportUrl("user/bindEmail");
        params.setTokenID();
        params.setKV("e", email);
        HttpClient.postGetJson(params, listener);
    }

    /**
     * 手机绑定发送验证码
     *
     * @param mobile
     * @param countryCode
     * @param listener
     */
    public static void sendMobileCode(String mobile, String countryCode, final IRequestListener<JSONObject> listener) {
        Params params = new Params();
        params.setPassportUrl("user/sendMobileCode");
        params.setTokenID();
        params.setKV("m", mobile);
        params.setKV("cc", countryCode);
        HttpClient.postGetJson(params, listener);
    }


    /**
     * 绑定邮箱
     *
     * @param email
     * @param verifyCode
     * @param listener
     */
    public static void boundEmail(String email, String verifyCode, final IRequestListener<JSONObject> listener) {
        // Sends the code under ac and the email under e to user/verifyEmail with the token id;
        // BindEmailDialog.link() calls this only after checking both fields locally.
        Params params = new Params();
        params.setPassportUrl("user/verifyEmail");
        params.setTokenID();
        params.setKV("ac", verifyCode);
        params.setKV("e", email);
        HttpClient.postGetJson(params, listener);
    }

    /**
     * 绑定手机号码
     *
     * @param mobile
     * @param verifyCode
     * @param listener
     */
    public static void bindMobile(String mobile, String verifyCode, final IRequestListener<JSONObject> listener) {
        Params params = new Params();
        params.setPassportUrl("user/bindMobile");
        params.setTokenID();
        params.setKV("ac", verifyCode);
        params.setKV("m", mobile);
        HttpClient.postGetJson(params, listener);
    }

    /**
     * 获取请求修改密码的验证码
     *
     * @param email
     * @param listener
     */
    public static void sendCode(String email, final IRequestListener<Map<String, String>> listener) {
        // Hits the same account/sendCode path as sendCodeByError but delivers the reply as a map.
        Params params = new Params();
        params.setPassportUrl("account/sendCode");
        params.setKV("e", email);
        HttpClient.postGetMap(params, listener);
    }

    /**
     * 发送注册验证码到指定邮箱
     *
     * @param email
     * @param listener
     */
    public static void sendRegisterCode(String email, final IRequestListener<Map<String, String>> listener) {
        Params params = new Params();
        params.setPassportUrl("account/sendRegisterCode");
        params.setKV("e", email);
        HttpClient.postGetMap(params, listener);
    }

    /**
     * 发送手机验证码
     *
     * @param mobile
     * @param listener
     */
    public static void sendMobileRegisterCode(String token, String mobile, String countryCode, final IRequestListener<Map<String, String>> listener) {
        Params params = new Params();
        params.setPassportUrl("account/sendMobileCode");
        // Unlike sendMobileCode, the user token is passed explicitly under ut rather than through
        // setTokenID().
        params.setKV("ut", token);
        params.setKV("m", mobile);
        params.setKV("cc", countryCode);
        HttpClient.postGetMap(params, listener);
    }

    /**
     * 修改密码 提交验证码 新密码
     *
     * @param code
     * @param password
     */
    public static void forgetMobilePassword(String mobile, String countryCode, String code, String password, final IRequestListener<JSONObject> listener) {
        Params params = new Params();
        params.setPassportUrl("account/modifyMobilePasswd");
        params.setKV("m", mobile);
        params.setKV("ac", code);
        params.setKV("np", password);
        params.setKV("cc", countryCode);
        HttpClient.postGetJson(params, listener);
    }

    /**
     * 发送验证码的时候,返回字符串 为了排错判断(code 报错的处理修改)
     *
     * @param email
     * @param listener
     */
    public static void sendCodeByError(String email, final IRequestListener<String> listener) {
        // Returns the raw response body so the caller reads the status code, message and data
        // itself; ForgetDialog relies on this to reach the kf_email field on a failed status.
        Params params = new Params();
        params.setPassportUrl("account/sendCode");
        params.setKV("e", email);
        HttpClient.postGetString(params, listener);
    }

    /**
     * 修改密码
     *
     * @param email
     * @param code
     * @param newPass
     * @param listener
     */
    public static void modifyPwd(String email, String code, String newPass, final IRequestListener<JSONObject> listener) {
        Params params = new Params();
        params.setPassportUrl("account/modifyPasswd");
        params.setKV("e", email);
        params.setKV("ac", code);
        params.setKV("np", newPass);
        HttpClient.postGetJson(params, listener);
    }

    public static void findAccount(final IRequestListener<ForgetEntry> listener) {
        Params params = new Params();
        params.setPassportUrl("account/findAccount");
        params.setDeviceNo();
        // The inner listener converts the JSON reply to a ForgetEntry, so callers never see the
        // raw response.
        HttpClient.postGetJson(params, new IRequestListener<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                // A null result still yields an entry with both fields null, and a missing email
                // key gives an empty string through optString.
                ForgetEntry entry = new ForgetEntry();
                if (result != null) {
                    entry.service = result.optString("email");
                    JSONArray array = result.optJSONArray("account");
                    if (array != null) {
                        // An empty or fully unparsable array leaves accounts null, which
                        // ForgetIdDialog treats as no history.
                        entry.accounts = parseJsonArr(array);
                    }
                }
                if (listener != null) {
                    listener.success(entry);
                }
            }

            @Override
            public void failed(int errorCode, String errorMsg) {
                // Failures are passed through unchanged; a null outer listener silently drops both
                // outcomes.
                if (listener != null) {
                    listener.failed(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Turns each object of the account array into a LoginHistory, returning null rather than an
     * empty list when nothing was parsed.
     */
    private static List<LoginHistory> parseJsonArr(JSONArray list) {
        if (list == null || list.length() == 0) {
            return null;
        }
        List<LoginHistory> data = null;
        if (list.length() > 0) {
            JSONObject json = null;
            for (int i = 0; i < list.length(); i++) {
                try {
                    LoginHistory model = new LoginHistory();
                    json = list.getJSONObject(i);
                    // getString throws when a key is missing, so an entry lacking username,
                    // login_state or last_login is skipped in the catch below while the rest are
                    // kept. Keys map as username to email, login_state to gameName and last_login
                    // to lastTime.
                    model.email = json.getString("username");
                    model.gameName = json.getString("login_state");
                    model.lastTime = json.getString("last_login");
                    // The list is created lazily on the first parsed entry, so it stays null if
                    // every entry fails.
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                    data.add(model);
                } catch (JSONException e) {
                }
            }
        }
        return data;
    }
}
