/*
 * Gates token refreshes behind a network check and a ten-second throttle shared through
 * lastRefreshTime, then hands off to GameRequestApi's asynchronous or blocking refresh. Both entry
 * points apply the same rules. refresh reports a rejection to its listener as failed(0, null),
 * while tokenRefreshSync returns false.
 */
package com.weldeno.moduel.game;

import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.utils.LogUtil;
import com.weldeno.utils.NetworkUtils;

/**
 * token 刷新接口
 */
public class TokenRefresh {
    private static final String TAG = TokenRefresh.class.getSimpleName();
    /**
     * Starting at 0 makes the elapsed time of the first call the full clock value, so the first
     * call always passes the throttle.
     */
    private static long lastRefreshTime = 0;

    public static boolean tokenRefreshSync() {
        SdkSession session = SdkSession.getInstance();
        boolean isNetworkConnected = NetworkUtils.isNetworkConnected(session.getAppContext());
        if (!isNetworkConnected) {
            LogUtil.errorLog(TAG, "refresh token: no network");
            return false;
        }
        LogUtil.errorLog(TAG, "refresh token");
        // A negative elapsed time means the clock moved backwards; the stamp is reset and the
        // refresh goes ahead instead of being blocked.
        if (System.currentTimeMillis() - lastRefreshTime < 0) {
            lastRefreshTime = System.currentTimeMillis();
        } else if (System.currentTimeMillis() - lastRefreshTime > 10 * 1000) {
            lastRefreshTime = System.currentTimeMillis();
        } else if (System.currentTimeMillis() - lastRefreshTime < 10 * 1000) {
            LogUtil.errorLog(TAG, "refresh token 10s interval");
            return false;
        }

        return GameRequestApi.tokenRefreshSync();
    }

    /**
     * Synchronized on the class, so concurrent refresh calls check and update lastRefreshTime one
     * at a time. The stamp is set before the request is sent, so a request that then fails still
     * holds off other refreshes for ten seconds.
     */
    public static synchronized void refresh(final IRequestListener<String> listener) {
        SdkSession session = SdkSession.getInstance();
        boolean isNetworkConnected = NetworkUtils.isNetworkConnected(session.getAppContext());
        if (!isNetworkConnected) {
            LogUtil.errorLog(TAG, "refresh token: no network");
            if (listener != null) {
                listener.failed(0, null);
            }
            return;
        }
        LogUtil.errorLog(TAG, "refresh token");
        if (System.currentTimeMillis() - lastRefreshTime < 0) {
            lastRefreshTime = System.currentTimeMillis();
        } else if (System.currentTimeMillis() - lastRefreshTime > 10 * 1000) {
            lastRefreshTime = System.currentTimeMillis();
        } else if (System.currentTimeMillis() - lastRefreshTime < 10 * 1000) {
            LogUtil.errorLog(TAG, "refresh token 10s interval");
            if (listener != null) {
                listener.failed(0, null);
            }
            return;
        }

        GameRequestApi.tokenRefresh(listener);
    }
}
