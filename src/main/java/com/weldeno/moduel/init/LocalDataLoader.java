/*
 * Runs the shared local setup steps for a background task and writes their results into the
 * SdkSession singleton. The steps are: load stored users, read the app id and key from manifest
 * meta-data and the SourceInfo.xml asset, record a MAC address, and work out a device id. When no
 * device id was stored before, it also reports activation. Subclasses choose which steps run, and
 * in what order, from doInBackground, and decide what happens in onPostExecute. The Activity is
 * the Context for every step except the meta-data lookup, which goes through the Application.
 */
package com.weldeno.moduel.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.weldeno.base.AbstractAsyncTask;
import com.weldeno.local.SdkSession;
import com.weldeno.local.UserDBHelper;
import com.weldeno.moduel.adjust.AdjustMgr;
import com.weldeno.moduel.login.LoginUserInfo;
import com.weldeno.utils.CryptionUtil;
import com.weldeno.utils.DeviceUtil;
import com.weldeno.utils.FileUtil;
import com.weldeno.utils.LogUtil;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.XmlUtil;
import com.rallero.api.RalleRoException;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 本地数据加载
 */
public abstract class LocalDataLoader extends AbstractAsyncTask<Object> {
    private static final String TAG = "LocalDataLoader";
    /**
     * Manifest meta-data keys read by readMeteData. The id must parse to a nonzero int and the key
     * must not be empty.
     */
    private static final String CH_APP_ID = "MG_AppID";
    private static final String CH_APP_KEY = "MG_AppKey";
    /**
     * Path relative to the assets root; readXml turns a missing file into an RalleRoException.
     */
    private static final String SOURCE_INFO_FILE_NAME = "RALLERO/SourceInfo.xml";

    /**
     * Supplies the Context for the database, assets, device file and MAC lookup, and is checked
     * for finishing before results are handled.
     */
    private Activity activity;
    private Application mApplication;

    public LocalDataLoader(Activity activity, Application application) {
        this.activity = activity;
        this.mApplication = application;
    }

    @Override
    public void onPostExecute(Object o) {
        // The base version only returns early when the activity is finishing. SwitchAccountMgr
        // overrides it to stop its loading dialog and run its callback.
        if (activity.isFinishing()) {
            return;
        }
    }

    protected Context getContext() {
        return this.activity;
    }

    protected Activity getActivity() {
        return this.activity;
    }

    protected void getUserList() {
        // Later code reads the stored users from the session instead of querying the database
        // again.
        List<LoginUserInfo> resultList = UserDBHelper.getUserList(getContext());
        SdkSession.getInstance().saveUserList(resultList);
    }

    /**
     * 方法描述：从清单meta-data与assets配置文件中读取配置
     */
    protected void loadDataFromResource() {
        String packageName = getContext().getPackageName();
        // Any failure here is logged and swallowed, including a bad id or key, a missing asset or
        // a parse error. If readMeteData throws, readXml never runs, and the session keeps
        // whatever values it already had.
        try {
            readMeteData(mApplication, packageName);
            readXml(getContext());
        } catch (Exception e) {
            LogUtil.errorLog(TAG, "loadDataFromResource:" + e.getMessage() + "," + e.toString());
        }

    }

    /**
     * Written by the OAID listener in getDeviceNo; the fallback choice reads whatever value the
     * field holds when it is checked.
     */
    private String deviceOaid;

