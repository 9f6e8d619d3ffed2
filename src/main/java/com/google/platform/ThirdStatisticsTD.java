/*
 * Implements ThirdStatisticsImpl on top of the TalkingData game analytics classes. The account
 * setters turn plain int codes into the library's enums and apply them to one TDGAAccount held in
 * a static field. setAccount replaces that cached account, and getTDGAAccount creates it lazily
 * from the stored id. The charge, reward, item, mission and custom event methods first make sure
 * an account object exists, then call the library's static reporting method. init is the only
 * place that passes the app and channel ids to TalkingDataGA.init.
 */
package com.google.platform;

import android.app.Activity;

import com.google.utils.MixsLog;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.Map;

public class ThirdStatisticsTD implements ThirdStatisticsImpl{

    /**
     * The simple class name, "ThirdStatisticsTD", used as the tag for every log line this class
     * writes.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * The id of the current account; setAccount makes a new account from it.
     */
    private static String mAccountID ;

    /**
     * Static, so every instance shares it. It stays null until setAccount or getTDGAAccount fills
     * it.
     */
    private static TDGAAccount tdgaAccount ;

    @Override
    public void init(Activity activity, String appId, String channelId) {
        MixsLog.i(TAG,"init");
        TalkingDataGA.init(activity,appId,channelId);
    }

    @Override
    public void setAccount(String accountId) {
        MixsLog.i(TAG,"setAccount "+accountId);
        // A new account (after a switch) replaces the cached one.
        mAccountID = accountId;
        // The account the library returns becomes the cache that getTDGAAccount and the setters
        // use afterwards.
        tdgaAccount = TDGAAccount.setAccount(mAccountID);
    }

    @Override
    public void setAccountType(int accountType) {
        MixsLog.i(TAG,"setAccountType");
        TDGAAccount.AccountType type;
        // Codes 0 to 15 map in order onto the enum constants listed. Any other value, such as -1
        // or 20, falls to the default and becomes TYPE10, the same as 15.
        switch (accountType){
            case 0:
                type = TDGAAccount.AccountType.REGISTERED;
                break;
            case 1:
                type = TDGAAccount.AccountType.ANONYMOUS;
                break;
            case 2:
                type = TDGAAccount.AccountType.ND91;
                break;
            case 3:
                type = TDGAAccount.AccountType.QQ;
                break;
            case 4:
                type = TDGAAccount.AccountType.QQ_WEIBO;
                break;
            case 5:
                type = TDGAAccount.AccountType.SINA_WEIBO;
                break;
            case 6:
                type = TDGAAccount.AccountType.TYPE1;
                break;
            case 7:
                type = TDGAAccount.AccountType.TYPE2;
                break;
            case 8:
                type = TDGAAccount.AccountType.TYPE3;
                break;
            case 9:
                type = TDGAAccount.AccountType.TYPE4;
                break;
            case 10:
                type = TDGAAccount.AccountType.TYPE5;
                break;
            case 11:
                type = TDGAAccount.AccountType.TYPE6;
                break;
            case 12:
                type = TDGAAccount.AccountType.TYPE7;
                break;
            case 13:
                type = TDGAAccount.AccountType.TYPE8;
                break;
            case 14:
                type = TDGAAccount.AccountType.TYPE9;
                break;
            case 15:
                type = TDGAAccount.AccountType.TYPE10;
                break;
            default:
                type = TDGAAccount.AccountType.TYPE10;
                break;
        }

        // Any exception from the account lookup or the setter is swallowed without logging, so a
        // failed update has no visible effect. The other account setters below follow the same
        // pattern.
        try {
            getTDGAAccount().setAccountType(type);
        }catch (Exception ex){

        }
    }

    @Override
    public void setAccountName(String accountName) {
        MixsLog.i(TAG,"setAccountName");
        try {
            getTDGAAccount().setAccountName(accountName);
        }catch (Exception ex){

        }
    }

    @Override
    public void setLevel(int level) {
        MixsLog.i(TAG,"setLevel");
        try {
            getTDGAAccount().setLevel(level);
        }catch (Exception ex){

        }
    }

