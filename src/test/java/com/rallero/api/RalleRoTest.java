package com.rallero.api;

import static com.rallero.api.SdkTestSupport.await;
import static com.rallero.api.SdkTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.rallero.stub.MuuServer;
import com.rallero.stub.MuuServerState.Account;
import com.weldeno.base.MuuConsts;
import com.weldeno.local.SdkSession;
import com.weldeno.local.UserDBHelper;
import com.weldeno.moduel.login.LoginUserInfo;
import com.weldeno.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** RalleRo's jobs against the server stand-in: init, guest and auto login, enter game, logout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RalleRoTest {

    @Test
    public void initReportsTheDeviceAndKeepsTheServerSwitches() throws Exception {
        MuuServer.STATE.vCtrl = 256 + 16;
        try {
            Activity activity = SdkTestSupport.startSdk();
            assertTrue(MuuServer.STATE.devices.contains(SdkSession.getInstance().getDeviceNo()));
            assertEquals(1, SpUtil.getInt(activity, MuuConsts.SP_GOOGLE_LOGIN, 0));
            assertEquals(1, SpUtil.getInt(activity, "muu_heart_ctrl", 0));
            assertEquals(0, SpUtil.getInt(activity, MuuConsts.SP_UPLOAD_LOG, 1));
        } finally {
            MuuServer.STATE.vCtrl = 0;
        }
    }

    @Test
    public void guestLoginFromTheChooserSavesTheAccount() throws Exception {
        Activity activity = SdkTestSupport.startSdk();
        SdkTestSupport.Login login = guestLogin(activity);
        Account account = MuuServer.STATE.find(a -> a.uid.equals(login.userId));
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
        logout(activity);

        SdkTestSupport.Login again = new SdkTestSupport.Login();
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
        await(() -> account.token == null);
        assertNull(SdkSession.getInstance().getCurrentUserId());
        assertFalse(RalleRo.isLogin);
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
