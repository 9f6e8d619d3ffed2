/*
 * Drives a repeating game heartbeat with one-shot alarms. registerAndSend registers one shared
 * receiver for a package-local broadcast and schedules that broadcast to fire at once. Each
 * delivery posts a heartbeat through GameRequestApi.send and schedules the next alarm. The
 * receiver counts deliveries: the first four wait one minute each, and from the fifth on every
 * delivery also asks for a token refresh and waits five minutes. unregister removes and drops the
 * shared receiver, and registerAndSend calls it first, so a restart begins with a fresh receiver
 * whose count is zero.
 */
package com.weldeno.moduel.game;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.weldeno.utils.LogUtil;

/**
 * 游戏心跳:
 * 第一次立即发送;
 * 之后每1分钟发送一次;
 * 发送5次后，每5分钟发送一次并刷新token
 */

public class GameHeart {
    private static final String TAG = GameHeart.class.getSimpleName();
    /**
     * Alarm delays in minutes: zero for the first beat, one for the early beats, five afterwards.
     */
    private static final int INTERVAL_FIRST = 0;
    private static final int INTERVAL_SECOND = 1;
    private static final int INTERVAL_THIRD = 5;
    private static final int REQUEST_CODE = 22;
    private static final String GAME_HEART_ACTION = "ch_seas_game_heart";

    public static void registerAndSend(Context ctx) {
        unregister(ctx);
        if (ctx == null) {
            return;
        }
        // On API 26 and later the receiver is registered with RECEIVER_NOT_EXPORTED, so only
        // broadcasts from within the app reach it; older releases use the two-argument overload.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ctx.registerReceiver(AlarmListener.getInstance(true), new IntentFilter(GAME_HEART_ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            ctx.registerReceiver(AlarmListener.getInstance(true), new IntentFilter(GAME_HEART_ACTION));
        }
        // A delay of 0 makes the first beat fire right away instead of after a minute.
        sendGameHeart(ctx, INTERVAL_FIRST);
    }

    public static void unregister(Context ctx) {
        // Passes false so no instance is created just to be removed.
        AlarmListener alarmListener = AlarmListener.getInstance(false);
        if (alarmListener != null) {
            try {
                ctx.unregisterReceiver(alarmListener);
            } catch (IllegalArgumentException e) {
                LogUtil.errorLog(TAG, "unregisterReceiver_err_" + e.getMessage());
            }
            AlarmListener.destroy();
        }
    }

    private static void sendGameHeart(Context ctx, int minute) {
        if (ctx == null) {
            return;
        }
        AlarmManager alarm = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(GAME_HEART_ACTION);
        // setPackage makes the broadcast explicit to this app.
        intent.setPackage(ctx.getPackageName());
        // The same request code and matching intent are used each time, so getBroadcast yields the
        // same PendingIntent, and set replaces any alarm still pending instead of adding a second
        // one.
        PendingIntent operation = PendingIntent.getBroadcast(ctx, REQUEST_CODE, intent, PendingIntent.FLAG_IMMUTABLE);
        // Type 0 is RTC_WAKEUP: wall-clock time that wakes the device. For example, minute 5 gives
        // now + 5 * 60 * 1000 = 300000 ms.
        alarm.set(0, System.currentTimeMillis() + minute * 60 * 1000L, operation);
    }

    static class AlarmListener extends BroadcastReceiver {
        private static AlarmListener listener;
        /**
         * Deliveries handled so far; it stops rising at 4.
         */
        private int count = 0;

        public synchronized static AlarmListener getInstance(boolean canCreate) {
            if (listener == null && canCreate) {
                listener = new AlarmListener();
            }
            return listener;
        }

        public synchronized static void destroy() {
            if (listener != null) {
                listener = null;
            }
        }

        private AlarmListener() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            LogUtil.debugLog(TAG, "onReceive_" + count);
            // Deliveries one to four see count 0 to 3 and take the one-minute path. This branch
            // returns before incrementing, so count stays at 4 and every later delivery refreshes
            // the token and waits five minutes.
            if (count == 4) {
                doAction(true);
                sendGameHeart(context, INTERVAL_THIRD);
                return;
            }
            doAction(false);
            sendGameHeart(context, INTERVAL_SECOND);
            count += 1;
        }

        private void doAction(boolean refreshToken) {
            GameRequestApi.send(refreshToken);
        }
    }
}
