// Stand-in for the Google Mobile Ads API's com.google.android.gms.ads.MobileAds. The ad service can't
// be had here: initialization completes with no adapters, and the ad inspector closes at once
// with an error saying it could not open.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.i("Ads", "initialize: no adapters");
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onInitializationComplete(Collections::emptyMap));
    }

    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdInspectorClosed(
                new AdError(0, "Ad inspector cannot be opened.", ERROR_DOMAIN)));
    }
}
