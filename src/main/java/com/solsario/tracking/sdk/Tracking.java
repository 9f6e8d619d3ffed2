/*
 * Reports game lifecycle events (startup, register, role creation, login, recharge, real-name) to
 * a server as GET requests whose query strings are built from static fields. init must run first:
 * it stores the app identifiers, derives a device uuid, validates the required fields and asks
 * DemoHelper for device ids. The startup report goes out only when the OAID callback arrives, and
 * that callback also fills the oaid sent by every later report. setUinInfo must come before
 * setRoleInfo; register needs only the uin, while the other reports need both. Each report only
 * logs its outcome, whereas isAdReportOdds hands a JSON result to a registered callback.
 */
package com.solsario.tracking.sdk;

import android.content.Context;
import android.os.Build;

import com.solsario.tracking.config.ConstConfig;
import com.solsario.tracking.config.RealNameInfo;
import com.solsario.tracking.config.RoleInfo;
import com.solsario.tracking.config.UinInfo;
import com.solsario.tracking.sdk.oaid.v1.DemoHelper;
import com.solsario.tracking.util.DataContextUtil;
import com.solsario.tracking.util.HttpUtil;
import com.solsario.tracking.util.LogUtil;
import com.solsario.tracking.util.ObjectUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class Tracking {

    /**
     * Stored by init and used by every report except startup, which receives the application
     * directly; before init it is null.
     */
    private static Context appContext;

    private static String channel;//上报数据传入的渠道号
    private static String subchannel;//上报数据传入子渠道

    private static String uuid;//设备唯一标识

    private static String appKey;//游戏识别key
    private static String aid;//账号体系aid
    private static String cid;//账号体系cid

    private static UinInfo uinInfo;//uin信息
    private static RoleInfo roleInfo;//role信息
    private static RealNameInfo realNameInfo;//realName信息

    /**
     * Null until DemoHelper delivers onIdsOaid; StringBuilder.append writes a null as the text
     * "null", so reports sent earlier carry oaid=null.
     */
    private static String oaid;

    //回调
    private static DodAdReportCallback mDodAdReportCallback;

    private static String oaidCertUrl;//证书下载地址

    private static String oaidCertName;//证书名称

    /**
     * Replaces any previous uin; roleInfo is kept, so a stale role can pair with a new uin.
     */
    public static void setUinInfo(int uin, int region, String channel_name){
        uinInfo = new UinInfo(uin, region, channel_name);
    }

    /**
     * Only logs and keeps the old role when no valid uin is set, so call setUinInfo first.
     */
    public static void setRoleInfo(String role_id, int world_id, int level, String role_name){
        boolean unCorrect = checkUinInfo();
        if (unCorrect) {
            return;
        }

        roleInfo = new RoleInfo(role_id, world_id, level, role_name);
    }

    /**
     * May be null; reportLogin then sends an empty real-name segment.
     */
    public static void setRealNameInfo(RealNameInfo realNameInfo){
        Tracking.realNameInfo = realNameInfo;
    }

    /**
     * Returns true on failure: either no UinInfo has been set or ObjectUtil.isEmpty reports its
     * uin as empty.
     */
    private static boolean checkUinInfo(){
        if (uinInfo == null) {
            LogUtil.e("Your uin is incorrect!");
            return true;
        } else if (ObjectUtil.isEmpty(uinInfo.getUin())) {
            LogUtil.e("Your uin is incorrect!");
            return true;
        }
        return false;
    }

    /**
     * Uses the same true-means-failure rule and checks the uin first, so every role-based report
     * also needs a valid uin.
     */
    private static boolean checkRoleInfo(){
        boolean unCorrect = checkUinInfo();
        if (unCorrect) {
            return true;
        }

        if (roleInfo == null) {
            LogUtil.e("Your role is incorrect!");
            return true;
        }else if (ObjectUtil.isEmpty(roleInfo.getRoleId())){
            LogUtil.e("Your role is incorrect!");
            return true;
        }
        return false;
    }

    /**
     *
     * @param application
     * @param appKey
     * @param aid
     * @param cid
     * @param channel
     * @param subchannel
     * @param isDebug 是否开启调试模版
     * @param oaidCertUrl 证书下载地址
     * @param oaidCertName 证书名称
     */
    public static void init(Context application,
                            String appKey,
                            String aid,
                            String cid,
                            String channel,
                            String subchannel,
                            boolean isDebug,
                            String oaidCertUrl,
                            String oaidCertName) {
        // The certificate fields are stored before delegating, so they stay set even if the
        // shorter init then fails its check.
        Tracking.oaidCertUrl = oaidCertUrl;
        Tracking.oaidCertName = oaidCertName;
        init(application, appKey, aid, cid, channel, subchannel, isDebug);
    }

    /**
     * 初始化
     *
     * @param application
     * @param appKey
     * @param aid
     * @param cid
     * @param channel
     * @param subchannel
     * @param isDebug     是否开启调试模版
     */
    public static void init(Context application,
                            String appKey,
                            String aid,
                            String cid,
                            String channel,
                            String subchannel,
                            boolean isDebug
    ) {
        // Debug mode is applied before validation, so it takes effect even when init fails.
        ConstConfig.DebugMode = isDebug;

        appContext = application;
        Tracking.appKey = appKey;
        Tracking.channel = channel;
        Tracking.subchannel = subchannel;
        Tracking.aid = aid;
        Tracking.cid = cid;
        // The uuid is derived before check runs, so it is computed even for a rejected
        // configuration.
        uuid = new DeviceUuidFactory(application).getDodUuid();

        // check returns true on failure; the fields assigned above remain set, but DemoHelper is
        // never started and no startup report is sent.
        boolean init = check();
        if (init) {
            LogUtil.e("init failed");
            return;
        }

        DemoHelper demoHelper = new DemoHelper(new DemoHelper.AppIdsUpdater() {
            @Override
            public void onIdsValid(String ids) {
                LogUtil.i("ids=======>" + ids);
            }

            @Override
            public void onIdsOaid(String oaid) {
                // The oaid is stored before the query is built, so this startup report and every
                // later deviceParams call include it.
                Tracking.oaid = oaid;
                String url = ConstConfig.getUrl() + "/client/startup";

                // Startup carries only app, device and phone data, because uin and role are not
                // known yet.
                String params = "?" + selfParams() +
                        "&" + deviceParams(application) +
                        "&" + phoneParams();

                HttpUtil.get(url + params, new HttpUtil.OnRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.i("startup onSuccess: " + result);
                    }

                    @Override
                    public void onError(String result) {
                        LogUtil.e("startup onError: " + result);
                    }
                });
            }
        });
        // Starts the id lookup; the startup report depends on onIdsOaid being called, so if it
        // never fires, no startup report is sent.
        demoHelper.getDeviceIds(application);

    }

    /**
     * Checks appKey, appContext, aid and channel in that order and returns true at the first
     * failure; cid and subchannel are not validated.
     */
    private static boolean check() {
        if (ObjectUtil.isEmpty(appKey)) {
            LogUtil.e("Your appKey is incorrect! init failed!");
            return true;
        }

        if (ObjectUtil.isEmpty(appContext)) {
            LogUtil.e("appContext can not be null! init failed!");
            return true;
        }

        if (ObjectUtil.isEmpty(aid)) {
            LogUtil.e("aid can not be null! init failed!");
            return true;
        }

        if (ObjectUtil.isEmpty(channel)) {
            LogUtil.e("channel can not be null! init failed!");
            return true;
        }
        return false;
    }

    /**
     * The only account report that needs just the uin, so it can be sent before any role is set.
     */
    public static void reportRegister() {

        boolean unCorrect = checkUinInfo();
        if (unCorrect) {
            LogUtil.e("setRegister failed");
            return;
        }

        String url = ConstConfig.getUrl() + "/client/register";
        // Produces, for example,
        // "/client/register?appkey=K&selfchannel=C&...&uuid=U&idfa=&oaid=O&...&os=android&phone_model=...&uin=123&region=1&channel_name=N",
        // with segments joined by "&".
        String params = "?" + selfParams() +
                "&" + deviceParams(appContext) +
                "&" + phoneParams() +
                "&" + uinParams(uinInfo);

        HttpUtil.get(url + params, new HttpUtil.OnRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("setRegister onSuccess: " + result);
            }

            @Override
            public void onError(String result) {
                LogUtil.e("setRegister onError: " + result);
            }
        });
    }

    public static void reportCreateRole() {

        // Role creation needs both uin and role, because roleParams reads roleInfo.
        boolean unCorrect = checkRoleInfo();
        if (unCorrect) {
            LogUtil.e("setCreateRole failed");
            return;
        }

        String url = ConstConfig.getUrl() + "/client/createrole";
        String params = "?" + selfParams() +
                "&" + deviceParams(appContext) +
                "&" + phoneParams() +
                "&" + uinParams(uinInfo) +
                "&" + roleParams(roleInfo);

        HttpUtil.get(url + params, new HttpUtil.OnRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("setCreateRole onSuccess: " + result);
            }

            @Override
            public void onError(String result) {
                LogUtil.e("setCreateRole onError: " + result);
            }
        });
    }

    public static void reportLogin() {

        boolean unCorrect = checkRoleInfo();
        if (unCorrect) {
            LogUtil.e("setLogin failed");
            return;
        }

        String url = ConstConfig.getUrl() + "/client/login";
        // When realNameInfo is null, realNameParam returns "", so the query ends in a trailing
        // "&".
        String params = "?" + selfParams() +
                "&" + deviceParams(appContext) +
                "&" + phoneParams() +
                "&" + uinParams(uinInfo) +
                "&" + roleParams(roleInfo)+
                "&" + realNameParam(realNameInfo);

        HttpUtil.get(url + params, new HttpUtil.OnRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("setLogin onSuccess: " + result);
            }

            @Override
            public void onError(String result) {
                LogUtil.e("setLogin onError: " + result);
            }
        });
    }

    public static void reportRecharge(String goodsId, String orderId, int amount, int payType) {
        // The pay type becomes a ready-made suffix; payType 2 appends "&pay_type=2" right after
        // the amount.
        reportRecharge(goodsId, orderId, amount, "&pay_type=" + payType);
    }

    public static void reportRecharge(String goodsId, String orderId, int amount) {
        // An empty suffix leaves out the pay_type key entirely instead of sending a default.
        reportRecharge(goodsId, orderId, amount, "");
    }

    private static void reportRecharge(String goodsId, String orderId, int amount, String payTypeParam) {

        // Validates the role first and then the order id; goodsId and amount are not checked.
        boolean unCorrect = checkRoleInfo();
        if (unCorrect) {
            LogUtil.e("setRechargeEnd failed");
            return;
        }

        if(ObjectUtil.isEmpty(orderId)){
            LogUtil.e("Your order_id is empty!");
            return;
        }

        String url = ConstConfig.getUrl() + "/client/recharge";
        String params = "?" + selfParams() +
                "&" + deviceParams(appContext) +
                "&" + phoneParams() +
                "&" + uinParams(uinInfo) +
                "&" + roleParams(roleInfo) +
                "&" + chargeParams(goodsId, orderId, amount) + payTypeParam;

        HttpUtil.get(url + params, new HttpUtil.OnRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("setRechargeEnd onSuccess: " + result);
            }

            @Override
            public void onError(String result) {
                LogUtil.e("setRechargeEnd onError: " + result);
            }
        });
    }

    /**
     * Validates the role, then id_card, then real_name; mobile may be empty or null.
     */
    public static void reportRealName(String real_name, String id_card, String mobile) {

        boolean unCorrect = checkRoleInfo();
        if (unCorrect) {
            LogUtil.e("setRechargeEnd failed");
            return;
        }

        if(ObjectUtil.isEmpty(id_card)){
            LogUtil.e("Your IdCard is empty!");
            return;
        }

        if(ObjectUtil.isEmpty(real_name)){
            LogUtil.e("Your realName is empty!");
            return;
        }

        String url = ConstConfig.getUrl() + "/client/realname";
        String params = "?" + selfParams() +
                "&" + deviceParams(appContext) +
                "&" + phoneParams() +
                "&" + uinParams(uinInfo) +
                "&" + roleParams(roleInfo) +
                "&" + realNameParam(real_name, id_card, mobile);

        HttpUtil.get(url + params, new HttpUtil.OnRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("reportRealName onSuccess: " + result);
            }

            @Override
            public void onError(String result) {
                LogUtil.e("reportRealName onError: " + result);
            }
        });
    }

    //游戏信息
    private static String selfParams() {
        // Values are appended without URL encoding, so they go into the query exactly as given.
        StringBuilder sb = new StringBuilder();
        sb.append("appkey=").append(appKey);
        sb.append("&selfchannel=").append(channel);
        sb.append("&selfsubchannel=").append(subchannel);
        sb.append("&selfaid=").append(aid);
        sb.append("&selfcid=").append(cid);
        sb.append("&uuid=").append(uuid);
        return sb.toString();
    }

    //设备信息
    private static String deviceParams(Context context) {
        StringBuilder sb = new StringBuilder();
        // idfa is always sent with an empty value.
        sb.append("idfa=");
        sb.append("&oaid=").append(oaid);
        sb.append("&imei=").append(DataContextUtil.getImei(context));
        sb.append("&android=").append(DataContextUtil.getAndroid(context));
        sb.append("&mac=").append(DataContextUtil.getMac(context));
        sb.append("&package_name=").append(context.getPackageName());
        try {
            // The user agent is UTF-8 encoded; on failure the key is still sent with an empty
            // value, so the parameter set stays the same.
            sb.append("&ua=").append(URLEncoder.encode(DataContextUtil.getUa(context), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(e.getMessage());
            sb.append("&ua=");
        }
        sb.append("&os=").append("android");
        return sb.toString();
    }

    //手机信息
    private static String phoneParams() {
        StringBuilder sb = new StringBuilder();
        sb.append("phone_model=").append(Build.MODEL);
        // phone_carrier is filled from Build.BRAND, the device brand.
        sb.append("&phone_carrier=").append(Build.BRAND);
        sb.append("&phone_model_version=").append(Build.VERSION.RELEASE);
        return sb.toString();
    }

    //uin
    private static String uinParams(UinInfo uinInfo) {
        StringBuilder sb = new StringBuilder();
        // Assumes uinInfo is non-null; every caller has passed checkUinInfo first.
        sb.append("uin=").append(uinInfo.getUin());
        sb.append("&region=").append(uinInfo.getRegion());
        sb.append("&channel_name=").append(uinInfo.getChannelName());
        return sb.toString();
    }

    //role_id, world_id, level, role_name
    private static String roleParams(RoleInfo roleInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append("role_id=").append(roleInfo.getRoleId());
        sb.append("&world_id=").append(roleInfo.getWorldId());
        sb.append("&level=").append(roleInfo.getLevel());
        // role_name is URL-encoded as UTF-8, like ua, so spaces or non-ASCII characters are
        // escaped.
        try {
            // String.valueOf turns a null name into the text "null" before encoding.
            sb.append("&role_name=").append(URLEncoder.encode(String.valueOf(roleInfo.getRoleName()), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(e.getMessage());
            sb.append("&role_name=");
        }
        return sb.toString();
    }

    private static String chargeParams(String goodsId, String orderId, int amount) {
        StringBuilder sb = new StringBuilder();
        // goodsId and orderId are appended raw; amount is an int sent in decimal.
        sb.append("goods_id=").append(goodsId);
        sb.append("&order_id=").append(orderId);
        sb.append("&amount=").append(amount);
        return sb.toString();
    }

    private static String realNameParam(RealNameInfo realNameParam) {
        StringBuilder sb = new StringBuilder();
        if (realNameParam != null) {
            // Only real_name is encoded, using the one-argument URLEncoder.encode with the
            // platform default charset; id_card and mobile are sent raw, and a null object yields
            // "".
            sb.append("real_name=").append(URLEncoder.encode(realNameParam.getRealName()));
            sb.append("&id_card=").append(realNameParam.getIdCard());
            sb.append("&mobile=").append(realNameParam.getMobile());
        }
        return sb.toString();
    }

    private static String realNameParam(String real_name, String id_card, String mobile) {
        StringBuilder sb = new StringBuilder();
        // Encodes only real_name, the same way as the RealNameInfo overload; id_card has already
        // been checked by the caller, but mobile may arrive as "null".
        sb.append("real_name=").append(URLEncoder.encode(real_name));
        sb.append("&id_card=").append(id_card);
        sb.append("&mobile=").append(mobile);
        return sb.toString();
    }

    public static void setAdReportCallback(DodAdReportCallback callback) {
        // Replaces any earlier callback; passing null stops delivery of ad-odds results.
        mDodAdReportCallback = callback;
    }

    /**
     * Does not check whether init succeeded; unset fields appear as "null". The query carries only
     * appkey, selfchannel, selfcid and amount.
     */
    public static void isAdReportOdds(final int amount) {
        String url = ConstConfig.getUrl() + "/third/get_ad_report_odds";
        String params = "?" +
                "appkey=" + appKey +
                "&selfchannel=" + channel +
                "&selfcid=" + cid +
                "&amount=" + amount;

        HttpUtil.get(url + params, new HttpUtil.OnRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("onSuccess: " + result);
                try {
                    // The server reply must be a JSON object; amount is added to it, and a parse
                    // failure is swallowed, so the callback is then not called.
                    JSONObject json = new JSONObject(result);
                    json.put("amount",amount);
                    if (mDodAdReportCallback != null){
                        mDodAdReportCallback.onReportSuccess(json.toString());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String result) {
                LogUtil.e("onError: " + result);
                try {
                    // A request error yields a default result with code 0, the amount, data true
                    // and an empty message, delivered through the same onReportSuccess. For amount
                    // 600 the callback receives code 0, amount 600 and data true, so a failed
                    // request still reads as "report".
                    JSONObject json = new JSONObject();
                    json.put("code", 0);
                    json.put("amount",amount);
                    json.put("data", true);//是否上报
                    json.put("message", "");
                    if (mDodAdReportCallback != null){
                        mDodAdReportCallback.onReportSuccess(json.toString());
                    }
                } catch (Exception e) {
                }
            }
        });
    }
}
