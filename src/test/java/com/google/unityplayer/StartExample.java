/*
 * Runs the whole program once under a custom runner and prints, step by step, what each
 * PlatformInterface call returned or threw. It also prints every new UnityPlayer message since the
 * last print, tracked by mSeen. call catches every Throwable, so one failing step does not stop
 * the later ones. settle idles the main looper repeatedly, so posted work and background replies
 * show up before the next step.
 */
package com.google.unityplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.ViewGroup;

import java.lang.reflect.Method;

import com.google.platform.PlatformInterface;
import com.google.platform.PlatformInterface.PlatformDealType;
import com.google.thirdPlatform.ThirdPlatform;
import com.rallero.stub.MuuServer;
import com.solsario.stub.TrackingServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start under Robolectric, its host here: the app as the manifest starts it
 * (CHApplication, then the launcher MixsUnityPlayerActivity with the Unity stand-in), with the
 * Unity game's part played here: SetListener, then the game's calls in turn, answering the
 * privacy prompt and the permission request as a user would. It prints what each call returned
 * (or threw) and each UnitySendMessage the game receives. Not a test (its name does not end in
 * Test): mvn -q -B test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(StartExample.Host.class)
public class StartExample {
    /** Robolectric as the Android host: like Android, it creates the manifest's content providers (Facebook's init provider) before Application.onCreate. */
    public static class Host extends RobolectricTestRunner {
        public Host(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
            // The test environment comes from the Robolectric sandbox, and its setter is called by
            // reflection.
            Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
            // This must run before super.beforeTest, which sets up the application, so the content
            // providers are installed before Application.onCreate.
            environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
            super.beforeTest(sandbox, method, bootstrappedMethod);
        }
    }

    /**
     * The listener name that every UnitySendMessage printed below starts with.
     */
    private static final String GAME = "SdkListener";
    /**
     * Count of UnityPlayer.messages already printed; flush prints from here and advances it.
     */
    private int mSeen;

    /**
     * A step that returns a value to print; run wraps void steps into this.
     */
    private interface Call {
        Object run() throws Throwable;
    }

    private interface Run {
        void run() throws Throwable;
    }

    @Test
    public void run() throws Exception {
        MuuServer.start();
        TrackingServer.start();
        UnityPlayer.messages.clear();

        step("1. app start");
        // Android grants the manifest's normal permissions (INTERNET, which Facebook's share checks) at install
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        ActivityController<MixsUnityPlayerActivity> app = Robolectric.buildActivity(MixsUnityPlayerActivity.class).setup();
        MixsUnityPlayerActivity activity = app.get();
        call("application", () -> activity.getApplication().getClass().getName());
        call("content view", () -> ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getClass().getName());
        // Must come before the prompt is answered, so later messages to the game have a listener.
        run("SetListener(\"" + GAME + "\")", () -> PlatformInterface.SetListener(GAME));

        step("2. privacy prompt: the user taps Agree");
        Dialog prompt = ShadowDialog.getLatestDialog();
        call("prompt showing", prompt::isShowing);
        run("tap Agree", () -> prompt.findViewById(id(activity, "mixs_privacy_agree")).performClick());
        // Agree starts network work; two seconds let its posted callbacks and replies arrive.
        settle(2000);
        // Prints true only if a startup report arrived within 500 ms.
        call("ad tracking startup report", () -> TrackingServer.await("/client/startup", 500) != null);

        step("3. login");
        call("doSdkLogin()", PlatformInterface::doSdkLogin);
        settle(2000);

        step("4. pay");
        run("doSdkPay(\"order-1\", \"goods-60\", \"60 gems\", 1, 499f, extra)", () -> PlatformInterface.doSdkPay(
                "order-1", "goods-60", "60 gems", 1, 499f, "{\"PlatformID\":\"goods-60\",\"OrderID\":\"order-1\"}"));
        settle(1000);

        step("5. game data");
        deal(PlatformDealType.PDTAuthInfo, "{\"uin\":90001,\"authtime\":1700000000,\"createtime\":\"1700000000\"}");
        deal(PlatformDealType.PDTSetAreaID, "7");
        deal(PlatformDealType.PDTSetAreaName, "S7 Dawn");
        deal(PlatformDealType.PDTSetRoleID, "700123");
        deal(PlatformDealType.PDTSetRoleName, "Ann");
        deal(PlatformDealType.PDTSetRoleLevel, "1");
        deal(PlatformDealType.PDTCreateRole, "");
        deal(PlatformDealType.PDTEnterGame, "");
        deal(PlatformDealType.PDTSetRoleLevel, "2");
        deal(PlatformDealType.PDTChargeSuccess, "{\"OrderID\":\"order-1\",\"Price\":\"499\",\"GoodID\":\"goods-60\",\"PayType\":1}");
        deal(PlatformDealType.PDTCustomData, "{\"CustomDataType\":\"TwEvents\",\"CustomDataValue\":\"tutorial_done\"}");
        deal(PlatformDealType.PDTCustomData, "{\"CustomDataType\":\"FBJump\",\"CustomDataValue\":\"100000000000001\"}");
        deal(PlatformDealType.PDTCustomData, "{\"CustomDataType\":\"FBShare\",\"CustomDataValue\":\"https://game.example/share\"}");
        settle(1000);
        call("screens opened", () -> {
            StringBuilder opened = new StringBuilder();
            // getNextStartedActivity removes each intent it returns, so the loop empties the
            // queue. An explicit intent is printed by class name, an implicit one by its data URI.
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                opened.append(opened.length() == 0 ? "" : ", ").append(next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString());
            }
            return opened;
        });
        call("tracking reports", () -> TrackingServer.reports.size());

