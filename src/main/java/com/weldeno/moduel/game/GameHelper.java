/*
 * Enters the game server and, on success, tracks online time in one-minute steps. enterGame shows
 * a loading dialog only on retries. On failure it opens a retry dialog: its OK button calls
 * enterGame again with retry set, and Cancel goes through the platform back action and then the
 * callback's exit. After a successful entry with a callback, it queries purchases and starts a
 * 60-second CountDownTimer whose finish calls coreHeart. coreHeart adds a minute to a three-part
 * record in preferences (online seconds, a time string from TimeUtils, a reward flag) and restarts
 * the same timer until 1800 seconds are stored.
 */
package com.weldeno.moduel.game;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.weldeno.base.MuuConsts;
import com.weldeno.http.IRequestListener;
import com.weldeno.moduel.google.GoogleProductMgr;
import com.weldeno.ui.widget.CHAlertDialog;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.LogUtil;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.TimeUtils;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.EnterGameCallBack;
import com.rallero.api.GameCallBack;
import com.rallero.api.RalleRo;

import java.util.Random;

public class GameHelper {

    /**
     * Shared static timer, replaced on each successful entry; coreHeart restarts or cancels
     * whatever instance is current.
     */
    public static CountDownTimer onlineTimer;  //在线时长计时器

    public static void enterGame(final Activity activity, final EnterGameCallBack callback, final boolean retry) {
        if (retry) {
            // Only retries show the loading dialog; the first attempt runs without one.
            LoadingDialog.start(activity);
        }

        GameRequestApi.enterGame(new IRequestListener<String>() {
            @Override
            public void success(String url) {
                if (retry) {
                    LoadingDialog.stop();
                }
                if (callback != null) {
                    callback.success();
                    LogUtil.debugLog("__EnterGame_Success__:");
                    // The purchase query and the online timer both start only when a callback was
                    // given.
                    GoogleProductMgr.getInstance().queryPurchases();

                    // 每60秒记录一次在线时长
                    onlineTimer = new CountDownTimer(60000L, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            coreHeart(activity);
                        }
                    };
                    onlineTimer.start();
                }
            }

            @Override
            public void failed(int code, String error) {
                if (retry) {
                    LoadingDialog.stop();
                }
                retry(activity, callback, code, error);
            }
        });
    }

    /**
     * 在线心跳
     */
    private static void coreHeart(final Activity activity) {
        String userInfo = SpUtil.getString(activity, MuuConsts.CORE_INFO, MuuConsts.DEFAULT_STRING);
        // Splits the stored record into online seconds, time string and reward flag, in that
        // order.
        String[] info = userInfo.split(MuuConsts.SPLIT_STRING);
        if (info != null && info.length > 0) {
            String onlineTime = info[0];
            String nowTime = info[1];
            String isReward = info[2];
            String curTime = TimeUtils.getTimeString();
            LogUtil.debugLog("coreHeart__:" + isReward + "__" + onlineTime + "__" + nowTime + "__" + curTime);
            // A stored time string that differs from the current one starts a new count: seconds
            // reset to 0 and the flag to false, persisted before the minute is added.
            if (!TextUtils.equals(nowTime, curTime)) {
                nowTime = TimeUtils.getTimeString();
                onlineTime = "0";
                isReward = "false";
                SpUtil.putString(activity, MuuConsts.CORE_INFO, TimeUtils.saveCoreInfo(onlineTime, nowTime, isReward));
            }
            // Each finished timer adds 60 seconds; for example, a stored 1740 becomes 1800.
            int online = Integer.parseInt(onlineTime) + 60;
            onlineTime = String.valueOf(online);
            SpUtil.putString(activity, MuuConsts.CORE_INFO, TimeUtils.saveCoreInfo(onlineTime, nowTime, isReward));
            LogUtil.debugLog("_____User_onlineTime___：" + onlineTime);

            // This is a string comparison, so only exactly 1800 qualifies. In 60-second steps from
            // zero it is reached on the 30th minute.
            if (TextUtils.equals(onlineTime, String.valueOf(1800)) && TextUtils.equals(isReward, "false")) {
                Random random = new Random();
                // nextInt(10) gives 0 to 9, and <= 2 accepts 0, 1 and 2, so 3 chances in 10.
                int Ranwom = random.nextInt(10);
                LogUtil.debugLog("__Ranwom__:" + Ranwom);
                if (Ranwom <= 2) {
                    SpUtil.putString(activity, MuuConsts.CORE_INFO, TimeUtils.saveCoreInfo(onlineTime, nowTime, "true"));
                    if (onlineTimer != null) {
                        onlineTimer.cancel();
                    }
                }
            }

            // Below 1800 the same timer is restarted for another full minute; at or above 1800 it
            // is stopped, which ends counting until a new entry.
            if (Integer.parseInt(onlineTime) < 1800) {
                if (onlineTimer != null) {
                    onlineTimer.start();
                }
            } else {
                if (onlineTimer != null) {
                    onlineTimer.cancel();
                }
            }
        }
    }

    private static void retry(final Activity activity, final EnterGameCallBack callback, final int code, String error) {
        // handleBackAction is overridden with an empty body, so the back action does nothing for
        // this dialog.
        final CHAlertDialog dialog = new CHAlertDialog(activity) {
            @Override
            public void handleBackAction() {

            }
        };
        dialog.show();
        dialog.setTitle(ViewUtil.getString(activity, "ch_enter_game_retry_dialog_title"));
        String content = ViewUtil.getString(activity, "ch_enter_game_retry_dialog_content");
        // The error text from the failed request is appended to the localized message.
        content += error;
        dialog.setContent(content);

        dialog.setOkButton(ViewUtil.getString(activity, "ch_gp_verify_dialog_ok"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Passes true, so this and any later attempts show the loading dialog.
                enterGame(activity, callback, true);
            }
        });

        dialog.setCancelButton(ViewUtil.getString(activity, "string_cancel_2"), new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Dismissal and exit are handed over as a Runnable to RalleRo.handleBackAction,
                // which decides whether and when they run.
                RalleRo.handleBackAction(activity, new Runnable() {

                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.exit();
                        }
                    }
                });
            }
        });

    }

    /**
     * 游戏升级
     */
    public static void levelUp(final GameCallBack gameCallBack) {
        // The server response is ignored. On success the callback gets no data; on failure it gets
        // only the error text, and the code is dropped.
        GameRequestApi.levelUp(new IRequestListener<String>() {
            @Override
            public void success(String url) {
                if (gameCallBack != null) {
                    gameCallBack.success();
                }
            }

            @Override
            public void failed(int code, String error) {
                if (gameCallBack != null) {
                    gameCallBack.failed(error);
                }
            }
        });
    }
}
