/*
 * Sends Params through the RetrofitHelper singleton, either blocking with postSync or
 * asynchronously with post on RxJava schedulers. The private helpers build a signed body: they
 * sort the parameters into a key=value string, sign it with MD5 over that string plus the session
 * app key, store the signature under sn, then serialize the map to JSON and Base64-encode it.
 */
package com.weldeno.http;

import com.weldeno.local.SdkSession;
import com.weldeno.utils.CryptionUtil;
import com.weldeno.utils.LogUtil;
import com.rallero.api.RetrofitHelper;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MuuRequest {

    public static final String TAG = "MuuRequest";

    public static final MediaType JSON
            = MediaType.get("application/json; charset=utf-8");

    /**
     * 同步请求
     *
     * @param params
     * @return result
     */
    public static String postSync(Params params) throws IOException {
        Call<ResponseBody> call = RetrofitHelper.getInstance().postSync(params);
        // Stays empty when RetrofitHelper returns no call or the response has no body, so callers
        // cannot tell those cases from an empty reply.
        String result = "";
        if (call != null) {
            // Blocks the calling thread, and network failures surface as IOException.
            Response<ResponseBody> response = call.execute();
            ResponseBody body = response.body();
            if (body != null) {
                result = body.string();
            }
        } else {
            LogUtil.debugLog(TAG, "postSync request url is not exist");
        }
        return result;
    }

    /**
     * 异步请求
     *
     * @param params
     * @param observer
     */
    public static void post(Params params, Observer<ResponseBody> observer) {

        Observable<ResponseBody> post = RetrofitHelper.getInstance().post(params);
        if (post != null) {
            // Network work runs on the io scheduler and the observer is called on the Android main
            // thread. When post is null the observer is never subscribed and gets no callback.
            post.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);

        } else {
            LogUtil.debugLog(TAG, "post request url is not exist");
        }
    }

    /**
     * 获取post body
     *
     * @param paramsMap
     * @return
     */
    private static String getBodyParameter(Map<String, String> paramsMap) {

        String paramsKeyValueStr = convertMapToString(paramsMap);
        LogUtil.debugLog(TAG, "post: params_" + paramsKeyValueStr);
        // The signature covers the string built before sn is added, so sn itself is not signed.
        // This writes into the caller's map, and an sn already present would be signed too unless
        // it is removed first.
        paramsMap.put("sn", signAppKey(paramsKeyValueStr));
        String body = new JSONObject(paramsMap).toString();
        LogUtil.debugLog(TAG, "post:add_key_params_" + body);
        return CryptionUtil.enBase64(body);
    }

    /**
     * 接口校验签名
     *
     * @param params
     * @return
     */
    private static String signAppKey(String params) {
        String signStr = params + SdkSession.getInstance().getAppKey();
        // Upper-cased with Locale.ENGLISH so the result does not depend on the device language.
        return CryptionUtil.encodeMd5(signStr)
                .toUpperCase(Locale.ENGLISH);
    }

    /**
     * map转String
     *
     * @param paramsMap
     * @return
     */
    private static String convertMapToString(Map<String, String> paramsMap) {
        StringBuilder url = new StringBuilder();
        if (paramsMap == null || paramsMap.size() == 0) {
            return "";
        }
        // Keys sort by natural String order, so {v=2, g=7} gives "g=7&v=2"; a null or empty map
        // gives "".
        Object[] objects = paramsMap.keySet().toArray();
        Arrays.sort(objects);
        Object key;
        for (int i = 0; i < objects.length; i++) {
            if (i != 0) {
                url.append("&");
            }
            key = objects[i];
            url.append(key).append("=").append(paramsMap.get(key));
        }
        return url.toString();
    }
}
