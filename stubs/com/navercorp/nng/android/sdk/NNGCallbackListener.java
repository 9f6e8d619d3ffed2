// Stand-in for the Naver game lounge SDK's com.navercorp.nng.android.sdk.NNGCallbackListener.
package com.navercorp.nng.android.sdk;

public interface NNGCallbackListener {
    void onSdkDidLoaded();

    void onSdkDidUnloaded();

    void onCallInGameMenuCode(String code);
}
