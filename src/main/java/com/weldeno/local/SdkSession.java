/*
 * Holds process-wide SDK state in one lazily created instance: app and device identifiers, the
 * logged-in user's token and flags, the saved account list, and the context and start Activity.
 * Until an init method or isContextNull runs with an Activity, getAppContext and getStartActivity
 * return null, because only setContext fills them. clear drops the instance, so the next
 * getInstance starts from defaults; the static orientation survives this. The flag getters turn
 * server-style strings into booleans or default values.
 */
package com.weldeno.local;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.weldeno.moduel.game.GameInfo;
import com.weldeno.moduel.init.SourceInfo;
import com.weldeno.moduel.login.LoginUserInfo;
import com.weldeno.utils.LogUtil;
import com.rallero.api.LifecyclerObserver;

import java.util.List;

public class SdkSession {
    private static SdkSession sdkSession = null;
    /**
     * Static, so it survives clear(). Only init(Activity, int) sets it, and getOrientation reads
     * it.
     */
    private static int orientation;
    private String sdkVersion = "51420250919";


    private String appKey;
    private String deviceNo;
    private SourceInfo sourceInfoEntry;
    private Context ctx;
    private String userName;
    private GameInfo gameInfo;
    private int appId;
    /**
     * No method here changes it, so getPlatformId always returns 1.
     */
    private int platformId = 1;
    /**
     * Backs setIsBoundEmail and isBoundEmail; only the exact string "1" reads as bound.
     */
    private String isBoundPhone;
    private String userId;
    private String token;
    private String mac;
    private String adid;
    private String accountType;
    /**
     * Holds the very list object passed to saveUserList, not a copy. canAutoLogin looks only at
     * its first entry, and clear() empties it in place, so every other holder of that list sees it
     * emptied too.
     */
    private List<LoginUserInfo> listUsers;

    private boolean isIntoGame;
    private boolean isLogin;
    private String isBindMobile;
    private String isBindGift;
    private String userLv;
    private String registerTime;
    private String isAccountSign;
    /**
     * Every setContext call overwrites it, so it is the last Activity passed to init, or to
     * isContextNull while no context was held.
     */
    private Activity startActivity;
    private String activityName;
    private boolean isLaunchApp;
    private String notice;
    private FragmentManager fragmentManager;
    private SdkSession() {
    }

    /**
     * Lazily creates the instance. The second null check inside the lock stops two racing first
     * callers from each creating an instance.
     */
    public static SdkSession getInstance() {
        if (sdkSession == null) {
            synchronized (SdkSession.class) {
                if (sdkSession == null)
                    sdkSession = new SdkSession();
            }
        }
        return sdkSession;
    }

    /**
     * Full startup: stores the contexts, records the orientation, marks the app as launched and
     * saves the Activity's simple class name, for example "MainActivity". Each call also adds a
     * new LifecyclerObserver to the process lifecycle.
     */
    public static void init(Activity context, int screenOrientation) {
        setContext(context);
        orientation = screenOrientation;
        getInstance().setLaunchApp(true);
        getInstance().setActivityName(context.getClass().getSimpleName());
        LifecyclerObserver observer = new LifecyclerObserver(context);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(observer);
    }

    /**
     * Lighter variant that only stores the context and start Activity. It leaves the orientation,
     * launch flag and activity name untouched.
     */
    public static void init(Activity context) {
        setContext(context);

    }

    /**
     * Empties the user list and drops the context before nulling the instance, all under the class
     * lock that getInstance uses. Everything set before this call is lost, except the static
     * orientation.
     */
    public static void clear() {
        synchronized (SdkSession.class) {
            if (sdkSession != null) {
                if (sdkSession.listUsers != null)
                    sdkSession.listUsers.clear();
                sdkSession.ctx = null;
            }
            sdkSession = null;
        }
    }

    /**
     * Restores the context only when none is held, for example after clear() when the fresh
     * instance's ctx is null.
     */
    public static void isContextNull(Activity context) {
        if (getInstance().getAppContext() != null) return;
        setContext(context);
    }

