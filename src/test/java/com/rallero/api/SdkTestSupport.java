/*
 * Shared helpers for the SDK tests. startSdk and signIn produce a ready session in two ways: a
 * full init against MuuServer, or writing SdkSession fields directly. await pumps the main looper
 * while the server answers on its own threads, and view, type and tap find and act on views in the
 * dialog on top. All methods are static and touch static state (MuuServer.STATE, RalleRo.isLogin,
 * SdkSession), which tests in the same JVM share.
 */
package com.rallero.api;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.rallero.stub.MuuServer;
import com.rallero.stub.MuuServerState.Account;
import com.weldeno.local.MuuApplication;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.game.GameInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test side of the SDK: the stand-in and a started SDK or a signed-in session, the dialog on top, taps and typing as a user does them. */
public class SdkTestSupport {

    /** Starts the stand-in, then the SDK on a new activity (appStartUp, init) and waits for init. */
    public static Activity startSdk() throws InterruptedException {
        MuuServer.start();
        // Cleared so a login left by an earlier test doesn't carry over.
        RalleRo.isLogin = false;
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RalleRo.appStartUp(app);
        boolean[] done = {false};
        RalleRo.init(activity, app, RalleRo.LANDSCAPE, false, new InitCallBack() {
            @Override
            public void initFinished(boolean failed) {
                done[0] = true;
            }

            @Override
            public void updateDialogClosed() {
            }
        });
        // initFinished sets done whether or not init failed, so the activity is returned in both
        // cases.
        await(() -> done[0]);
        return activity;
    }

    /** A signed-in session as after login and enterGame: an account of the stand-in, its token, role role-9 on server 1. */
    public static Account signIn(Activity activity) {
        MuuServer.start();
        MuuApplication.getInstance().setApp(activity.getApplication());
        // signIn never calls appStartUp or init, so the fields set below are the whole session:
        // app id 10001, key, device, user, token, and game info for server 1 with role role-9.
        Account account = MuuServer.STATE.newAccount("2", "tester");
        // The token is token- followed by the uid, e.g. token-42 for uid 42, and the server
        // account and the session hold the same value.
        account.token = "token-" + account.uid;
        SdkSession.init(activity);
        SdkSession s = SdkSession.getInstance();
        s.setAppId(10001);
        s.setAppKey("rallero-local-app-key");
        s.setDeviceNo("device-1");
        s.setUserId(account.uid);
        s.setUserName(account.name);
        s.setToken(account.token);
        GameInfo game = new GameInfo();
        game.serverNo = "1";
        game.roleId = "role-9";
        s.setGameInfo(game);
        return account;
    }

    /** Runs the main looper (its clock 20 ms a step) until the condition holds; the stand-in answers on its own threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // A hard limit of 15 s of wall time, after which the test fails with an AssertionError.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // idleFor moves the paused looper's clock 20 ms forward and runs what became due, and
            // the sleep gives the server threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The view of that id name in the last shown dialog that is still up and has it. */
    public static <T extends View> T view(String idName) {
        // Idles first so dialogs that were posted but not yet shown are counted.
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searches newest first, so when several dialogs hold the id, the latest one still showing
        // wins.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            int id = dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName());
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog.findViewById(id);
            }
        }
        // Fails the test rather than returning null when no showing dialog has the view.
        throw new AssertionError("no dialog shows " + idName);
    }

    public static void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
    }

    /** A tap a user makes: after the SDK's fast-click guard (0.5 s) has passed. */
    public static void tap(String idName) throws InterruptedException {
        // 550 ms is just past the 0.5 s guard, measured as real elapsed time.
        Thread.sleep(550);
        view(idName).performClick();
        // Idles so whatever the click posts, such as requests or new dialogs, starts before the
        // caller waits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Keeps what the login callback was told. */
    public static class Login implements LoginCallBack {
        /**
         * volatile so that writes made by a callback on any thread are seen by the loop polling
         * them in await.
         */
        public volatile String userId, token, error;

        @Override
        public void success(String userName, String userId, String token, boolean isVerified) {
            this.userId = userId;
            this.token = token;
        }

        @Override
        public void failed(String msg) {
            error = msg;
        }

        @Override
        public void exit() {
        }

        @Override
        public void accountLogout() {
        }
    }
}
