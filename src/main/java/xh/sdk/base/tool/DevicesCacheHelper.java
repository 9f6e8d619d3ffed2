package xh.sdk.base.tool;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import xh.sdk.base.XhString;
import xh.sdk.common.base.AppGlobals;
import xh.sdk.common.base.XhLogger;

public class DevicesCacheHelper {
    public String gameId;
    public String packageId;
    public String adjustToken;
    public String channel;
    public String channelFlag;
    public boolean isUseXhSdk = true;
    public String packageName;
    public int deviceType;
    public int versionCode;
    public String versionName;
    public String deviceFactory;
    public String androidId;
    public String appsflyerDevKey;
    public String deviceOs;
    public String deviceSystem;
    public String sdkVersion;
    public String deviceScreen;
    public String netWork;
    public String hostUrl = XhString.decrypt("", "");
    public String platform;
    public String oaId;
    public String spanId;
    public String adjustDebug;
    public String areaTag;
    public String language;

    private static final List<String> ZH_COUNTRY_LIST = new ArrayList<String>() {{
        add(XhString.decrypt("", ""));
        add(XhString.decrypt("", ""));
        add(XhString.decrypt("", ""));
        add(XhString.decrypt("", ""));
    }};

    public JsonObject channelDataJsonObj;


    private DevicesCacheHelper() {
        init();
    }

    private static class InnerHolder {
        private static final DevicesCacheHelper sInstance = new DevicesCacheHelper();
    }

    public static DevicesCacheHelper getInstance() {
        return InnerHolder.sInstance;
    }

    public int getCurrentTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    public String getUserTerm() {
        return hostUrl + String.format(XhString.decrypt("",
                ""), gameId, language, areaTag);
    }

    public String getPrivacyTerm() {
        return hostUrl + String.format(XhString.decrypt("",
                ""), gameId, language, areaTag);
    }

    private void init() {
        XhLogger.invoke();
        ThreadManager.getInstance().executeTask(() -> {
            try {
                // 获取广告ID
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(AppGlobals.getApplication());
                oaId = adInfo.getId();
                XhLogger.d(XhString.decrypt("", "") + oaId);
            } catch (Exception e) {
                XhLogger.e(XhString.decrypt("", "") + e.getMessage());
            }
        }, 0L, TimeUnit.MINUTES);

        // 读取配置文件
        readXhChannelData();

        deviceType = 1;
        sdkVersion = ResourcesUtil.getStringByName(XhString.decrypt("", ""));
        platform = XhString.decrypt("", "");

        areaTag = Locale.getDefault().getCountry();
        language = getLanguage();


        PackageManager pm = AppGlobals.getApplication().getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(AppGlobals.getApplication().getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        androidId = Settings.System.getString(AppGlobals.getApplication().getContentResolver(),
                XhString.decrypt("", ""));
        deviceFactory = Build.BRAND;
        deviceOs = Build.MODEL;
        deviceSystem = Build.VERSION.RELEASE;

        packageName = AppGlobals.getApplication().getPackageName();
        spanId = UUID.randomUUID().toString();
    }

    private String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        if (XhString.decrypt("", "").equals(language)) {
            String country = Locale.getDefault().getCountry();
            if (ZH_COUNTRY_LIST.contains(country.toUpperCase())) {
                language = language + XhString.decrypt("", "") + Locale.getDefault().getCountry();
            }
        }
        return language;
    }

    /**
     * 读取渠道配置数据
     */
    private void readXhChannelData() {
        String jsonContent = FileUtils.readFileFromAssets(XhString.decrypt("", ""));
        if (TextUtils.isEmpty(jsonContent)) {
            throw new RuntimeException(XhString.decrypt("", ""));
        }
        // 转换成JsonObject
        channelDataJsonObj = CommonUtils.sGson.fromJson(jsonContent, JsonObject.class);
        // 取出值
        channel = channelDataJsonObj.get(XhString.decrypt("", "")).getAsString();
        channelFlag = channelDataJsonObj.get(XhString.decrypt("", "")).getAsString();
        gameId = channelDataJsonObj.get(XhString.decrypt("", "")).getAsString();
        packageId = channelDataJsonObj.get(XhString.decrypt("", "")).getAsString();
        if (channelDataJsonObj.has(XhString.decrypt("", ""))) {
            appsflyerDevKey = channelDataJsonObj.get(XhString.decrypt("", ""))
                    .getAsString();
        }
        if (channelDataJsonObj.has(XhString.decrypt("", ""))) {
            adjustToken = channelDataJsonObj.get(XhString.decrypt("", "")).getAsString();
            if (channelDataJsonObj.has(XhString.decrypt("", ""))) {
                adjustDebug = channelDataJsonObj.get(XhString.decrypt("", ""))
                        .getAsString();
            }
        }
        String urlObj = channelDataJsonObj.get(XhString.decrypt("", "")).getAsString();
        if (!TextUtils.isEmpty(urlObj)) {
            hostUrl = urlObj;
        }
    }
}