    @Override
    public void setGender(int genderCode) {
        MixsLog.i(TAG,"setGender");
        TDGAAccount.Gender gender ;
        // 1 means male and 2 means female; 0 and any other code become UNKNOW.
        switch (genderCode){
            case 0:
                gender=TDGAAccount.Gender.UNKNOW;
                break;
            case 1:
                gender=TDGAAccount.Gender.MALE;
                break;
            case 2:
                gender=TDGAAccount.Gender.FEMALE;
                break;
            default:
                gender=TDGAAccount.Gender.UNKNOW;
                break;
        }

        try {
            getTDGAAccount().setGender(gender);
        }catch (Exception ex){

        }
    }

    @Override
    public void setAge(int age) {
        MixsLog.i(TAG,"setAge");
        try {
            getTDGAAccount().setAge(age);
        }catch (Exception ex){

        }
    }

    @Override
    public void setGameServer(String gameServer) {
        MixsLog.i(TAG,"setGameServer");
        try {
            getTDGAAccount().setGameServer(gameServer);
        }catch (Exception ex){

        }
    }

    @Override
    public void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType, double virtualCurrencyAmount, String paymentType) {
        MixsLog.i(TAG,"onChargeRequest");
        // Only the side effect matters here: if nothing is cached yet, getTDGAAccount creates the
        // account from mAccountID, which is null if setAccount was never called. The reporting
        // call below runs whether or not that succeeds.
        if(tdgaAccount == null){
            getTDGAAccount();
        }

        TDGAVirtualCurrency.onChargeRequest(orderId, iapId, currencyAmount, currencyType, virtualCurrencyAmount, paymentType);
    }

    @Override
    public void onChargeSuccess(String orderId) {
        MixsLog.i(TAG,"onChargeSuccess orderID:"+orderId);
        if(tdgaAccount == null){
            getTDGAAccount();
        }

        TDGAVirtualCurrency.onChargeSuccess(orderId);

    }

    @Override
    public void onReward(double virtualCurrencyAmount, String reason) {
        MixsLog.i(TAG,"onReward");
        if(tdgaAccount == null){
            getTDGAAccount();
        }

        TDGAVirtualCurrency.onReward(virtualCurrencyAmount,reason);

    }

    @Override
    public void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
        MixsLog.i(TAG,"onPurchase");
        if(tdgaAccount == null){
            getTDGAAccount();
        }

        TDGAItem.onPurchase(item,itemNumber,priceInVirtualCurrency);

    }

    @Override
    public void onUse(String item, int itemNumber) {
        MixsLog.i(TAG,"onUse");
        if(tdgaAccount == null){
            getTDGAAccount();
        }

        TDGAItem.onUse(item,itemNumber);

    }

    @Override
    public void onBegin(String missionId) {
        MixsLog.i(TAG,"onBegin");
        if(tdgaAccount == null){
            getTDGAAccount();
        }

        TDGAMission.onBegin(missionId);

    }

    @Override
    public void onCompleted(String missionId) {
        MixsLog.i(TAG,"onCompleted");
        if(tdgaAccount == null){
            getTDGAAccount();
        }

        TDGAMission.onCompleted(missionId);

    }

    @Override
    public void onFailed(String missionId, String cause) {
        MixsLog.i(TAG,"onFailed");
        if(tdgaAccount == null){
            getTDGAAccount();
        }

        TDGAMission.onFailed(missionId,cause);

    }

    @Override
    public void onEvent(String eventId, Map<String, Object> params) {
        MixsLog.i(TAG,"onEvent");

        if(tdgaAccount == null){
            getTDGAAccount();
        }

        // params may be null when the caller's JSON string failed to parse.
        TalkingDataGA.onEvent(eventId, params);

    }

    /**
     * Resume and pause reporting go straight to the library and never touch the cached account.
     */
    @Override
    public void onResume(Activity activity) {
        MixsLog.i(TAG,"onResume");
        TalkingDataGA.onResume(activity);

    }

    @Override
    public void onPause(Activity activity) {
        MixsLog.i(TAG,"onPause");
        TalkingDataGA.onPause(activity);
    }

    /**
     * Creates the cached account only if none exists. After setAccount("a"), this call leaves the
     * account for "a" in place.
     */
    @Override
    public void setCreateAccount() {
        getTDGAAccount();
    }

    /**
     * Returns the cache without checking whether mAccountID has changed, so setAccount is the only
     * path that switches to another account.
     */
    public TDGAAccount getTDGAAccount(){
        if(tdgaAccount==null){
            tdgaAccount=TDGAAccount.setAccount(mAccountID);
        }
        return tdgaAccount;
    }
}
