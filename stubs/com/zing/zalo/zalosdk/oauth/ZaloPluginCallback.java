// Stand-in for the Zalo SDK's com.zing.zalo.zalosdk.oauth.ZaloPluginCallback.
package com.zing.zalo.zalosdk.oauth;

public interface ZaloPluginCallback {
    void onResult(boolean isSuccess, int errorCode, String action, String data);
}
