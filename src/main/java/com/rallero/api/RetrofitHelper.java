/*
 * Turns SDK request parameters into Retrofit calls. A lazily created singleton builds one
 * OkHttpClient that two Retrofit instances share, one for each base host. postSync serves the few
 * routes that return Call, and post serves the routes that return Observable. Both entry points
 * sign and encode the parameter map through requestDataString, then pick the MuuApi method from
 * the last two segments of the request URL. An unrecognised path yields null rather than a
 * request, so callers must check the result before executing or subscribing.
 */
package com.rallero.api;

import android.content.Context;
import android.text.TextUtils;

import com.weldeno.http.HttpConsts;
import com.weldeno.http.Params;
import com.weldeno.local.SdkSession;
import com.weldeno.utils.CryptionUtil;
import com.weldeno.utils.LogUtil;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class RetrofitHelper {

    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a
     * reference before the constructor's writes are visible.
     */
    private static volatile RetrofitHelper instance;
    private Retrofit retrofit;
    private Retrofit supportRetrofit;
    /**
     * Both proxies come from the same MuuApi interface: api targets HOST_PASSPORT and supportApi
     * targets HOST_SUPPORT.
     */
    private MuuApi api;
    private MuuApi supportApi;
    private SdkSession sdkSession;

    private OkHttpClient client;
    private Context mContext;

    private static String TAG = RetrofitHelper.class.getSimpleName();

    /**
     * Checks once without the lock for speed and again inside it, so two threads racing on first
     * use still create a single instance.
     */
    public static RetrofitHelper getInstance(){
        if (instance == null) {
            synchronized (RetrofitHelper.class) {
                if (instance == null) {
                    instance = new RetrofitHelper();
                }
            }
        }
        return instance;
    }


    /**
     * Everything is built eagerly here, so the first getInstance call pays the cost of creating
     * the client and both API proxies.
     */
    private RetrofitHelper() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Connect, write and read each time out after 15 seconds; both Retrofit instances below
        // reuse this one client and its connection pool.
        client = new OkHttpClient.Builder()
                .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                .writeTimeout(15000L, TimeUnit.MILLISECONDS)
                .readTimeout(15000L, TimeUnit.MILLISECONDS)
                .build();

        // Gson converts response bodies, and the RxJava adapter lets MuuApi methods return
        // Observable as well as plain Call.
        retrofit = new Retrofit.Builder()
                .baseUrl(HttpConsts.HOST_PASSPORT)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        supportRetrofit = new Retrofit.Builder()
                .baseUrl(HttpConsts.HOST_SUPPORT)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        api = retrofit.create(MuuApi.class);
        supportApi = supportRetrofit.create(MuuApi.class);
    }
    /**
     * Handles only the three routes that return Call; any other path returns null, including paths
     * that post knows. The caller's parameter map gains an sn entry as a side effect of
     * requestDataString.
     */
    public Call<ResponseBody> postSync(Params params) {
        String data = requestDataString(params.getData());
        String lastUrl;
        String url=params.getUrl();
        // Keeps the last two path segments. For a url ending in api/sdk/init, the inner
        // lastIndexOf finds the slash before init, the outer one finds the slash before sdk, and
        // the substring starts after it, giving sdk/init. With fewer than two slashes the outer
        // search returns -1 and the whole url is kept.
        lastUrl = url.substring(url.lastIndexOf("/", url.lastIndexOf("/") - 1) + 1);
        LogUtil.debugLog(TAG, "lastUrl__:" + lastUrl);

        if (TextUtils.equals("stat/deviceActive", lastUrl)) {
            return api.deviceActive(data);
        } else if (TextUtils.equals("sdk/init", lastUrl)) {
            return api.sdkInit(data);
        }else if(TextUtils.equals("sdk/refreshToken", lastUrl)){
            return api.syncRefreshToken(data);
        }else{
            return null;
        }
    }
    /**
     * Matches the path through an if-else chain in the order written, so the first equal string
     * wins; every branch receives the same signed, encoded data string.
     */
    public Observable<ResponseBody> post(Params params) {
        String data = requestDataString(params.getData());
        String lastUrl;
        String url=params.getUrl();
        lastUrl = url.substring(url.lastIndexOf("/", url.lastIndexOf("/") - 1) + 1);
        LogUtil.debugLog(TAG, "lastUrl__:" + lastUrl);

        if (TextUtils.equals("login/normalLogin", lastUrl)) {
            return api.sdkLogin(data);
        } else if (TextUtils.equals("login/guestLogin", lastUrl)) {
            return api.guestLogin(data);
        } else if (TextUtils.equals("login/thirdLogin", lastUrl)) {
            return api.thirdLogin(data);
        }else if (TextUtils.equals("login/mobileLogin", lastUrl)) {
            return api.mobileLogin(data);
        }else if (TextUtils.equals("login/autoLogin", lastUrl)) {
            return api.autoLogin(data);
        }else if (TextUtils.equals("login/userLogout", lastUrl)) {
            return api.userLogout(data);
        }else if (TextUtils.equals("user/couponList", lastUrl)) {
            return api.getCouponList(data);
        }else if (TextUtils.equals("user/getUserInfo", lastUrl)) {
            return api.getUserInfo(data);
        }else if (TextUtils.equals("user/taskList", lastUrl)) {
            return api.getTaskList(data);
        }else if (TextUtils.equals("user/orderList", lastUrl)) {
            return api.getRechargeRecord(data);
        }else if (TextUtils.equals("user/coinDetail", lastUrl)) {
            return api.getUserCoinDetail(data);
        }else if (TextUtils.equals("user/modifyUserPassword", lastUrl)) {
            return api.modifyUserPwd(data);
        }else if (TextUtils.equals("user/sendUpgradeCode", lastUrl)) {
            return api.sendUpgradeCode(data);
        }else if (TextUtils.equals("user/accountUpgrade", lastUrl)) {
            return api.accountUpgrade(data);
        }else if (TextUtils.equals("user/sendMobileCode", lastUrl)) {
            return api.sendMobileCode(data);
        }else if (TextUtils.equals("user/bindMobile", lastUrl)) {
            return api.bindMobile(data);
        }else if (TextUtils.equals("user/bindEmail", lastUrl)) {
            // The Java method names do not match the path words here: user/bindEmail calls
            // bindEmailCode and user/verifyEmail calls bindEmail.
            return api.bindEmailCode(data);
        }else if (TextUtils.equals("user/verifyEmail", lastUrl)) {
            return api.bindEmail(data);
        }else if (TextUtils.equals("user/saveUserCoupon", lastUrl)) {
            return api.saveUserCoupon(data);
        }else if (TextUtils.equals("user/signIn", lastUrl)) {
            return api.userPlatformSignIn(data);
        }else if (TextUtils.equals("user/roleInfo", lastUrl)) {
            return api.getAccountRoleInfo(data);
        }else if (TextUtils.equals("user/exchangeGift", lastUrl)) {
            return api.exchangeGift(data);
        }else if (TextUtils.equals("user/bindMobileGift", lastUrl)) {
            return api.getBindReward(data);
        }else if (TextUtils.equals("user/accountMobileUpgrade", lastUrl)) {
            return api.accountMobileUpgrade(data);
        }else if (TextUtils.equals("account/sendRegisterCode", lastUrl)) {
            return api.sendRegisterCode(data);
        }else if(TextUtils.equals("account/sendCode", lastUrl)){
            return api.forgetPwdSendCode(data);
        }else if(TextUtils.equals("account/modifyPasswd", lastUrl)){
            return api.forgetModifyPwd(data);
        }else if(TextUtils.equals("account/sendMobileCode", lastUrl)){
            return api.registerMobileSendCode(data);
        }else if(TextUtils.equals("account/findAccount", lastUrl)){
            return api.findAccount(data);
        }else if(TextUtils.equals("account/modifyMobilePasswd", lastUrl)){
            return api.forgetMobilePwd(data);
        }else if(TextUtils.equals("register/normalReg", lastUrl)){
            return api.emailRegister(data);
        }else if(TextUtils.equals("register/mobileReg", lastUrl)){
            return api.mobileRegister(data);
        }else if(TextUtils.equals("game/enterGame", lastUrl)){
            return api.enterGame(data);
        }else if(TextUtils.equals("game/serviceInfo", lastUrl)){
            return api.gameServiceInfo(data);
        }else if(TextUtils.equals("game/userGame", lastUrl)){
            return api.userGame(data);
        }else if(TextUtils.equals("game/roleLevel", lastUrl)){
            return api.roleLevel(data);
        }else if(TextUtils.equals("gift/allGiftsInfo", lastUrl)){
            return api.getAllGiftInfo(data);
        }else if(TextUtils.equals("gift/myGiftsInfo", lastUrl)){
            return api.getMyGiftInfo(data);
        }else if(TextUtils.equals("gift/getGift", lastUrl)){
            return api.getGift(data);
        }else if(TextUtils.equals("sdk/banner", lastUrl)){
            return api.getBannerInfo(data);
        }else if(TextUtils.equals("sdk/refreshToken", lastUrl)){
            return api.refreshToken(data);
        }
        else if(TextUtils.equals("sdk/newbieTask", lastUrl)){
            return api.newbieTask(data);
        }
        else if(TextUtils.equals("sdk/upvideoinfo", lastUrl)){
            return api.upvideoinfo(data);
        }else if(TextUtils.equals("pay/orderInfo", lastUrl)){
            return api.getOrderInfo(data);
        }else if(TextUtils.equals("pay/verifyOrder", lastUrl)){
            return api.verifyOrder(data);
        }else if(TextUtils.equals("pay/verifyFreeProduct", lastUrl)){
            return api.verifyFreeProduct(data);
        }else if(TextUtils.equals("stat/gameHeart", lastUrl)){
            return api.gameHeart(data);
        }else if(TextUtils.equals("point/goodsType", lastUrl)){
            return api.getMallType(data);
        }else if(TextUtils.equals("point/goodsList", lastUrl)){
            return api.getGoodsTypeList(data);
        }else if(TextUtils.equals("point/exchange", lastUrl)){
            return api.pointExchangeGoods(data);
        }else if(TextUtils.equals("point/orderList", lastUrl)){
            return api.pointExchangeList(data);
        }else if(TextUtils.equals("sdk/gameLog", lastUrl)){
            return api.gameLogUpload(data);
        }else if(TextUtils.equals("sdk/gameEventLog", lastUrl)) {
            return api.gameEventLogUpload(data);
        }else if(TextUtils.equals("stat/openLoginInterface", lastUrl)) {
            return api.openLoginDialog(data);
        }else if(TextUtils.equals("user/rechargeGift", lastUrl)) {
            return api.clickRechargeGift(data);
        }
        else if(TextUtils.equals("user/cancelAccount", lastUrl)) {
            return api.accountDelete(data);
        }else if(TextUtils.equals("user/cancelAccount", lastUrl)) {
            return api.accountDelete(data);
        }
        else if(TextUtils.equals("gift/sendGift", lastUrl)) {
            return api.sendGift(data);
        }else if(TextUtils.equals("sdk/translation", lastUrl)){
            // The only route sent through supportApi, so this request goes to HOST_SUPPORT instead
            // of HOST_PASSPORT.
            return supportApi.getGoogleTranslate(data);
        }else{
            // Any path not listed above returns null instead of throwing, which leaves the caller
            // to detect an unsupported route.
            return null;
        }
    }

    /**
     * Adds the signature under key sn to the caller's own map, then serialises the whole map, sn
     * included, to JSON and passes that text through CryptionUtil.enBase64 to form the request
     * string. The signature is computed before sn is inserted, so it covers only the original
     * entries; a second call on the same map would also sign the earlier sn.
     */
    private String requestDataString(Map<String, String> dataMap) {
        dataMap.put("sn", signAppKey(mapSortString(dataMap)));
        JSONObject dataJson = new JSONObject(dataMap);
        LogUtil.debugLog(TAG, "params:" + dataJson.toString());
        return CryptionUtil.enBase64(dataJson.toString());
    }

    /**
     * 将map集合中的参数按照Parameter name  排序
     *
     * @param map
     * @return
     */
    private String mapSortString(Map<String, String> map) {
        // An empty map gives an empty string, so the signature then covers only the app key.
        if (null == map || map.size() == 0) {
            return "";
        }
        // Joins key=value pairs with & in ascending, case-sensitive String order, so uppercase
        // keys come before lowercase ones: for {b=2, a=1, C=3} the result is C=3&a=1&b=2. A null
        // value is appended as the text null.
        StringBuffer sb = new StringBuffer();
        Object[] key = map.keySet().toArray();
        Arrays.sort(key);  //按  parameter name排序，正序
        for (int i = 0; i < key.length; i++) {
            if (i != 0) {
                sb.append("&");
            }
            sb.append(key[i]).append("=").append(map.get(key[i]));
        }
        return sb.toString();
    }

    /**
     * Appends the session's app key directly to the sorted string with no separator, then
     * uppercases the CryptionUtil.encodeMd5 result with the English locale so the output does not
     * depend on the device's locale.
     */
    private String signAppKey(String value) {
        value += SdkSession.getInstance().getAppKey();
        return CryptionUtil.encodeMd5(value).toUpperCase(Locale.ENGLISH);
    }
}
