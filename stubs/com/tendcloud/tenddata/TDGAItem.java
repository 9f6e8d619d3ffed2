// Stand-in for TalkingData's com.tendcloud.tenddata.TDGAItem: keeps each item event
// (TalkingDataGA.events) and writes it to the log.
package com.tendcloud.tenddata;

public class TDGAItem {
    public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
        TalkingDataGA.record("purchase " + item + " x" + itemNumber + " " + priceInVirtualCurrency);
    }

    public static void onUse(String item, int itemNumber) {
        TalkingDataGA.record("use " + item + " x" + itemNumber);
    }
}
