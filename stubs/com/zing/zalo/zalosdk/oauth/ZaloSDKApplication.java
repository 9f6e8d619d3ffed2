// Stand-in for the Zalo SDK's com.zing.zalo.zalosdk.oauth.ZaloSDKApplication: wrap() sets up
// ZaloSDK with the application.
package com.zing.zalo.zalosdk.oauth;

import android.app.Application;

public class ZaloSDKApplication {
    public static void wrap(Application application) {
        ZaloSDK.Instance.init(application);
    }
}
