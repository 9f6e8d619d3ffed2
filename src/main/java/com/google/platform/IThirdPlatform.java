/*
 * Declares what a channel platform must provide. It receives every activity callback through
 * IActivityLifeCircle and is set up with the activity and its saved state. It exposes the login,
 * payment, logout, exit and account-switch calls the game makes. ThirdPlatformFactory returns the
 * implementation this build uses.
 */
package com.google.platform;

import android.app.Activity;
import android.os.Bundle;

/**
 * The channel platform under PlatformInterface: the activity callbacks plus the calls the game
 * makes (login, pay, logout, exit, game data).
 */
public interface IThirdPlatform extends IActivityLifeCircle {
    void initWithInstance(Activity activity, Bundle savedInstanceState);

    String getChannelName();

    void onBackPressed();

    void initThirdSdk();

    void DealMessage(int type, String data);

    void doSdkPay(String orderID, String goodsID, String goodsName, int quantity, float amount, String extra);

    int login();

    int exitGame();

    boolean quickLogin();

    boolean supportSwitchAccount();

    void GameToPlatformLogout();

    String getSdkCountryInfo();

    void reqSpringGameFBAct(int type, boolean abandonBefore);

    void preventIndulge();
}
