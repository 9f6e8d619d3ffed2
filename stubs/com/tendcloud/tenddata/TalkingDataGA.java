// Stand-in for TalkingData's game analytics entry com.tendcloud.tenddata.TalkingDataGA.
// The TalkingData service is not here: every call is kept in `events` (one line each) and written
// to the log; the account is kept by TDGAAccount.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TalkingDataGA {
    private static final String TAG = "TalkingData";

    public static final List<String> events = new CopyOnWriteArrayList<>();

    public static void init(Activity activity, String appId, String channelId) {
        record("init " + appId + " " + channelId);
    }

    public static void onEvent(String eventId, Map<String, Object> params) {
        record("event " + eventId + " " + params);
    }

    public static void onResume(Activity activity) {
        record("resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        record("pause " + activity.getClass().getSimpleName());
    }

    static void record(String line) {
        Log.i(TAG, line);
        events.add(line);
    }
}
