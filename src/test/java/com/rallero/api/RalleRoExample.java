/*
 * Drives the SDK's public calls in the order a game makes them, and each step waits on the shared
 * done log before the next one starts. print writes a result line and appends the step name to
 * done. SdkTestSupport.await pumps the main looper until that name appears, so every awaited
 * callback must call print or the test times out. Login needs a tap: the guest button of the
 * chooser dialog is found by its id name and clicked.
 */
package com.rallero.api;

import static com.rallero.api.SdkTestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.rallero.stub.MuuServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The SDK as a game uses it, against the server stand-in: start up, init, login (tapping the guest
 * login in the chooser, as a player would), enter the game, log out. Prints each callback's result.
 * Run: mvn -q -B test -Dtest=RalleRoExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RalleRoExample {
    /**
     * Holds space-separated step names; only their presence is checked, not their order.
     */
    private final StringBuilder done = new StringBuilder();

    @Test
    public void initLoginEnterGameLogout() throws Exception {
        MuuServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        RalleRo.appStartUp(app);
        // initFinished prints whether or not init failed, so the wait below ends in both cases.
        RalleRo.init(activity, app, RalleRo.LANDSCAPE, false, new InitCallBack() {
            @Override
            public void initFinished(boolean failed) {
                print("init", "init finished, failed: " + failed);
            }

            @Override
            public void updateDialogClosed() {
            }
        });
        await(() -> done.indexOf("init") >= 0);

        RalleRo.login(activity, new LoginCallBack() {
            @Override
            public void success(String userName, String userId, String token, boolean isVerified) {
                print("login", "login success: user " + userName + ", user id " + userId + ", token " + token);
            }

            @Override
            public void failed(String msg) {
                print("login", "login failed: " + msg);
            }

            @Override
            public void exit() {
            }

            @Override
            public void accountLogout() {
            }
        }, true);
        // Idling lets login show its chooser dialog, which is then the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        // Without this click no login callback fires, and the wait that follows would time out.
        chooser.findViewById(activity.getResources().getIdentifier("guest_login_btn", "id", activity.getPackageName())).performClick();
        await(() -> done.indexOf("login") >= 0);

        // Server 1, role role-1, level 1; success and exit both print the enter step, so either
        // one ends the wait.
        RalleRo.enterGame(activity, "1", "Server 1", "role-1", "Hero", 1, new EnterGameCallBack() {
            @Override
            public void success() {
                print("enter", "enterGame success");
            }

            @Override
            public void exit() {
                print("enter", "enterGame exit");
            }
        });
        await(() -> done.indexOf("enter") >= 0);

        // logoutAccount's callback takes no arguments, hence the plain lambda.
        RalleRo.logoutAccount(activity, () -> print("logout", "logout done"));
        await(() -> done.indexOf("logout") >= 0);
    }

    private void print(String step, String line) {
        System.out.println(line);
        done.append(step).append(' ');
    }
}