    /**
     * Prefers the application context, which outlives the Activity. If getApplicationContext
     * returns null, it logs an error and keeps the Activity itself.
     */
    private static void setContext(Activity context) {
        SdkSession sdkSession = getInstance();
        getInstance().setStartActivity(context);
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) {
            LogUtil.errorLog("init getApplicationContext null!!!");
            sdkSession.ctx = context;
        } else
            sdkSession.ctx = applicationContext;
    }

    public Context getAppContext() {
        return ctx;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
    public int getOrientation() {
        return orientation;
    }
    public int getPlatformId(){
        return platformId;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getAppId() {
        return appId;
    }

    public void setSourceInfoEntry(SourceInfo sourceInfo) {
        this.sourceInfoEntry = sourceInfo;
    }

    public SourceInfo getSourceInfoEntry() {
        return sourceInfoEntry;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCurrentUserId() {
        return userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }


    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /**
     * 保存账号列表
     *
     * @param list
     */
    public void saveUserList(List<LoginUserInfo> list) {
        listUsers = list;
    }

    /**
     * 获取账号列表
     *
     * @return
     */
    public List<LoginUserInfo> getUserList() {
        return listUsers;
    }


    /**
     * 是否可自动登录
     *
     * @return
     */
    public boolean canAutoLogin() {
        // Only the first saved account decides. For example, a list holding an empty token
        // followed by a valid one returns false.
        if (listUsers == null || listUsers.size() == 0) {
            return false;
        }
        if (TextUtils.isEmpty(listUsers.get(0).autoToken)) {
            return false;
        }
        return true;
    }

    /**
     * True for any non-empty list, even when canAutoLogin is false because the first autoToken is
     * empty.
     */
    public boolean hasAccount() {
        if (listUsers != null && listUsers.size() > 0)
            return true;
        return false;
    }



    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }


    public void setIsBoundEmail(String isBoundPhone) {
        this.isBoundPhone = isBoundPhone;
    }

    /**
     * Null, or any other value such as "0", gives false.
     */
    public boolean isBoundEmail() {
        return "1".equals(isBoundPhone);
    }

    public void setMac(String macCode) {
        this.mac = macCode;
    }

    public String getMac() {
        return this.mac;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }
    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public boolean isIntoGame() {
        return isIntoGame;
    }

    public void setIntoGame(boolean intoGame) {
        isIntoGame = intoGame;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }


    /**
     * TextUtils.equals tolerates null, so an unset flag reads as false; IsBindGift follows the
     * same rule.
     */
    public boolean IsBindMobile() {
        return TextUtils.equals("1", isBindMobile);
    }

    public void setIsBindMobile(String isBindMobile) {
        this.isBindMobile = isBindMobile;
    }

    public boolean IsBindGift() {
        return TextUtils.equals("1", isBindGift);
    }

    public void setIsBindGift(String isBindGift) {
        this.isBindGift = isBindGift;
    }

    /**
     * A null or empty level reads as "0", so callers never get null from this getter.
     */
    public String getUserLv() {
        return TextUtils.isEmpty(userLv) ? "0" : userLv;
    }

    public void setUserLv(String userLv) {
        this.userLv = userLv;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    /**
     * A null or empty value reads as "1"; any stored non-empty value is returned unchanged.
     */
    public String getIsAccountSign() {
        return TextUtils.isEmpty(isAccountSign)?"1":this.isAccountSign;
    }

    public void setIsAccountSign(String isAccountSign) {
        this.isAccountSign = isAccountSign;
    }

    public boolean isLaunchApp() {
        return isLaunchApp;
    }

    public void setLaunchApp(boolean launchApp) {
        isLaunchApp = launchApp;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public Activity getStartActivity() {
        return startActivity;
    }

    public void setStartActivity(Activity startActivity) {
        this.startActivity = startActivity;
    }
}
