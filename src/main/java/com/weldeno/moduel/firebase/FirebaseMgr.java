/*
 * Reports SDK events such as login, sign-up, role creation, tutorial steps, purchases and
 * caller-named events to Firebase Analytics through one shared instance. setContext must be called
 * before the first report, because each report method creates the FirebaseAnalytics client from
 * the stored context the first time it is needed. Each method fills a Bundle with its parameters,
 * logs the event and writes a debug line.
 */
package com.weldeno.moduel.firebase;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.weldeno.local.SdkSession;
import com.weldeno.utils.LogUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 谷歌分析类
 */
public class FirebaseMgr {

    /**
     * volatile lets the double-checked locking in getInstance see a fully built object, so only
     * one instance is created even when threads race on the first call.
     */
    private static volatile FirebaseMgr instance;
    private Context mContext;

    private static String MONEY_UNIT = "money_unit";//单位，元或US
    /**
     * Parameter keys for the login and sign-up bundles; the values stored under them are labels
     * chosen from the type codes.
     */
    private static String REGISTER_TYPE = "注册来源";
    private static String LOGIN_TYPE = "登录来源";
    private static String RECHARGE_AMOUNT = "recharge_amount";//充值数额

    /**
     * Created on first use by init, then reused by every report method.
     */
    private FirebaseAnalytics analytics;

    private FirebaseMgr() {
    }

    public static FirebaseMgr getInstance() {
        if (instance == null) {
            synchronized (FirebaseMgr.class) {
                if (instance == null) {
                    instance = new FirebaseMgr();
                }
            }
        }
        return instance;
    }

    /**
     * 设置Context
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * 初始化实例
     */
    private void init() {
        // Without a context no client is created and analytics stays null.
        if (mContext != null) {
            analytics = FirebaseAnalytics.getInstance(mContext);
        }
    }

    /**
     * 登陆上报
     *
     * @param loginType 登陆来源类型 type==6或者type==1代表账号登陆
     *                  type=2游客登陆
     *                  type=3facebook一键登陆
     *                  type=7Google登陆
     */
    public void loginEvent(String loginType) {
        if (analytics == null) {
            init();
        }
        // The current user id is set on the client before the login event, so this and later
        // events are tied to that user.
        analytics.setUserId(SdkSession.getInstance().getCurrentUserId());
        Bundle bundle = new Bundle();
        // Types 1 and 6 share one label; any other value, null included, still logs the login
        // event with an empty bundle.
        if (TextUtils.equals(loginType, "1") || TextUtils.equals(loginType, "6")) {
            bundle.putString(LOGIN_TYPE, "账号登录");
        } else if (TextUtils.equals(loginType, "2")) {
            bundle.putString(LOGIN_TYPE, "游客登录");
        } else if (TextUtils.equals(loginType, "3")) {
            bundle.putString(LOGIN_TYPE, "FB账号登录");
        } else if (TextUtils.equals(loginType, "7")) {
            bundle.putString(LOGIN_TYPE, "Google账号登录");
        }
        // LOGIN and SIGN_UP are Firebase's predefined event names, whereas the role and tutorial
        // events below use custom names.
        analytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
        LogUtil.debugLog("__Firebase__Login__");
    }

    /**
     * 注册事件上报
     *
     * @param registerType 注册来源类型 type=1平台注册
     *                     type=2facebook注册
     *                     type=3Google注册
     */
    public void registerEvent(String registerType) {
        if (analytics == null) {
            init();
        }
        Bundle bundle = new Bundle();
        // Any type other than 1, 2 or 3 still logs the sign-up event, with an empty bundle.
        if (TextUtils.equals(registerType, "1")) {
            bundle.putString(REGISTER_TYPE, "平台注册");
        } else if (TextUtils.equals(registerType, "2")) {
            bundle.putString(REGISTER_TYPE, "FB注册");
        } else if (TextUtils.equals(registerType, "3")) {
            bundle.putString(REGISTER_TYPE, "Google注册");
        }
        analytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
        LogUtil.debugLog("__Firebase__Register__");
    }
    /**
     * 创建角色上报
     */
    public void createRoleEvent() {
        if (analytics == null) {
            init();
        }
        Bundle bundle = new Bundle();
        // Each timed event carries the device-local time from getCurrentTime as a string
        // parameter.
        bundle.putString("createRole_time",getCurrentTime());
        analytics.logEvent("创建角色",bundle);
        LogUtil.debugLog("__Firebase__createRole__");

    }

    /**
     * 完成新手引导
     */
    public void tutorialCompleteEvent() {
        if (analytics == null) {
            init();
        }
        Bundle bundle = new Bundle();
        bundle.putString("tutorialComplete_time",getCurrentTime());
        analytics.logEvent("完成新手任务",bundle);
        LogUtil.debugLog("__Firebase__tutorialComplete__");
    }

    /**
     * 开始新手引导
     */
    public void eventNoviceTaskStart() {
        if (analytics == null) {
            init();
        }
        Bundle bundle = new Bundle();
        bundle.putString("eventNoviceTaskStart_time",getCurrentTime());
        analytics.logEvent("开始新手任务",bundle);
        LogUtil.debugLog("__Firebase__eventNoviceTaskStart__");
    }

    /**
     * 自定义上报事件
     *
     * @param name 事件名称
     */
    public void customFirebase(String name) {
        if (analytics == null) {
            init();
        }
        Bundle bundle = new Bundle();
        // Caller-named events carry only the device id taken from the session.
        bundle.putString("device_id",SdkSession.getInstance().getAdid());
        analytics.logEvent(name, bundle);
        LogUtil.debugLog("__Firebase__自定义__:"+name);

    }

    /**
     * 充值成功
     *
     * @param money    充值数额
     * @param currency 货币单位
     */
    public void rechargeEvent(float money, String currency) {
        LogUtil.debugLog("__Firebase__recharge:"+money+";;;"+currency);
        if (analytics == null) {
            init();
        }
        Bundle bundle = new Bundle();
        LogUtil.debugLog("double:_"+Double.valueOf(String.valueOf(money)));
        // The float goes through its string form before becoming a double, so 0.99f becomes 0.99
        // rather than the widened 0.9900000095367432.
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.valueOf(String.valueOf(money)));
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        analytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);
        LogUtil.debugLog("__FIREBASE__RECHARGE_SUCCESS");
    }

    /**
     * 等级档位事件
     */
    public void levelGear(int level){
        LogUtil.debugLog("等级档位Ⅰ__:"+level);
        if (analytics == null) {
            init();
        }
        Bundle bundle = new Bundle();
        // Only level 1 logs an event, with an empty bundle; other levels only write the debug line
        // above.
        if(level ==1){
            analytics.logEvent("等级档位Ⅰ",bundle);
            LogUtil.debugLog("等级档位Ⅰ__Success");
        }
    }

    /**
     * 获取当前时间并且格式化
     */
    private String getCurrentTime(){
        // A new formatter on each call, using the device's default time zone and locale, gives
        // text of the form year-month-day hours:minutes:seconds on a 24-hour clock.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String time = formatter.format(curDate);
        return time;
    }

}
