package com.rallero.api;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.rallero.stub.MuuServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test side of the SDK: the stand-in and a started SDK, the dialog on top, taps and typing as a user does them. */
public class SdkTestSupport {

    /** Starts the stand-in, then the SDK on a new activity (appStartUp, init) and waits for init. */
    public static Activity startSdk() throws InterruptedException {
        MuuServer.start();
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
        await(() -> done[0]);
        return activity;
    }

    /** Runs the main looper (its clock 20 ms a step) until the condition holds; the stand-in answers on its own threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The view of that id name in the last shown dialog that is still up and has it. */
    public static <T extends View> T view(String idName) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            int id = dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName());
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog.findViewById(id);
            }
        }
        throw new AssertionError("no dialog shows " + idName);
    }

    public static void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
    }

    /** A tap a user makes: after the SDK's fast-click guard (0.5 s) has passed. */
    public static void tap(String idName) throws InterruptedException {
        Thread.sleep(550);
        view(idName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Keeps what the login callback was told. */
    public static class Login implements LoginCallBack {
        public volatile String userName, userId, token, error;

        @Override
        public void success(String userName, String userId, String token, boolean isVerified) {
            this.userName = userName;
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
