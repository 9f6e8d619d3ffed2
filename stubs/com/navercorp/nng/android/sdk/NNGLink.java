// Stand-in for the Naver game lounge SDK's com.navercorp.nng.android.sdk.NNGLink. The lounge
// service is not here: a lounge screen that is asked for is closed at once, as when the user backs
// out of it (the listener hears it loaded, then unloaded); the country code is the device's.
package com.navercorp.nng.android.sdk;

import android.app.Activity;
import android.util.Log;

public class NNGLink {
    private static final String TAG = "NNGLink";

    private static String loungeId;
    private static NNGCallbackListener listener;

    public static void initModule(Activity activity, String loungeId, String clientId, String clientSecret) {
        NNGLink.loungeId = loungeId;
        Log.i(TAG, "initModule " + loungeId);
    }

    public static void enableScreenShotDetector(boolean enable) {
        Log.i(TAG, "screenShotDetector " + enable);
    }

    public static void setSdkLoadListener(NNGCallbackListener listener) {
        NNGLink.listener = listener;
    }

    public static void startHome(Activity activity) {
        open("home");
    }

    public static void startSorry(Activity activity) {
        open("sorry");
    }

    public static void startBoard(Activity activity, int menuNo) {
        open("board " + menuNo);
    }

    public static void startFeed(Activity activity, long feedId, boolean showBack) {
        open("feed " + feedId);
    }

    public static void finishSdk() {
        Log.i(TAG, "finishSdk");
    }

    public static String getCountryCode(Activity activity) {
        return activity.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    /**
     * No lounge screen is ever shown: the listener hears loaded then unloaded at once, on the
     * caller's thread, unlike the Naver SDK, which reports unloaded only when the user closes the
     * lounge.
     */
    private static void open(String screen) {
        Log.i(TAG, "lounge " + loungeId + " " + screen + ": closed, user backed out");
        if (listener != null) {
            listener.onSdkDidLoaded();
            listener.onSdkDidUnloaded();
        }
    }
}
