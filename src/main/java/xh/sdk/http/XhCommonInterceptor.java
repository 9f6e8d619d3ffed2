/*
 * Rewrites outgoing OkHttp requests so that form bodies carry a shared set of public parameters
 * plus a current time, a random id and a signature. When debug logging is on, it also moves the
 * fields into URL query parameters and sends the request as GET, unless the method matches one
 * name from XhString.decrypt. intercept drives the flow: getParamsMap reads existing fields,
 * addParameters merges and signs them, and translateGetRequest builds the query string.
 * mPublicParams is state shared by every call on one interceptor instance.
 */
package xh.sdk.http;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import xh.sdk.base.bean.XhRequestBase;
import xh.sdk.base.tool.CommonUtils;
import xh.sdk.base.tool.DevicesCacheHelper;
import xh.sdk.common.base.XhLogger;
import xh.sdk.constanst.XhString;

public class XhCommonInterceptor implements Interceptor {
    /**
     * Serializing a fresh XhRequestBase with Gson and parsing it back as a string map turns each
     * bean field into a key. This happens once per interceptor instance, and addParameters later
     * mutates the map.
     */
    private final Map<String, String> mPublicParams = CommonUtils.sGson.fromJson(
            CommonUtils.sGson.toJson(new XhRequestBase()), new TypeToken<Map<String, String>>() {
            }.getType());

    @Override
    public Response intercept(Chain chain) throws IOException {
        XhLogger.invoke();
        Request request = chain.request();
        RequestBody oldBody = request.body();
        // Requests with no body skip the rewrite entirely and go straight to the debug check.
        if (oldBody != null) {
            XhLogger.invoke();
            MediaType mediaType = oldBody.contentType();
            // Both the type and the subtype must match names from XhString.decrypt. Even then,
            // only an actual FormBody instance is rebuilt.
            if (mediaType != null && mediaType.type().equals(XhString.decrypt(new byte[]{}, new byte[]{})) &&
                    mediaType.subtype().equals(XhString.decrypt(new byte[]{}, new byte[]{}))) {
                XhLogger.invoke();
                if (oldBody instanceof FormBody) {
                    XhLogger.invoke();
                    // Caller fields are read first, so any public parameter, time, id or sign of
                    // the same name overwrites the caller's value.
                    Map<String, String> map = getParamsMap((FormBody) oldBody);
                    addParameters(map);
                    FormBody.Builder builder = new FormBody.Builder();
                    // Null and empty values are dropped here, but the signature was computed
                    // earlier in addParameters over the full map, including them.
                    for (String key : map.keySet()) {
                        String value = map.get(key);
                        if (!TextUtils.isEmpty(value)) {
                            builder.add(key, value);
                        }
                    }
                    FormBody formBody = builder.build();
                    // The method is kept and only the body is swapped.
                    request = request.newBuilder().method(request.method(), formBody).build();
                }
            } else {
                // For other media types, only a body whose contentLength is exactly 0 is replaced,
                // by a form carrying just the public parameters. Non-empty bodies and unknown
                // lengths (-1) pass through unchanged.
                if (oldBody.contentLength() == 0) {
                    Map<String, String> map = new HashMap<>();
                    addParameters(map);
                    FormBody.Builder builder = new FormBody.Builder();
                    for (String key : map.keySet()) {
                        String value = map.get(key);
                        if (!TextUtils.isEmpty(value)) {
                            builder.add(key, value);
                        }
                    }
                    FormBody formBody = builder.build();
                    request = request.newBuilder().method(request.method(), formBody).build();
                }
            }
        }
        // This uses the body as already rewritten above, so the query string gets the public
        // parameters and the sign. The name comparison ignores case.
        if (XhLogger.isDebug() && !XhString.decrypt(new byte[]{}, new byte[]{}).equalsIgnoreCase(request.method())) {
            XhLogger.invoke();
            request = translateGetRequest(request, request.body());
        }
        XhLogger.invoke();
        return chain.proceed(request);
    }

    /**
     * Fields are copied by index; if a name repeats, the last value wins. A null body yields an
     * empty map.
     */
    private Map<String, String> getParamsMap(FormBody body) {
        Map<String, String> params = new HashMap<>();
        if (body != null) {
            for (int i = 0; i < body.size(); i++) {
                params.put(body.name(i), body.value(i));
            }
        }
        return params;
    }

    /**
     * The oaId is cached into mPublicParams only while that key is empty, so an empty oaId is
     * retried on the next call. After the merge come the time and a UUID with one substring
     * removed. The sign is computed last so that it covers the time and id, then stored in the
     * map.
     */
    private void addParameters(Map<String, String> baseParams) {
        if (TextUtils.isEmpty(mPublicParams.get(XhString.decrypt(new byte[]{}, new byte[]{})))) {
            mPublicParams.put(XhString.decrypt(new byte[]{}, new byte[]{}), DevicesCacheHelper.getInstance().oaId);
        }
        baseParams.putAll(mPublicParams);
        baseParams.put(XhString.decrypt(new byte[]{}, new byte[]{}), DevicesCacheHelper.getInstance().getCurrentTime() + "");
        baseParams.put(XhString.decrypt(new byte[]{}, new byte[]{}), UUID.randomUUID().toString().replace(XhString.decrypt(new byte[]{}, new byte[]{}), ""));
        String sign = CommonUtils.genSign(baseParams);
        baseParams.put(XhString.decrypt(new byte[]{}, new byte[]{}), sign);
    }

    private Request createPost(Request oldRequest) {
        XhLogger.invoke();
        // The cast-free call implies XhRequestBase is itself a RequestBody; the method and URL are
        // kept.
        return oldRequest.newBuilder().method(oldRequest.method(), new XhRequestBase()).build();
    }

    /**
     * Form fields are read directly; any other body is parsed from its toString() text as a JSON
     * string map. The result is always a GET with no body.
     */
    private Request translateGetRequest(Request oldRequest, RequestBody oldBody) {
        XhLogger.invoke();
        Map<String, String> map;
        if (oldBody instanceof FormBody) {
            XhLogger.invoke();
            map = getParamsMap((FormBody) oldBody);
        } else {
            XhLogger.invoke();
            String json = oldBody.toString();
            map = CommonUtils.sGson.fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());
        }
        HttpUrl.Builder urlBuilder = oldRequest.url().newBuilder();
        for (String key : map.keySet()) {
            String value = map.get(key);
            if (!TextUtils.isEmpty(value)) {
                // Each non-empty value becomes a query parameter, appended after any query already
                // in the URL.
                urlBuilder.addQueryParameter(key, value);
            }
        }
        // A body already rewritten by addParameters holds the sign key, so a signature is computed
        // here only when the map lacks it.
        if (!map.containsKey(XhString.decrypt(new byte[]{}, new byte[]{}))) {
            String sign = CommonUtils.genSign(map);
            urlBuilder.addQueryParameter(XhString.decrypt(new byte[]{}, new byte[]{}), sign);
        }
        HttpUrl newUrl = urlBuilder.build();
        return oldRequest.newBuilder().url(newUrl).get().build();
    }
}
