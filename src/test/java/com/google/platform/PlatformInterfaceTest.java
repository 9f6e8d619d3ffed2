/*
 * Each test builds the launcher activity under Robolectric, registers "GameRoot" as the listener
 * and drives PlatformInterface the way the game does. It then checks what reached
 * UnityPlayer.messages, TalkingDataGA.events, the TrackingServer reports, shared preferences and
 * started activities. agree expects the platform init to throw a LinkageError out of the click.
 * agreeWithoutPlatform nulls sPlatform, so agree runs its startup of tracking and statistics
 * instead.
 */
package com.google.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;

import com.google.platform.PlatformInterface.PlatformDealType;
import com.google.unityplayer.MixsUnityPlayerActivity;
import com.solsario.stub.TrackingServer;
import com.tendcloud.tenddata.TalkingDataGA;
import com.rallero.stub.MuuServer;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The privacy prompt, login, pay, game data, logout, exit, permissions and queries as the game
 * calls PlatformInterface in the app that the manifest starts, and the rules they rest on. The
 * platform's init stops at a hidden string of xh.sdk (README, "What stops the xh
 * init") and its error leaves the prompt's agree there; the rules that agree runs after it are
 * tested with no platform, the branch agree has for that.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformInterfaceTest {
    /**
     * The activity of the latest relaunch; tap and the preference checks go through it, so it must
     * be replaced whenever the app is started again.
     */
    private MixsUnityPlayerActivity game;

    @Before
    public void start() throws Exception {
        MuuServer.start();
        TrackingServer.start();
        // These outputs are static lists that the tests read directly, so they are emptied first;
        // otherwise checks such as isEmpty or contains could match entries left by an earlier
        // test.
        TrackingServer.reports.clear();
        TalkingDataGA.events.clear();
        UnityPlayer.messages.clear();
        // Starting the activity shows the privacy prompt, which tap later finds as the latest
        // dialog.
        relaunch();
    }

    private void relaunch() {
        game = Robolectric.buildActivity(MixsUnityPlayerActivity.class).setup().get();
        // Set after setup, so every later message to the game starts with this name, as in
        // "GameRoot|PlatformToGameLogout|...".
        PlatformInterface.SetListener("GameRoot");
    }

    private void tap(String button) {
        // The view id is looked up by name at runtime in the app's own package. This assumes the
        // dialog holding the button is the most recently shown one.
        ShadowDialog.getLatestDialog().findViewById(
                game.getResources().getIdentifier(button, "id", game.getPackageName())).performClick();
        // Runs the work the click posted to the main looper, so the assertions that follow see its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void agreeWithoutPlatform() {
        // With no platform, agree takes its other branch, so tracking and statistics start instead
        // of the init throwing.
        PlatformInterface.sPlatform = null;
        tap("mixs_privacy_agree");
    }

    private static Map<String, String> report(String path) throws InterruptedException {
        // Waits up to 3000 ms for a report on the path and returns its query parameters. If none
        // arrives, .query is read on the null that await returns.
        return TrackingServer.await(path, 3000).query;
    }

    /** The user agrees; the platform's init then stops at the hidden string. */
    private void agree() {
        // The error leaves performClick, so the idle in tap never runs after this tap.
        assertThrows(LinkageError.class, () -> tap("mixs_privacy_agree"));
    }

    @Test
    public void privacyCancelStartsNothingAndAgreeStartsThePlatformInit() {
        tap("mixs_privacy_cancel");
        assertFalse(TalkingDataGA.events.toString().contains("init"));
        // The default is true, so this passes whether cancel stored true or stored nothing.
        assertTrue(game.getSharedPreferences("isFirstUse", 0).getBoolean("isFirstUse", true));
        // The relaunch shows the prompt again, because cancel did not record a choice.
        relaunch();
        agree();
        // The statistics "init" event never appears, because the platform init throws before agree
        // reaches it.
        assertFalse(TalkingDataGA.events.toString().contains("init"));
    }

    @Test
    public void loginIsDroppedWhileTheXhInitIsStopped() {
        agree();
        // The call still returns 1, although no login result reaches the game.
        assertEquals(1, PlatformInterface.doSdkLogin());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void payBeforeLoginIsDropped() {
        agree();
        // Arguments: order id, goods id, goods name, count 1, price 499 and the extra JSON holding
        // the same ids.
        PlatformInterface.doSdkPay("o1", "g60", "60 gems", 1, 499f, "{\"PlatformID\":\"g60\",\"OrderID\":\"o1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UnityPlayer.messages.isEmpty());
        // No screen was opened for the purchase.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void gameDataIsKeptAndHandedToThePlatform() {
        agree();
        PlatformInterface.DealMessage(PlatformDealType.PDTSetRoleName, "Ann");
        PlatformInterface.DealMessage(PlatformDealType.PDTEnterGame, "");
        PlatformInterface.DealMessage(PlatformDealType.PDTCustomData, "{\"CustomDataType\":\"FBJump\",\"CustomDataValue\":\"123\"}");
        assertEquals("Ann", PlatformInterface.getRoleName());
        // The default "yes" makes this pass only if EnterGame wrote "no".
        assertEquals("no", game.getSharedPreferences("SP", 0).getString("isFirstEnterGame", "yes"));
        assertEquals("fb://page/123", shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void logoutTellsTheGameAndExitAsksFirst() {
        agree();
        // A role id is set first, so the empty id after logout shows that logout cleared it.
        PlatformInterface.DealMessage(PlatformDealType.PDTSetRoleID, "700123");
        PlatformInterface.GameToPlatformLogout();
        assertEquals("GameRoot|PlatformToGameLogout|{\"test\":\"test\"}", UnityPlayer.messages.get(0));
        assertEquals("", PlatformInterface.getRoleID());
        // Holds the privacy prompt, so the check below can tell a new exit dialog apart from it.
        Dialog before = ShadowDialog.getLatestDialog();
        assertEquals(1, PlatformInterface.ExitGame());
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void permissionRequestsReachTheSystem() {
        // No agree is needed: permission requests go to the system while the prompt is still
        // unanswered.
        PlatformInterface.RequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        // This variant takes a JSON array of permission names as a string.
        PlatformInterface.RequestPermissionList("[\"" + Manifest.permission.READ_EXTERNAL_STORAGE + "\"]");
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void queriesAnswerFromTheConfigAndThePlatform() {
        agree();
        // en-US is Robolectric's default locale.
        assertEquals("en-US", PlatformInterface.GetLocalLanguage());
        assertEquals(1, PlatformInterface.GetRegion());
        assertEquals("googleplay", PlatformInterface.GetChannelName());
        // Despite the near-identical names, the two channel getters return different values.
        assertEquals("xinghe", PlatformInterface.getChannelName());
        assertEquals("1001", PlatformInterface.getMixsSdkCfg("XHGameId"));
        // An unknown key yields an empty string, not null.
        assertEquals("", PlatformInterface.getMixsSdkCfg("none"));
        // This query reaches the platform, which throws the same error as the init.
        assertThrows(LinkageError.class, PlatformInterface::GetSdkCountryInfo);
    }

    @Test
    @Config(qualifiers = "in-rID")
    public void oldLanguageCodesAreRenamed() {
        // Java reports Indonesian with the legacy code "in"; the qualifier sets that locale, and
        // the result shows it renamed to "id".
        assertEquals("id-ID", PlatformInterface.GetLocalLanguage());
    }

    @Test
    public void readMetaStringReadsTextAndNumbers() {
        Bundle meta = new Bundle();
        meta.putString("s", "abc");
        meta.putInt("n", 1108);
        meta.putBoolean("b", true);
        assertEquals("abc", PlatformInterface.readMetaString(meta, "s"));
        // An int is returned as its decimal text, while the boolean and the missing key both give
        // "".
        assertEquals("1108", PlatformInterface.readMetaString(meta, "n"));
        assertEquals("", PlatformInterface.readMetaString(meta, "b"));
        assertEquals("", PlatformInterface.readMetaString(meta, "none"));
    }

    @Test
    public void agreeStartsAdTrackingAndStatistics() throws Exception {
        agreeWithoutPlatform();
        // The startup report carries the config's app key. The TalkingData init event below is
        // matched exactly, including its trailing space.
        assertEquals("7c9f958888936625", report("/client/startup").get("appkey"));
        assertTrue(TalkingDataGA.events.contains("init 5B8E2C41D7A94F0EA1C3B6D29F7E0A14 "));
        // After agree, isFirstUse is stored as false, so a later launch does not treat the app as
        // first used.
        assertFalse(game.getSharedPreferences("isFirstUse", 0).getBoolean("isFirstUse", true));
    }

    @Test
    public void channelIdPrecedence() throws Exception {
        // Config MixsCID; HumeSDK finds no channel on this build.
        agreeWithoutPlatform();
        // 2001 comes from the config's MixsCID.
        assertEquals("2001", report("/client/startup").get("selfcid"));
        // A numeric GDTActionSetID in the manifest hands it to VasDolly, which finds none here.
        game.getSharedPreferences("MixsPrivacy", 0).edit().clear().commit();
        relaunch();
        // The metadata Bundle is changed after the relaunch but before agree, so agree reads the
        // new value.
        PlatformConfig.GetMetaData().putInt("GDTActionSetID", 1108);
        // Without this clear, await could return the first startup report again.
        TrackingServer.reports.clear();
        agreeWithoutPlatform();
        // The channel is reported as the literal text "null" when none is found.
        assertEquals("null", report("/client/startup").get("selfcid"));
        // A manifest AdAppKey takes the ad settings from the manifest alone.
        game.getSharedPreferences("MixsPrivacy", 0).edit().clear().commit();
        relaunch();
        Bundle meta = PlatformConfig.GetMetaData();
        meta.putString("AdAppKey", "manifest-key");
        meta.putString("AID", "11");
        meta.putString("CID", "3001");
        meta.putString("AdChannel", "web");
        TrackingServer.reports.clear();
        agreeWithoutPlatform();
        Map<String, String> startup = report("/client/startup");
        // The manifest key and CID 3001 replace the config values, which shows the config is not
        // mixed in.
        assertEquals("manifest-key 3001", startup.get("appkey") + " " + startup.get("selfcid"));
    }

    @Test
    public void dealMessageReportsByType() throws Exception {
        agreeWithoutPlatform();
        PlatformInterface.DealMessage(PlatformDealType.PDTAuthInfo, "{\"uin\":90001,\"authtime\":1700,\"createtime\":\"1700\"}");
        // The AuthInfo uin is reported as a register.
        assertEquals("90001", report("/client/register").get("uin"));
        PlatformInterface.DealMessage(PlatformDealType.PDTSetAreaID, "7");
        PlatformInterface.DealMessage(PlatformDealType.PDTSetRoleID, "700123");
        PlatformInterface.DealMessage(PlatformDealType.PDTSetRoleName, "Ann");
        PlatformInterface.DealMessage(PlatformDealType.PDTSetRoleLevel, "3");
        PlatformInterface.DealMessage(PlatformDealType.PDTCreateRole, "");
        // The createrole report carries level 1 even though level 3 was set.
        assertEquals("1", report("/client/createrole").get("level"));
        PlatformInterface.DealMessage(PlatformDealType.PDTEnterGame, "");
        // The login sent on EnterGame carries the level that was set, 3.
        assertEquals("3", report("/client/login").get("level"));
        PlatformInterface.DealMessage(PlatformDealType.PDTChargeSuccess, "{\"OrderID\":\"o1\",\"Price\":\"499\",\"GoodID\":\"g60\",\"PayType\":2}");
        Map<String, String> recharge = report("/client/recharge");
        // amount comes from Price and pay_type from PayType.
        assertEquals("499 2", recharge.get("amount") + " " + recharge.get("pay_type"));
        TrackingServer.reports.clear();
        PlatformInterface.DealMessage(PlatformDealType.PDTAuthInfo, "{\"uin\":90001,\"authtime\":1800,\"createtime\":\"1700\"}");
        // Same uin and createtime with a later authtime: no second register arrives within 300 ms,
        // and await returns null.
        assertNull(TrackingServer.await("/client/register", 300));
        assertTrue(TalkingDataGA.events.containsAll(Arrays.asList("account 90001 type REGISTERED", "account 90001 server 7", "account 90001 name Ann")));
    }
}
