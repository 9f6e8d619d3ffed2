/*
 * Holds the SDK's start-up network calls and the helpers they share. initLocation looks up a city
 * and a coordinate pair from a remote location service, at most once every two hours, and caches
 * both through DataStorage; getLocation reads that cache back. initSdk posts to sdk/init
 * synchronously, stores each returned setting in SpUtil or SdkSession for later readers, and
 * returns the update details that InitMgr shows. active posts a device-activation record and
 * reports only whether it succeeded.
 */
package com.weldeno.moduel.init;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.weldeno.base.MuuConsts;
import com.weldeno.http.HttpClient;
import com.weldeno.http.Params;
import com.weldeno.http.RequestSyncResult;
import com.weldeno.local.DataStorage;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.update.UpdateEntry;
import com.weldeno.utils.DeviceUtil;
import com.weldeno.utils.JsonUtil;
import com.weldeno.utils.LogUtil;
import com.weldeno.utils.NetworkUtils;
import com.weldeno.utils.SpUtil;
import com.rallero.api.MuuApi;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class InitRequestApi {

    private static final String AMAP_KEY = "YOUR_AMAP_KEY";
    private static final String AMAP_LOCATION_URL = "http://restapi.amap.com/";

    public static void initLocation(final Context context) {

        String[] cacheLocation = getLocation(context);

        // getLocation never returns null, and its {"0","0"} default has longitude "0", so an empty
        // cache always triggers a fetch. With a real cache, the fetch is skipped if fewer than
        // 7,200,000 ms (two hours) have passed since DataStorage's last location time.
        if (cacheLocation != null && cacheLocation.length > 1 && !"0".equals(cacheLocation[0])) {
            long lastTime = DataStorage.getLocationLastTime(context);
            if (System.currentTimeMillis() - lastTime < 1000 * 60 * 60 * 2) {
                return;
            }
        }

        // All three timeouts are 6000 ms, so a stalled connect, write or read ends in onFailure
        // after six seconds.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.MILLISECONDS)
                .writeTimeout(6000, TimeUnit.MILLISECONDS)
                .readTimeout(6000, TimeUnit.MILLISECONDS).build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(AMAP_LOCATION_URL)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build();

        Call<ResponseBody> call = retrofit.create(MuuApi.class).getCityInfo(AMAP_KEY);
        // enqueue returns at once and the callbacks run later, so the cache is not yet updated
        // when initLocation returns.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response == null) {
                    return;
                }

                try {
                    // Any failure while reading or parsing the body is caught below and only
                    // logged, leaving the cached city and location unchanged.
                    String result = response.body().string();
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    JSONObject jsObj = new JSONObject(result);

                    String rectangle = jsObj.optString("rectangle", "");
                    String city = jsObj.optString("city", "");

                    if (!TextUtils.isEmpty(city)) {
                        DataStorage.saveCity(context, city);
                    }

                    if (!TextUtils.isEmpty(rectangle)) {
                        // rectangle holds corner points separated by ";", each written as
                        // "longitude,latitude", and only the first corner is kept. Example:
                        // "116.0,39.8;116.7,40.2" saves "116.0,39.8", which getLocation later
                        // returns as {"116.0","39.8"}.
                        String[] lonLatArr = rectangle.split(";");
                        if (lonLatArr != null && lonLatArr.length > 0) {
                            String[] result1 = lonLatArr[0].split(",");
                            if (result1 != null && result1.length > 1) {
                                String longitude = result1[0];
                                String latitude = result1[1];

                                LogUtil.debugLog("LocationLogic longitude:" + longitude + ",latitude:" + latitude);

                                DataStorage.saveLocation(context, lonLatArr[0]);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.errorLog("LocationLogic error:" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Throwable cause = t.getCause() != null ? t.getCause() : t;
                LogUtil.errorLog("LocationLogic onFailure:" + cause.getMessage());
            }
        });
    }

    public static String getCity(Context context) {
        return DataStorage.getCity(context);
    }

    /**
     * 获取经纬度字符串
     *
     * @param context
     * @return 0:经度；1:纬度
     */
    public static String[] getLocation(Context context) {
        String location = DataStorage.getLocation(context);
        if (!TextUtils.isEmpty(location)) {
            // An empty stored value, or one without a comma, falls through to {"0","0"}. Any
            // fields after the second are dropped.
            String[] result = location.split(",");
            if (result != null && result.length > 1) {
                return new String[]{result[0], result[1]};
            }
        }
        return new String[]{"0", "0"};
    }

    public static UpdateEntry initSdk() {
        Context mContext = SdkSession.getInstance().getAppContext();

        Params params = new Params();
        params.setTimeOut(6000);
        params.setPassportUrl("sdk/init");
        params.setSourceInfo(true, true);
        params.setKV("nw", NetworkUtils.getNetworkType(mContext));//网络类型
        params.setKV("no", DeviceUtil.getOperators(mContext));//用户运营商
        params.setKV("ra", "0");//点击率
        LogUtil.debugLog("APP_Version:" + getVersionCode(mContext));
        params.setKV("gv", getVersionCode(mContext));//games的versionCode

        RequestSyncResult result = HttpClient.postSyncJson(params);
        // A failed request returns null, which InitMgr treats as no update. None of the stored
        // settings below are touched in that case.
        if (!result.isSuccess()) {
            return null;
        }
        JSONObject data = (JSONObject) result.data;

        UpdateEntry updateEntry = new UpdateEntry();
        // A successful response without data still returns an UpdateEntry, but none of its fields
        // are assigned here.
        if (data != null) {
            updateEntry.updateUrl = JsonUtil.getGameUpdateUrl(data);
            updateEntry.updateContent = JsonUtil.getGameUpdateContent(data);
            updateEntry.versionCode = JsonUtil.getServerVersionCode(data);
            String initCtrl = JsonUtil.getInitCtrl(data);
            // ctrlInt is the control value that getPositionCode splits into the five switches
            // stored below.
            int ctrlInt = Integer.valueOf(JsonUtil.getVCtrl(data));
            String gvCheck = JsonUtil.getGvCheck(data);
            String payUrl = JsonUtil.getPayUrl(data);
            String exchangeType = JsonUtil.getExchangeType(data);
            String hintContent = JsonUtil.getHintContent(data);
            String notice = JsonUtil.getNotice(data);
            int[] positionCode = getPositionCode(ctrlInt);
            String privacyPolicy = JsonUtil.getPrivacyPolicy(data);
            // Each value is written only when present, so a setting missing from this response
            // keeps whatever an earlier start-up saved.
            if (initCtrl != null) {
                SpUtil.putString(mContext, "muu_init_ctrl", initCtrl);
            }
            // positionCode always has nine entries, so indices 0 to 4 exist; they are the five
            // highest of the nine bits. Example: ctrlInt 300 is binary 100101100, which stores
            // google login 1, arraign switch 0, upload log 0, coupon list 1 and heart 0.
            if (positionCode != null && positionCode.length > 0) {
                SpUtil.putInt(mContext, "muu_heart_ctrl", positionCode[4]);
            }
            if (positionCode != null && positionCode.length > 0) {
                SpUtil.putInt(mContext, MuuConsts.SP_COUPON_LIST_CTRL, positionCode[3]);
            }
            if (positionCode != null && positionCode.length > 0) {
                SpUtil.putInt(mContext, MuuConsts.SP_UPLOAD_LOG, positionCode[2]);
            }
            if (positionCode != null && positionCode.length > 0) {
                SpUtil.putInt(mContext, MuuConsts.SP_ARRAIGN_SWITCH, positionCode[1]);
            }
            if (positionCode != null && positionCode.length > 0) {
                SpUtil.putInt(mContext, MuuConsts.SP_GOOGLE_LOGIN, positionCode[0]);
            }
            if (gvCheck != null) {
                SpUtil.putString(mContext, MuuConsts.SP_GV_CHECK, gvCheck);
            }
            if (payUrl != null) {
                SpUtil.putString(mContext, MuuConsts.SP_PAYMENT_URL, payUrl);
            }
            if (exchangeType != null) {
                SpUtil.putString(mContext, MuuConsts.SP_EXCHANGE_TYPE, exchangeType);
            }
            if (hintContent != null) {
                SpUtil.putString(mContext, MuuConsts.SP_HINT_CONTENT, hintContent);
            }
            if (notice != null) {
                SdkSession.getInstance().setNotice(notice);
            }
            if (privacyPolicy !=null){
                SpUtil.putString(mContext,MuuConsts.SP_FB_PRIVACY_POLICY, privacyPolicy);
            }
        }
        return updateEntry;
    }

    /**
     * 将控制码拆成9位二进制位，高位在前
     *
     * @return int[9]
     */
    private static int[] getPositionCode(int code) {
        int len = 9;
        int[] bitCode = new int[len];
        int tag = 0;
        int temp = code;
        // Each pass takes the lowest remaining bit and writes it from the end of the array
        // backward, so bitCode[0] is the 256 bit and bitCode[8] is the 1 bit. Only the low nine
        // bits of code survive. For 300, the passes fill the array as 1,0,0,1,0,1,1,0,0.
        while (tag < len) {
            bitCode[len - 1 - tag] = temp % 2;
            temp = temp / 2;
            tag++;
        }
        return bitCode;
    }

    /**
     * Returns 0 when the package lookup throws, so initSdk sends "gv" as 0 instead of failing.
     */
    public synchronized static int getVersionCode(Context context) {
        int verCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            verCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verCode;
    }

    /**
     * 用户激活统计接口
     */
    public static boolean active(String deviceName) {
        Params params = new Params();
        params.setPassportUrl("stat/deviceActive");
        params.setLongLatitude();
        params.setLocalId();
        params.setSourceInfo(true, false);
        params.setKV("dn", deviceName);
        params.setKV("mt", Build.MODEL);
        params.setKV("sysv", Build.VERSION.SDK_INT);
        Context context = SdkSession.getInstance().getAppContext();
        // Without an app context, the network type and operator are simply left out and the
        // request still goes out.
        if (context != null) {
            params.setKV("nw", NetworkUtils.getNetworkType(context));//网络类型
            params.setKV("no", DeviceUtil.getOperators(context));//用户运营商
        }
        params.setKV("afid", "");

        RequestSyncResult result = HttpClient.postSyncJson(params);
        // Only success is reported; the response data is discarded.
        return result.isSuccess();
    }

}
