package com.solsario.tracking.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.solsario.stub.TrackingServer;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Each report reaches the tracking stand-in (host from the manifest) with the query its code builds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrackingTest {

    @Before
    public void setUp() throws Exception {
        TrackingServer.start();
        TrackingServer.reports.clear();
        Tracking.init(RuntimeEnvironment.getApplication(), "key1", "aid1", "cid1", "chan1", "sub1", false);
        Tracking.setUinInfo(1001, 2, "google");
    }

    private static Map<String, String> sent(String path) throws Exception {
        TrackingServer.Report r = TrackingServer.await(path, 5000);
        assertNotNull(path + " not received", r);
        return r.query;
    }

    @Test
    public void startupAndRegisterCarryAppDeviceAndUin() throws Exception {
        Map<String, String> startup = sent("/client/startup");
        assertEquals("key1", startup.get("appkey"));
        assertEquals("sub1", startup.get("selfsubchannel"));
        assertEquals("", startup.get("oaid"));
        assertEquals("android", startup.get("os"));

        Tracking.reportRegister();
        Map<String, String> q = sent("/client/register");
        assertEquals("chan1", q.get("selfchannel"));
        assertEquals(startup.get("uuid"), q.get("uuid"));
        assertEquals("1001", q.get("uin"));
        assertEquals("2", q.get("region"));
        assertEquals("google", q.get("channel_name"));
    }

    @Test
    public void createRoleAndLoginCarryTheRole() throws Exception {
        Tracking.setRoleInfo("77", 3, 1, "Ann");
        Tracking.reportCreateRole();
        Map<String, String> q = sent("/client/createrole");
        assertEquals("77", q.get("role_id"));
        assertEquals("3", q.get("world_id"));
        assertEquals("Ann", q.get("role_name"));

        Tracking.setRoleInfo("77", 3, 9, "Ann");
        Tracking.reportLogin();
        q = sent("/client/login");
        assertEquals("1001", q.get("uin"));
        assertEquals("9", q.get("level"));
    }

    @Test
    public void rechargeSendsThePayTypeOnlyWhenGiven() throws Exception {
        Tracking.setRoleInfo("77", 3, 9, "Ann");
        Tracking.reportRecharge("g6", "o1", 6, 4);
        Map<String, String> q = sent("/client/recharge");
        assertEquals("o1", q.get("order_id"));
        assertEquals("6", q.get("amount"));
        assertEquals("4", q.get("pay_type"));

        TrackingServer.reports.clear();
        Tracking.reportRecharge("g6", "o2", 6);
        q = sent("/client/recharge");
        assertEquals("o2", q.get("order_id"));
        assertFalse(q.containsKey("pay_type"));
    }

    @Test
    public void adReportOddsAnswersFromTheAmount() throws Exception {
        BlockingQueue<String> replies = new ArrayBlockingQueue<>(2);
        Tracking.setAdReportCallback(replies::add);
        Tracking.isAdReportOdds(6);
        JSONObject reply = new JSONObject(replies.poll(5, TimeUnit.SECONDS));
        assertTrue(reply.getBoolean("data"));
        assertEquals(6, reply.getInt("amount"));
        assertEquals("cid1", sent("/third/get_ad_report_odds").get("selfcid"));

        Tracking.isAdReportOdds(0);
        assertFalse(new JSONObject(replies.poll(5, TimeUnit.SECONDS)).getBoolean("data"));
    }
}
