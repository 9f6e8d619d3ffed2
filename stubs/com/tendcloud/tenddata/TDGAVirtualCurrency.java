// Stand-in for TalkingData's com.tendcloud.tenddata.TDGAVirtualCurrency: keeps each charge and
// reward event (TalkingDataGA.events) and writes it to the log.
package com.tendcloud.tenddata;

public class TDGAVirtualCurrency {
    public static void onChargeRequest(String orderId, String iapId, double currencyAmount,
                                       String currencyType, double virtualCurrencyAmount, String paymentType) {
        TalkingDataGA.record("chargeRequest " + orderId + " " + iapId + " " + currencyAmount + " "
                + currencyType + " " + virtualCurrencyAmount + " " + paymentType);
    }

    public static void onChargeSuccess(String orderId) {
        TalkingDataGA.record("chargeSuccess " + orderId);
    }

    public static void onReward(double virtualCurrencyAmount, String reason) {
        TalkingDataGA.record("reward " + virtualCurrencyAmount + " " + reason);
    }
}
