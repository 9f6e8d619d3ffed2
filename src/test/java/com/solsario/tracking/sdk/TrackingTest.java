/*
 * Starts the local TrackingServer, inits Tracking with fixed keys, and asks whether a reported ad
 * amount qualifies. The answer comes back as JSON through the ad report callback, and a bounded
 * queue hands it to the test thread. Amount 6 gets data true, and its request carries the cid from
 * init as selfcid; amount 0 gets false.
 */
package com.solsario.tracking.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.solsario.stub.TrackingServer;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad-report-odds question reaches the tracking stand-in, whose answer depends on the amount. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    @Test
    public void adReportOddsAnswersFromTheAmount() throws Exception {
        TrackingServer.start();
        // Cleared so the await below finds this test's request.
        TrackingServer.reports.clear();
        Tracking.init(RuntimeEnvironment.getApplication(), "key1", "aid1", "cid1", "chan1", "sub1", false);
        BlockingQueue<String> replies = new ArrayBlockingQueue<>(2);
        Tracking.setAdReportCallback(replies::add);
        Tracking.isAdReportOdds(6);
        // poll waits up to 5 s; on timeout it returns null, and parsing that fails the test.
        JSONObject reply = new JSONObject(replies.poll(5, TimeUnit.SECONDS));
        assertTrue(reply.getBoolean("data"));
        assertEquals(6, reply.getInt("amount"));
        TrackingServer.Report asked = TrackingServer.await("/third/get_ad_report_odds", 5000);
        assertNotNull(asked);
        assertEquals("cid1", asked.query.get("selfcid"));

        Tracking.isAdReportOdds(0);
        assertFalse(new JSONObject(replies.poll(5, TimeUnit.SECONDS)).getBoolean("data"));
    }
}
