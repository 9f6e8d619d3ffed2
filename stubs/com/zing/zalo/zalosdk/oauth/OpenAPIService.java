// Stand-in for the Zalo SDK's com.zing.zalo.zalosdk.oauth.OpenAPIService. The Zalo app is not
// here, so nothing is shared: shareFeed answers through the callback as Zalo does when the user
// backs out.
package com.zing.zalo.zalosdk.oauth;

import android.app.Activity;
import android.util.Log;

public class OpenAPIService {
    /** The result code of a share the user backed out of. */
    public static final int USER_BACK = -1111;

    private static final OpenAPIService INSTANCE = new OpenAPIService();

    public static OpenAPIService getInstance() {
        return INSTANCE;
    }

    public void shareFeed(Activity activity, FeedData feedData, ZaloPluginCallback callback, boolean openInApp) {
        // Always answers failure with USER_BACK without opening Zalo, whatever feedData or
        // openInApp hold.
        Log.i("ZaloSDK", "shareFeed " + feedData + ": not shared, user backed out");
        if (callback != null) {
            callback.onResult(false, USER_BACK, "share_feed", "");
        }
    }
}
