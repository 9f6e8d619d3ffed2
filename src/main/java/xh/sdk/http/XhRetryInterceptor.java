/*
 * Resends a request whose response is not 2xx, up to MAX_RETRIES extra times, sleeping a fixed
 * interval on the calling thread before each retry. For example, maxRetries 2 and limitSeconds 3
 * give at most three calls, each retry preceded by a 3000 ms sleep. An exception from proceed
 * propagates at once and is not retried.
 */
package xh.sdk.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import xh.sdk.common.base.XhLogger;
import xh.sdk.constanst.XhString;

public class XhRetryInterceptor implements Interceptor {

    private final int MAX_RETRIES;
    private final int LIMIT_SECONDS;

    public XhRetryInterceptor(int maxRetries, int limitSeconds) {
        this.MAX_RETRIES = maxRetries;
        // The value is stored in milliseconds for Thread.sleep, despite the field's name.
        this.LIMIT_SECONDS = limitSeconds * 1000;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        int retryCount = 0;

        while (!response.isSuccessful() && retryCount < MAX_RETRIES) {
            retryCount++;
            XhLogger.d(LIMIT_SECONDS + XhString.decrypt(new byte[]{}, new byte[]{}) + retryCount);

            try {
                Thread.sleep(LIMIT_SECONDS);
            } catch (InterruptedException e) {
            }

            // Closing the previous response releases its body and connection before the chain is
            // used again.
            response.close();
            response = chain.proceed(request);

            if (response.isSuccessful()) {
                break;
            }
        }
        return response;
    }
}