        step("6. logout, then exit");
        run("GameToPlatformLogout()", PlatformInterface::GameToPlatformLogout);
        settle(1000);
        call("ExitGame()", PlatformInterface::ExitGame);
        settle(1000);
        // A different dialog from the prompt, showing, means ExitGame opened its own.
        call("exit dialog showing", () -> ShadowDialog.getLatestDialog() != prompt && ShadowDialog.getLatestDialog().isShowing());

        step("7. permissions: the user allows storage");
        run("RequestPermission(WRITE_EXTERNAL_STORAGE)", () -> PlatformInterface.RequestPermission("android.permission.WRITE_EXTERNAL_STORAGE"));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        call("system asks for", () -> String.join(",", asked.requestedPermissions));
        // Answers with the request code and permissions the system was asked for, all granted.
        run("user allows", () -> activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED}));
        run("RequestPermissionList([READ_EXTERNAL_STORAGE])", () -> PlatformInterface.RequestPermissionList("[\"android.permission.READ_EXTERNAL_STORAGE\"]"));
        call("system asks for", () -> String.join(",", shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        step("8. queries (the logout of step 6 cleared the role data)");
        call("GetLocalLanguage()", PlatformInterface::GetLocalLanguage);
        call("GetRegion()", PlatformInterface::GetRegion);
        call("GetChannelName()", PlatformInterface::GetChannelName);
        call("getChannelName()", PlatformInterface::getChannelName);
        call("getAppName()", PlatformInterface::getAppName);
        call("getMixsSdkCfg(\"XHGameId\")", () -> PlatformInterface.getMixsSdkCfg("XHGameId"));
        call("getAccountID()", PlatformInterface::getAccountID);
        call("getRoleID()", PlatformInterface::getRoleID);
        call("getRoleName()", PlatformInterface::getRoleName);
        call("getLevel()", PlatformInterface::getLevel);
        call("getAreaID()", PlatformInterface::getAreaID);
        call("getAreaName()", PlatformInterface::getAreaName);
        call("supportSwitchAccount()", PlatformInterface::supportSwitchAccount);
        call("GetSdkCountryInfo()", PlatformInterface::GetSdkCountryInfo);
        run("ThirdPlatform.RequestStoreReview()", ThirdPlatform::RequestStoreReview);
        settle(1000);

        step("9. lifecycle");
        run("pause, stop, restart, resume", () -> app.pause().stop().restart().resume());
        run("configuration change", () -> app.configurationChange(new Configuration(activity.getResources().getConfiguration())));
        run("new intent", () -> app.newIntent(new Intent(activity, MixsUnityPlayerActivity.class)));
        run("activity result", () -> {
            Intent request = new Intent(Intent.ACTION_PICK);
            activity.startActivityForResult(request, 9);
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
        });
        // Back on the game activity.
        run("back", activity::onBackPressed);
        settle(500);
    }

    private void deal(int type, String message) {
        // The label prints the numeric type, since PlatformDealType values are ints here.
        run("DealMessage(" + type + ", " + message + ")", () -> PlatformInterface.DealMessage(type, message));
    }

    private static int id(Activity activity, String name) {
        // Resolves a view id by name in the app's own package.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private void step(String title) {
        System.out.println();
        System.out.println("== " + title);
    }

    private void call(String name, Call call) {
        Object result;
        try {
            result = call.run();
        } catch (Throwable t) {
            // Errors such as LinkageError are caught too and printed in place of a result.
            result = thrown(t);
        }
        System.out.println("  " + name + " -> " + result);
        // After each step, prints any messages the game received during it.
        flush();
    }

    private void run(String name, Run run) {
        call(name, () -> {
            run.run();
            // A void step prints "done" when it returns normally.
            return "done";
        });
    }

    /** The error as it is: each cause, and where the first one was thrown. */
    private static String thrown(Throwable t) {
        StringBuilder text = new StringBuilder("throws ");
        Throwable root = t;
        // Walks the cause chain; root ends as the innermost cause. For example, a RuntimeException
        // caused by a LinkageError with message "x" prints "throws java.lang.RuntimeException <-
        // java.lang.LinkageError: x".
        for (Throwable c = t; c != null; c = c.getCause()) {
            text.append(c == t ? "" : " <- ").append(c.getClass().getName());
            if (c.getMessage() != null && !c.getMessage().isEmpty()) {
                text.append(": ").append(c.getMessage());
            }
            root = c;
        }
        StackTraceElement[] at = root.getStackTrace();
        // The location is the top frame of the innermost cause, where the error started.
        return at.length > 0 ? text + " (at " + at[0] + ")" : text.toString();
    }

    private void flush() {
        // Prints only messages added since the last flush.
        for (; mSeen < UnityPlayer.messages.size(); mSeen++) {
            System.out.println("  game receives " + UnityPlayer.messages.get(mSeen));
        }
    }

    /** Runs the posted UI work while the SDKs' background threads and the stand-in servers answer. */
    private void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // The do-while idles at least once even when ms is 0.
        do {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable t) {
                // An error in posted work is printed rather than thrown, so settling goes on.
                System.out.println("  posted work " + thrown(t));
            }
            // Sleeping gives background threads and the local servers time to answer between
            // idles.
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        flush();
    }
}
