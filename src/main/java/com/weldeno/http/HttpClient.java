/*
 * Static helpers for the SDK's server calls. The async posts hand Params to MuuRequest.post with a
 * callback that turns the response into JSON, a JSON array, a map or a raw string. postSyncJson
 * does the same work inline and folds every outcome into a RequestSyncResult code. The WebView
 * helpers and getWebData share one payload: the data map sorted into key=value text, signed with
 * MD5 plus the app key as "sn", turned into JSON and Base64-encoded. getExceptionMsg maps failures
 * to user messages that carry a numeric tag.
 */
package com.weldeno.http;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.weldeno.local.SdkSession;
import com.weldeno.moduel.game.TokenRefresh;
import com.weldeno.utils.CryptionUtil;
import com.weldeno.utils.JsonUtil;
import com.weldeno.utils.LogUtil;
import com.weldeno.utils.ViewUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {

    private static final String TAG = "HttpClient";

    //==========非同步請求===============

    /**
     * 获取json参数
     */
    public static void postGetJson(Params params, IRequestListener<JSONObject> listener) {
        LogUtil.debugLog(TAG, "postGetJson:" + params.getUrl());
        MuuRequest.post(params, new JsonHttpCallBack(params, listener));
    }

    /**
     * 获取JsonArray
     */
    public static void postGetJsonArray(Params params, IRequestListener<JSONArray> listener) {
        LogUtil.debugLog(TAG, "postGetJsonArray:" + params.getUrl());
        MuuRequest.post(params, new JsonArrayHttpCallBack(params, listener));
    }


    /**
     * 获取Map参数
     */
    public static void postGetMap(Params params, IRequestListener<Map<String, String>> listener) {
        LogUtil.debugLog(TAG, "postGetMap:" + params.getUrl());
        MuuRequest.post(params, new MapHttpCallBack(params, listener));
    }

    /**
     * 获取字符串
     */
    public static void postGetString(Params params, IRequestListener<String> listener) {
        LogUtil.debugLog(TAG, "postGetString:" + params.getUrl());
        MuuRequest.post(params, new BaseOkHttpCallBack<String>(params, listener));
    }

    /**
     * 同步请求 可能会由于 token 失效, 同步刷新 token 在刷新 token 的时候可能出现异常
     */
    public static RequestSyncResult<JSONObject> postSyncJson(Params params) {
        LogUtil.debugLog(TAG, "postSyncJson: url_" + params.getUrl());
        // Result codes: 200 with data on success, the server's own code and message on other
        // replies, -3 for an empty reply, -4 for unparsable JSON, -1 for an IOException and -5
        // when a token refresh fails.
        RequestSyncResult<JSONObject> result = new RequestSyncResult<>();
        String resultMsg = null;
        try {
            resultMsg = MuuRequest.postSync(params);
            if (TextUtils.isEmpty(resultMsg)) {
                result.code = -3;
                result.msg ="Lỗi không rõ";
            } else {
                try {
                    JSONObject resultJson = new JSONObject(resultMsg);
                    result.code = JsonUtil.getStatusCode(resultJson);
                    result.msg = JsonUtil.getServerMsg(resultJson);
                    if (result.code == 200) {
                        result.data = JsonUtil.getJsonData(resultJson);
                    } else if (HttpConsts.isTokenInvalid(result.code, result.msg)) {
                        // The refresh runs inline. After a successful refresh, the params get the
                        // new token and lose their sn, and the whole call is repeated, once more
                        // for each further invalid-token reply.
                        boolean isSuccess = TokenRefresh.tokenRefreshSync();
                        if (isSuccess) {
                            params.setTokenID();
                            params.clearSn();
                            return postSyncJson(params);
                        } else {
                            result.code = -5;
                            result.msg = result.msg;
                        }
                    }
                } catch (JSONException e) {
                    LogUtil.errorLog(TAG, "postSyncJson: JSONException_" + e.getMessage() + ", result_" + resultMsg);
                    result.code = -4;
                    result.msg = "Lỗi không rõ";
                }
            }
        } catch (IOException e) {
            result.code = -1;
            result.msg = "Lỗi không rõ";
            LogUtil.errorLog(TAG, "postSync IOException_" + e.getMessage());
        }

        // A retried call returns before it reaches this log, so only the innermost attempt is
        // logged here.
        LogUtil.debugLog(TAG, "postSync: result_" + resultMsg+", msg:"+result.msg);
        return result;
    }


// ============ webview请求===============

    /**
     * 通过webview加载请求portal
     */
    public static void postWebUrl(WebView webView, Params params) {
        // The body is form-style data=<base64 JSON>. The Base64 text is URL-encoded, so '+', '/'
        // and '=' survive form decoding on the server.
        String body = "data=" + Uri.encode(getBodyParameter(params.getData()));
        // Base64 followed by URL encoding leaves only ASCII, so the platform charset used by
        // getBytes() does not change the bytes.
        webView.postUrl(params.getUrl(), body.getBytes());
    }

    /**
     * 通过webview加载请求portal
     */
    public static void getWebUrl(WebView webView, Params params) {
        String body = "?data=" + Uri.encode(getBodyParameter(params.getData()));
        webView.loadUrl(params.getUrl() + body);
    }




    // ====================参数=============================================
    public static String getWebData(Params params) {
        // Builds the same signed Base64 payload as the WebView requests, but without URL encoding.
        return getBodyParameter(params.getData());
    }

    private static String getBodyParameter(Map<String, String> params) {
        String paramsStr = convertMapToString(params);
        LogUtil.debugLog(TAG, "post: params_" + paramsStr);
        // The signature covers the sorted pairs before sn is added, and put writes sn into the map
        // that was passed in; a map that already holds sn has its old value included in the signed
        // text.
        params.put("sn", signAppKey(paramsStr));
        JSONObject jsonObject = new JSONObject(params);
        String paramsJson = jsonObject.toString();
        LogUtil.debugLog(TAG, "post:add_key_params_" + paramsJson);
        String enParams = CryptionUtil.enBase64(paramsJson);
        return enParams;
    }

    /**
     * signs the body: upper-case MD5 of body + app key
     */
    private static String signAppKey(String body) {
        // Example: body a=1&b=2 with app key K gives the MD5 of a=1&b=2K in upper case, and
        // Locale.ENGLISH keeps that casing the same whatever the device locale.
        return CryptionUtil.encodeMd5(body + SdkSession.getInstance().getAppKey()).toUpperCase(Locale.ENGLISH);
    }

    /**
     * 返回字符串 1=xxx&2=xxx
     */
    private static String convertMapToString(Map<String, String> params) {
        // An empty map yields an empty string, so its signature covers the app key alone.
        if (params == null || params.size() == 0) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        Object[] keys = params.keySet().toArray();
        // Keys are sorted in String order so the signed text does not depend on map iteration
        // order; for example, {b=2, a=1} becomes a=1&b=2, and a null value prints as null.
        Arrays.sort(keys);
        for (int i = 0; i < keys.length; i++) {
            if (i != 0) {
                stringBuilder.append("&");
            }
            Object key = keys[i];
            stringBuilder.append(key)
                    .append("=")
                    .append(params.get(key));
        }
        return stringBuilder.toString();
    }

    /**
     * 网络异常
     */
    public static String getExceptionMsg(Throwable e, String error) {
        // Starts as the untagged unknown-error text, which is returned when the throwable is null
        // and the message is empty.
        String msg = ViewUtil.getString("string_unknown_error");
        if (e != null) {
            LogUtil.errorLog(TAG, "Request Exception:" + e.getMessage());
            if (e != null) {
                // Any throwable maps to the network-error text: 1010 for an unknown host, 1011 for
                // a connect timeout, 1013 for a socket timeout and 1015 for anything else.
                if (e instanceof UnknownHostException) {
                    msg = ViewUtil.getString("string_network_error") + "(1010)";
                } else if (e instanceof ConnectTimeoutException) {
                    msg = ViewUtil.getString("string_network_error") + "(1011)";
                } else if (e instanceof SocketTimeoutException) {
                    msg = ViewUtil.getString("string_network_error") + "(1013)";
                } else {
                    msg = ViewUtil.getString("string_network_error") + "(1015)";
                }
            } else {
                msg = ViewUtil.getString("string_network_error") + "(1016)";
            }

        } else if (!TextUtils.isEmpty(error)) {
            LogUtil.errorLog(TAG, "Request Exception errorMsg: " + error);
            error = error.toLowerCase(Locale.ENGLISH);
            if (error.contains("java") || error.contains("exception") || error.contains(".net") || error.contains("java")) {
                msg = ViewUtil.getString("string_unknown_error") + "(1017)";
            }else {
                msg = ViewUtil.getString("string_unknown_error") + "(1018)";
            }
        }
        return msg;
    }

    public static void getRequest() {
    }
}
