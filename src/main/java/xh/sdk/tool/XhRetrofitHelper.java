/*
 * Builds the Retrofit service once, on first use, and hands the same instance to every later
 * caller.
 */
package xh.sdk.tool;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import xh.sdk.base.tool.CommonUtils;
import xh.sdk.base.tool.DevicesCacheHelper;
import xh.sdk.http.XhCommonInterceptor;
import xh.sdk.http.XhRateLimitInterceptor;
import xh.sdk.http.XhRetryInterceptor;
import xh.sdk.http.XhService;

/**
 * The SDK server's API, on the host the channel data names.
 */
public class XhRetrofitHelper {
    private XhService mService;

    private XhRetrofitHelper() {
    }

    public static XhRetrofitHelper getInstance() {
        return InnerHolder.sInstance;
    }

    /**
     * Synchronized so two first calls cannot build two clients; the host is read only then, so it
     * must be set before the first request and later changes are ignored.
     */
    public synchronized XhService service() {
        if (mService == null) {
            // OkHttp runs application interceptors in the order added, so the common one sees each
            // request before rate limiting and retrying.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new XhCommonInterceptor())
                    .addInterceptor(new XhRateLimitInterceptor(2))
                    .addInterceptor(new XhRetryInterceptor(2, 1))
                    .build();
            mService = new Retrofit.Builder()
                    .baseUrl(DevicesCacheHelper.getInstance().hostUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(CommonUtils.sGson))
                    .build()
                    .create(XhService.class);
        }
        return mService;
    }

    private static class InnerHolder {
        private static final XhRetrofitHelper sInstance = new XhRetrofitHelper();
    }
}