    /**
     * 读取设备唯一id
     */
    protected void getDeviceNo() {
        String url;
        boolean needActive = false;
        // An id saved by an earlier run is used as is. A new id is only worked out, saved and
        // reported for activation when this file read returns nothing.
        String deviceNo = FileUtil.readDeviceFile(getContext());
        LogUtil.debugLog("读取本地设备id:" + deviceNo);
        // 本地设备id为空则读取gms id
        if (deviceNo == null || TextUtils.isEmpty(deviceNo)) {
            String androidId = "";
            String gid = DeviceUtil.getAdid(getContext());
            String SDK_TYPE = MetaDataUtil.getKey(getContext(), "SDK_TYPE");
            LogUtil.debugLog("SDK_TYPE_:" + SDK_TYPE);
            // The OAID helper is started only when SDK_TYPE is neither "1" nor "2". For those two
            // values deviceOaid is not touched here.
            if (!TextUtils.equals(SDK_TYPE, "1") && !TextUtils.equals(SDK_TYPE, "2")) {
                MdidSdkHelper.InitSdk(getContext(), true, new IIdentifierListener() {
                    @Override
                    public void OnSupport(boolean b, IdSupplier idSupplier) {
                        LogUtil.debugLog("MdidSdkHelper_InitSdk:" + b + ";;" + idSupplier);
                        if (b && idSupplier != null) {
                            deviceOaid = idSupplier.getOAID();
                            LogUtil.debugLog("OAID__:" + deviceOaid);
                        }

                    }
                });
            }
            androidId = DeviceUtil.getAndroidId(getContext());
            // 获取不到Google ADID则依次尝试OAID、AndroidID
            if (gid == null || TextUtils.isEmpty(gid)
                    || TextUtils.equals(gid, "00000000-0000-0000-0000-000000000000")) {
                // The order of preference is Google ADID, then OAID, then Android ID. An empty or
                // all-zero ADID counts as missing. Example: ADID empty, OAID null and Android ID
                // "abc" gives deviceNo "abc"; if all three are empty the id is the empty string.
                if (deviceOaid != null && !TextUtils.isEmpty(deviceOaid)) {//oaid不为空
                    deviceNo = deviceOaid;
                    LogUtil.debugLog("获取OAID:" + deviceNo);
                } else {
                    if (androidId != null && !TextUtils.isEmpty(androidId)) {
                        deviceNo = androidId;
                        LogUtil.debugLog("获取AndroidID:" + deviceNo);
                    } else {
                        deviceNo = "";
                    }
                }
            } else {
                deviceNo = gid;
                LogUtil.debugLog("获取GMS_ADID:" + deviceNo);
            }

            if (deviceNo != null) {
                // Saving the chosen id, even an empty one, makes the next run take the stored-id
                // path and skip activation.
                FileUtil.saveDeviceFilePath(getContext(), deviceNo);
            } else {
                deviceNo = "";
            }
            // 通知激活接口
            needActive = true;
        }
        // The session keeps two forms of the id: the raw value as adid and its MD5 hash as
        // deviceNo. The activation request is sent the hash, while Adjust receives the raw value.
        SdkSession.getInstance().setAdid(deviceNo);
        url = CryptionUtil.encodeMd5(deviceNo);
        SdkSession.getInstance().setDeviceNo(url);
        if (needActive) {
            // 调用激活接口
            InitRequestApi.active(url);
            AdjustMgr.getInstance().gameActive(deviceNo);
        }
        LogUtil.debugLog(TAG, "deviceNo:" + url);
    }

    // 获取经纬度
    protected void getLongitudeAndLatiude() {

    }

    // 解析metadata
    private void readMeteData(Context context, String pck) throws PackageManager.NameNotFoundException {
        PackageManager manager = context.getPackageManager();
        ApplicationInfo info = manager.getApplicationInfo(pck, PackageManager.GET_META_DATA);
        // A missing key becomes the text "null", which makes Integer.valueOf throw
        // NumberFormatException. loadDataFromResource catches that just like the RalleRoException
        // below.
        int muuAppId = Integer.valueOf(String.valueOf(info.metaData.get(CH_APP_ID)));
        String muuApPkey = String.valueOf(info.metaData.get(CH_APP_KEY));
        if (muuAppId == 0 || TextUtils.isEmpty(muuApPkey)) {
            throw new RalleRoException("Should configure AndroidManifest meteData <" + CH_APP_ID
                    + "> and <" + CH_APP_KEY + ">");
        }

        SdkSession.getInstance().setAppKey(muuApPkey);
        SdkSession.getInstance().setAppId(muuAppId);
        LogUtil.debugLog(TAG, "read MeteData,MG_AppID:" + muuAppId);
    }

    private void readXml(Context context) {
        InputStream inputStream = null;
        try {
            // An IOException while opening or reading the asset is rethrown as RalleRoException,
            // which loadDataFromResource catches and logs.
            inputStream = context.getAssets().open(SOURCE_INFO_FILE_NAME);
            SourceInfo entry = XmlUtil.sourceInfodataParser(inputStream);
            // The entry is stored even when the parser returns null, so a null result replaces any
            // earlier entry.
            SdkSession.getInstance().setSourceInfoEntry(entry);
            if (entry != null) {
                LogUtil.debugLog(TAG, "read SourceInfo.xml,UserId:" + entry.userId + ", SourceId:" + entry.sourceId + ", Version:" + entry.version);
            }
        } catch (IOException e) {
            throw new RalleRoException("Should put resource file(" + SOURCE_INFO_FILE_NAME + ") in asset directory, and check the content!!!");
        } finally {
            // The stream is closed on success and on failure alike, and an error while closing is
            // ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignor) {

                }
            }
        }

    }

    /**
     * 保存设备mac地址
     */
    protected void saveMac() {
        // An empty or null result leaves any MAC already held in the session unchanged.
        String macAddress = getMac();
        if (!TextUtils.isEmpty(macAddress)) {
            SdkSession.getInstance().setMac(macAddress);
        }
    }

    private String getMac() {
        // Tries four lookups in a fixed order and returns the first non-empty value. If all four
        // come back empty it returns null.
        String mac = DeviceUtil.getMac1(activity);
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }
        mac = DeviceUtil.getMac2();
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }
        mac = DeviceUtil.getMac3();
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }
        mac = DeviceUtil.getMac4();
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }


        return null;
    }
}
