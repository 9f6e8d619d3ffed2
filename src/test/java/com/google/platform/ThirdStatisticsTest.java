package com.google.platform;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.tendcloud.tenddata.TalkingDataGA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Statistics reach the TalkingData stand-in through ThirdStatisticsTD, to the latest account;
 * an empty app id turns them off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ThirdStatisticsTest {

    @Test
    public void accountRoleAndEventsReachTalkingData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TalkingDataGA.events.clear();
        ThirdStatistics.init(activity, "td1", "chan1");
        ThirdStatistics.tdgaSetAccount("1001");
        ThirdStatistics.tdgaSetAccountType(0);
        ThirdStatistics.tdgaSetAccountName("Ann");
        ThirdStatistics.tdgaSetLevel(9);
        ThirdStatistics.tdgaSetGameServer("s3");
        ThirdStatistics.tdgaOnEvent("shop", "{\"item\":\"sword\"}");
        assertEquals("[init td1 chan1, account 1001, account 1001 type REGISTERED, account 1001 name Ann, "
                + "account 1001 level 9, account 1001 server s3, event shop {item=sword}]",
                TalkingDataGA.events.toString());

        TalkingDataGA.events.clear();
        ThirdStatistics.tdgaSetAccount("1002");
        ThirdStatistics.tdgaSetLevel(1);
        assertEquals("[account 1002, account 1002 level 1]", TalkingDataGA.events.toString());

        ThirdStatistics.init(activity, "", "chan1");
        ThirdStatistics.tdgaOnEvent("shop", "{}");
        assertEquals(2, TalkingDataGA.events.size());
    }
}
