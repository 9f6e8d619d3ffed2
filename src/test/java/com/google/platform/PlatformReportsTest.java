/*
 * A plain Activity is built, so no privacy prompt appears. The test calls attachBaseContext,
 * Tracking.init and ThirdStatistics.init itself, then feeds the auth data, role data and
 * EnterGame. It clears the recorded output and checks only the recharge report and a later level
 * change.
 */
package com.google.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.platform.PlatformInterface.PlatformDealType;
import com.solsario.stub.TrackingServer;
import com.solsario.tracking.sdk.Tracking;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * After entering the game: a recharge without a pay type is reported without one, with the role
 * name as the game set it, and level changes reach the statistics (PlatformInterfaceTest covers the other reports).
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformReportsTest {

    @Test
    public void rechargeWithoutPayTypeAndLevelAfterEnterGame() throws Exception {
        TrackingServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // SdkCfg.bytes has an AdAppKey: ad tracking is on; then what the privacy agree starts.
        PlatformInterface.attachBaseContext(activity);
        Tracking.init(activity, PlatformInterface.getMixsSdkCfg("AdAppKey"), "1001", "2001",
                "googleplay", "gp01", false);
        ThirdStatistics.init(activity, "td1", "googleplay");
        // The uin 5001 becomes the statistics account, which the level event at the end names.
        PlatformInterface.DealMessage(PlatformDealType.PDTAuthInfo,
                "{\"uin\":5001,\"authtime\":1700,\"createtime\":\"1700\"}");
        PlatformInterface.DealMessage(PlatformDealType.PDTSetRoleID, "77");
        PlatformInterface.DealMessage(PlatformDealType.PDTSetAreaID, "3");
        PlatformInterface.DealMessage(PlatformDealType.PDTSetRoleLevel, "9");
        PlatformInterface.DealMessage(PlatformDealType.PDTSetRoleName, "Lord & Co");
        PlatformInterface.DealMessage(PlatformDealType.PDTEnterGame, "");
        // Dropping the reports from login and role setup means await can only find the recharge.
        TrackingServer.reports.clear();
        TalkingDataGA.events.clear();

        PlatformInterface.DealMessage(PlatformDealType.PDTChargeSuccess,
                "{\"OrderID\":\"o2\",\"Price\":\"6\",\"GoodID\":\"g6\"}");
        TrackingServer.Report r = TrackingServer.await("/client/recharge", 5000);
        // A timeout gives a null from await, so this turns it into a clear failure.
        assertNotNull(r);
        Map<String, String> q = r.query;
        assertEquals("o2 6 g6 77",
                q.get("order_id") + " " + q.get("amount") + " " + q.get("goods_id") + " " + q.get("role_id"));
        assertFalse(q.containsKey("pay_type"));
        // The ampersand and spaces survive the trip through the query string unchanged.
        assertEquals("Lord & Co", q.get("role_name"));

        PlatformInterface.DealMessage(PlatformDealType.PDTSetRoleLevel, "10");
        // The level change is recorded against the account from AuthInfo.
        assertTrue(TalkingDataGA.events.contains("account 5001 level 10"));
    }
}
