/*
 * Suppresses repeat calls to the same full URL within TIME_LIMIT_SECONDS, answering them locally
 * with a synthetic HTTP 200 response instead of using the network. A ConcurrentHashMap keyed by
 * URL string holds the start time and a completion flag of the last forwarded call. intercept
 * reads that entry, decides, then replaces it before proceeding.
 */
package xh.sdk.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import xh.sdk.base.tool.DevicesCacheHelper;
import xh.sdk.common.base.XhLogger;
import xh.sdk.constanst.XhString;

public class XhRateLimitInterceptor implements Interceptor {

    /**
     * The window is compared directly with the difference of two DevicesCacheHelper.getCurrentTime
     * values.
     */
    private final int TIME_LIMIT_SECONDS;
    /**
     * The key is the whole URL including the query, so the same path with different query
     * parameters is tracked separately.
     */
    private final ConcurrentHashMap<String, XhRequestData> requestTimestamps = new ConcurrentHashMap<>();

    public XhRateLimitInterceptor(int timeLimitSeconds) {
        this.TIME_LIMIT_SECONDS = timeLimitSeconds;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        int currentTimeStamp = DevicesCacheHelper.getInstance().getCurrentTime();
        XhRequestData xhRequestData = requestTimestamps.get(url);
        boolean success = true;
        // A request is allowed only with no entry, or if more than the limit has elapsed and the
        // previous call's flag is set. For example, with limit 3 and the last call at 100, time
        // 103 is blocked (3 > 3 is false) and 104 is allowed once the flag is true.
        if (xhRequestData != null) {
            success = (currentTimeStamp - xhRequestData.lastRequestTime > TIME_LIMIT_SECONDS);
            if (success) {
                success = xhRequestData.successful;
                if (!success) {
                    XhLogger.d(url + XhString.decrypt(new byte[]{}, new byte[]{}));
                }
            }
        }
        if (!success) {
            // URLs containing this substring are never blocked and fall through to a real call.
            if (!url.contains(XhString.decrypt(new byte[]{}, new byte[]{}))) {
                // The arguments fill the format in order: the code 1000, the URL and the limit.
                String response = String.format(XhString.decrypt(new byte[]{}, new byte[]{}),
                        1000, url, TIME_LIMIT_SECONDS);
                XhLogger.invoke();
                return new Response.Builder()
                        .request(request)
                        .protocol(Protocol.HTTP_1_1)
                        .code(HttpURLConnection.HTTP_OK)
                        .message(XhString.decrypt(new byte[]{}, new byte[]{}))
                        .body(ResponseBody.create(MediaType.get(XhString.decrypt(new byte[]{}, new byte[]{})), response))
                        .build();
            }
        }

        // The entry is replaced before proceeding, with its flag false, so a same-URL request
        // arriving while this one is in flight is blocked.
        XhRequestData nextRequest = new XhRequestData(currentTimeStamp);
        requestTimestamps.put(url, nextRequest);
        try {
            Response proceed = chain.proceed(request);
            nextRequest.setSuccessful(true);
            return proceed;
        } catch (Exception e) {
            // The flag is set on failure too, then the exception is rethrown, so after the window
            // the URL is allowed again.
            nextRequest.setSuccessful(true);
            throw e;
        }
    }

    /**
     * lastRequestTime is fixed when the record is created, and successful starts false until the
     * call returns or throws.
     */
    private static class XhRequestData {
        private boolean successful;
        private final int lastRequestTime;
        
        public XhRequestData(int lastRequestTime) {
            this.lastRequestTime = lastRequestTime;
        }

        public void setSuccessful(boolean successful) {
            this.successful = successful;
        }
    }
}
