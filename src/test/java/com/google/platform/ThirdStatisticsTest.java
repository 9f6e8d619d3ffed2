/*
 * Switches the account after init, then checks that the level and event calls go to the newest
 * account and that the event's JSON arrives as a map. A second init with an empty app id is then
 * made, and the next event must record nothing.
 */
package com.google.platform;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.tendcloud.tenddata.TalkingDataGA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Statistics go to the latest account and events carry their JSON as a map; an empty app id turns them off. */
@RunWith(RobolectricTestRunner.class)
public class ThirdStatisticsTest {

    @Test
    public void followsAccountSwitchAndStopsWithoutAppId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThirdStatistics.init(activity, "td1", "chan1");
        ThirdStatistics.tdgaSetAccount("1001");
        // Clears after the first account, so the expected list starts at the switch.
        TalkingDataGA.events.clear();
        ThirdStatistics.tdgaSetAccount("1002");
        ThirdStatistics.tdgaSetLevel(1);
        ThirdStatistics.tdgaOnEvent("shop", "{\"item\":\"sword\"}");
        assertEquals("[account 1002, account 1002 level 1, event shop {item=sword}]",
                TalkingDataGA.events.toString());

        ThirdStatistics.init(activity, "", "chan1");
        ThirdStatistics.tdgaOnEvent("shop", "{}");
        // The list is still at the three entries above, so the event after the empty-id init was
        // dropped.
        assertEquals(3, TalkingDataGA.events.size());
    }
}
