/*
 * Each test starts the SDK on a new activity through SdkTestSupport.startSdk, then drives login,
 * enter game and logout as a player would. It checks both the SDK's saved state (SpUtil,
 * UserDBHelper, SdkSession) and what MuuServer.STATE recorded. Tests that change server fields put
 * them back in finally, because STATE is static and outlives the test. guestLogin taps the
 * chooser's guest button and waits for the callback; logout waits for its callback and then resets
 * Robolectric's dialog list so later view lookups don't reach old dialogs.
 */
package com.rallero.api;

import static com.rallero.api.SdkTestSupport.await;
import static com.rallero.api.SdkTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.adjust.sdk.ActivityPackage;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustInstance;
import com.adjust.sdk.IActivityHandler;
import com.rallero.stub.MuuServer;
import com.rallero.stub.MuuServerState;
import com.rallero.stub.MuuServerState.Account;
import com.weldeno.base.MuuConsts;
import com.weldeno.local.SdkSession;
import com.weldeno.local.UserDBHelper;
import com.weldeno.moduel.init.MuuFloatClass;
import com.weldeno.moduel.login.LoginUserInfo;
import com.weldeno.utils.SpUtil;

import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** RalleRo's jobs against the server stand-in: init, guest and auto login, enter game, logout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RalleRoTest {

    @Test
    public void initReportsTheDeviceAndKeepsTheServerSwitches() throws Exception {
        // 272 is set before startSdk so init receives it; the asserts expect the Google login and
        // heart switches at 1 and log upload at 0.
        MuuServer.STATE.vCtrl = 256 + 16;
        try {
            Activity activity = SdkTestSupport.startSdk();
            // The device number the SDK reported at init must be one the server recorded.
            assertTrue(MuuServer.STATE.devices.contains(SdkSession.getInstance().getDeviceNo()));
            assertEquals(1, SpUtil.getInt(activity, MuuConsts.SP_GOOGLE_LOGIN, 0));
            assertEquals(1, SpUtil.getInt(activity, "muu_heart_ctrl", 0));
            // Default 1 here, while the other two reads use default 0, so a missing key fails each
            // check.
            assertEquals(0, SpUtil.getInt(activity, MuuConsts.SP_UPLOAD_LOG, 1));
        } finally {
            MuuServer.STATE.vCtrl = 0;
        }
    }

    /** What sdk/init sets shows: the update dialog with its text, the notice with its text (init goes on), the float window's hint; the privacy page is kept. */
    @Test
    public void initShowsTheUpdateTheNoticeAndTheFloatHint() throws Exception {
        MuuServerState s = MuuServer.STATE;
        s.apkUrl = "https://game.example/app.apk";
        s.updateContent = "Version 2: new maps";
        s.notice = "<p>Maintenance at 3:00</p>";
        s.hintContent = "Gifts for you";
        s.privacyPolicy = "https://game.example/privacy";
        try {
            Activity activity = SdkTestSupport.startSdk();
            // The update dialog's text view must show the update content as plain text.
            assertEquals("Version 2: new maps", ((TextView) SdkTestSupport.view("ch_dialog_alert_tv_content")).getText().toString());
            WebView notice = SdkTestSupport.view("notice_content");
            // The notice is loaded as HTML data with a base URL rather than as a URL, so its raw
            // markup is compared.
            assertEquals("<p>Maintenance at 3:00</p>", shadowOf(notice).getLastLoadDataWithBaseURL().data);
            assertEquals("https://game.example/privacy", SpUtil.getString(activity, MuuConsts.SP_FB_PRIVACY_POLICY, ""));
            // The float window adds views through the window manager, not a dialog, so the hint is
            // searched among those views.
            MuuFloatClass.getInstance().showFloatWindow(activity, "2", false, false, null);
            boolean hint = false;
            ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
            for (View window : windows.getViews()) {
                TextView text = window.findViewById(R.id.hint_content);
                // |= keeps hint true once any window shows the text; a hidden hint or one with
                // other wording counts as none.
                hint |= text != null && text.isShown() && text.getText().toString().equals("Gifts for you");
            }
            assertTrue(hint);
        } finally {
            // The chained assignment sets all four strings back to empty.
            s.apkUrl = s.notice = s.hintContent = s.privacyPolicy = "";
        }
    }

    @Test
    public void guestLoginFromTheChooserSavesTheAccount() throws Exception {
        Activity activity = SdkTestSupport.startSdk();
        SdkTestSupport.Login login = guestLogin(activity);
        Account account = MuuServer.STATE.find(a -> a.uid.equals(login.userId));
        // Guest accounts are type 2 as a string on the server and as int 2 in the local database.
        assertEquals("2", account.type);
        assertEquals(account.token, login.token);
        LoginUserInfo saved = UserDBHelper.getUser(activity, login.userId);
        assertEquals(2, saved.type);
        assertEquals(account.autoToken, saved.autoToken);
    }

    @Test
    public void autoLoginUsesTheSavedGuestAndAsksToBindIt() throws Exception {
        Activity activity = SdkTestSupport.startSdk();
        String userId = guestLogin(activity).userId;
        // Logs out first so the next login starts from the saved guest.
        logout(activity);

        SdkTestSupport.Login again = new SdkTestSupport.Login();
        // No tap follows: the saved guest signs in by itself, and the bind prompt is then up.
        RalleRo.login(activity, again, true);
        await(() -> again.userId != null);
        assertEquals(userId, again.userId);
        assertNotNull(SdkTestSupport.view("visitor_bind_btn"));
    }

    @Test
    public void enterGameRefreshesAnExpiredTokenAndLevelsTheRole() throws Exception {
        Activity activity = SdkTestSupport.startSdk();
        String userId = guestLogin(activity).userId;
        Account account = MuuServer.STATE.find(a -> a.uid.equals(userId));
        // The token is changed on the server only, so the SDK's token no longer matches. success
        // then means enterGame fetched the server's current token into the session.
        account.token = "expired";
        boolean[] entered = {false};
        RalleRo.enterGame(activity, "7", "Server 7", "role-7", "Hero", 3, new EnterGameCallBack() {
            @Override
            public void success() {
                entered[0] = true;
            }

            @Override
            public void exit() {
            }
        });
        await(() -> entered[0]);
        assertEquals(account.token, SdkSession.getInstance().getToken());
        assertNotNull(SdkSession.getInstance().getGameInfo().sdkSessionId);

        String[] level = {null};
        // The server keys roles as uid|server|role, e.g. uid|7|role-7, and stores the level as a
        // string, so 9 reads back as "9".
        RalleRo.updateLevel("Hero", 9, new GameCallBack() {
            @Override
            public void success() {
                level[0] = MuuServer.STATE.roles.get(userId + "|7|role-7").level;
            }

            @Override
            public void failed(String msg) {
                level[0] = msg;
            }
        });
        await(() -> level[0] != null);
        assertEquals("9", level[0]);
    }

    @Test
    public void logoutEndsTheServerSession() throws Exception {
        Activity activity = SdkTestSupport.startSdk();
        String userId = guestLogin(activity).userId;
        logout(activity);
        Account account = MuuServer.STATE.find(a -> a.uid.equals(userId));
        // Polled rather than read once; the SDK's session and login flag are checked after it.
        await(() -> account.token == null);
        assertNull(SdkSession.getInstance().getCurrentUserId());
        assertFalse(RalleRo.isLogin);
    }

    /** Adjust starts with the app's token (meta-data Adjust_App_Token) and queues the SDK's reports to send: the session, the game's activation, the guest's login. */
    @Test
    public void adjustStartsAndQueuesTheReports() throws Exception {
        // as Android grants the manifest's INTERNET at install, which Adjust checks before it starts
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        Activity activity = SdkTestSupport.startSdk();
        guestLogin(activity);
        Field handler = AdjustInstance.class.getDeclaredField("activityHandler");
        handler.setAccessible(true);
        // activityHandler is private in AdjustInstance, so it is read by reflection from the
        // default instance.
        IActivityHandler adjust = (IActivityHandler) handler.get(Adjust.getDefaultInstance());
        assertEquals("rl0adj0app01", adjust.getAdjustConfig().getAppToken());
        // The queue file holds a Java-serialised List of ActivityPackage in the app's files
        // directory.
        File queue = new File(adjust.getContext().getFilesDir(), "AdjustIoPackageQueue");
        List<String> sent = new ArrayList<>();
        await(() -> {
            sent.clear();
            // The file may not exist yet or may be mid-write; any read error returns false and the
            // wait tries again.
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(queue))) {
                for (Object p : (List<?>) in.readObject()) {
                    // Each entry becomes its kind plus event token, e.g. session null for the
                    // session and event rlact1 for an event.
                    sent.add(((ActivityPackage) p).getActivityKind() + " " + ((ActivityPackage) p).getParameters().get("event_token"));
                }
            } catch (Exception e) {
                return false;
            }
            // The wait ends once the rllog1 event is queued; the assertion after it wants the
            // session first and rlact1 present.
            return sent.contains("event rllog1");
        });
        assertTrue(sent.toString(), sent.get(0).equals("session null") && sent.contains("event rlact1"));
    }

    private static SdkTestSupport.Login guestLogin(Activity activity) throws Exception {
        SdkTestSupport.Login login = new SdkTestSupport.Login();
        RalleRo.login(activity, login, true);
        tap("guest_login_btn");
        await(() -> login.userId != null);
        return login;
    }

    private static void logout(Activity activity) throws Exception {
        boolean[] done = {false};
        RalleRo.logoutAccount(activity, () -> done[0] = true);
        await(() -> done[0]);
        ShadowDialog.reset();
    }
}
