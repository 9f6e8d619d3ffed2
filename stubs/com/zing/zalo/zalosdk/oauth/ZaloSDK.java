// Stand-in for the Zalo SDK's com.zing.zalo.zalosdk.oauth.ZaloSDK: holds the app id that the
// manifest gives in meta-data "com.zing.zalo.zalosdk.appID". Nobody is signed in to Zalo here.
package com.zing.zalo.zalosdk.oauth;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class ZaloSDK {
    public static final ZaloSDK Instance = new ZaloSDK();

    private String appId;

    void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get("com.zing.zalo.zalosdk.appID");
            appId = value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ZaloSDK", "no package info", e);
        }
    }

    public String getAppID() {
        return appId;
    }
}
