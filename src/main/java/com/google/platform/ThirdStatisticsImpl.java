/*
 * Declares the calls a statistics service must accept: setup with an app and channel id, account
 * and player attributes, and charge, virtual-currency, item, mission and custom events. It also
 * takes the activity's resume and pause.
 */
package com.google.platform;

import android.app.Activity;

import java.util.Map;

/**
 * A statistics service behind ThirdStatistics.
 */
public interface ThirdStatisticsImpl {
    void init(Activity activity, String appId, String channelId);

    void setCreateAccount();

    void setAccount(String accountId);

    void setAccountType(int accountType);

    void setAccountName(String accountName);

    void setLevel(int level);

    void setGender(int gender);

    void setAge(int age);

    void setGameServer(String gameServer);

    /**
     * A charge is reported in two steps; onChargeSuccess names the same orderId given to
     * onChargeRequest.
     */
    void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
                         double virtualCurrencyAmount, String paymentType);

    void onChargeSuccess(String orderId);

    void onReward(double virtualCurrencyAmount, String reason);

    void onPurchase(String item, int itemNumber, double priceInVirtualCurrency);

    void onUse(String item, int itemNumber);

    /**
     * onBegin is followed by onCompleted or onFailed, matched by the same missionId.
     */
    void onBegin(String missionId);

    void onCompleted(String missionId);

    void onFailed(String missionId, String cause);

    void onEvent(String eventId, Map<String, Object> params);

    void onResume(Activity activity);

    void onPause(Activity activity);
}
