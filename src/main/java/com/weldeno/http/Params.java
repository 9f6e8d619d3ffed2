/*
 * Collects request parameters into one string map, along with a target URL and a timeout. The
 * constructor fills the common fields (account type, game id, device ids, SDK version, timestamp,
 * channel, source user, locale and push token) from SdkSession and utilities. Callers then add
 * request-specific fields with the setKV overloads or the set* helpers. Every value is stored as a
 * string, null or empty becomes "", and a later put under the same key replaces the earlier one.
 */
package com.weldeno.http;

import android.text.TextUtils;

import com.weldeno.base.MuuConsts;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.game.GameInfo;
import com.weldeno.moduel.init.InitRequestApi;
import com.weldeno.moduel.init.SourceInfo;
import com.weldeno.utils.DeviceUtil;
import com.weldeno.utils.FileUtil;
import com.weldeno.utils.LanguageUtils;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.SpUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Params {

    private String url;
    /**
     * Stays 15000 unless setTimeOut is called.
     */
    private int timeOut = 15 * 1000;
    private Map<String, String> dataMap = new HashMap<>();
    private SdkSession session = SdkSession.getInstance();
    /**
     * Only setPassportUrl sets this. setGameInfo uses it as the prefix of its saved log line, so
     * that prefix is null when another URL setter was used.
     */
    private String reqUrl;

    public Params() {
        setDefault();
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPassportUrl(String url) {
        this.reqUrl = url;
        this.url = HttpConsts.HOST_PASSPORT + url;
    }

    public void setPassport2Url(String url) {
        this.url = "https://support3.gamehub.example/" + url;
    }

    public void setPayUrl(String url) {
        this.url = HttpConsts.HOST_PAY + url;
    }

    public String getUrl() {
        return url;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public Map<String, String> getData() {
        // Returns the live map, so changes that callers make are seen here.
        return dataMap;
    }

    /**
     * 设置自己的参数
     *
     * @param key
     * @param value
     */
    public void setKV(String key, String value) {
        // Null and empty values both become "", so the map never holds null and missing data is
        // sent as an empty field.
        dataMap.put(key, TextUtils.isEmpty(value) ? "" : value);
    }

    /**
     * 设置自己的参数
     *
     * @param key
     * @param value
     */
    public void setKV(String key, int value) {
        setKV(key, String.valueOf(value));
    }


    /**
     * 设置自己的参数
     *
     * @param key
     * @param value
     */
    public void setKV(String key, long value) {
        setKV(key, String.valueOf(value));
    }

    /**
     * 设置自己的参数
     *
     * @param key
     * @param value
     */
    public void setKV(String key, float value) {
        // Uses Float.toString form, so 1.5f gives "1.5" and 1e10f gives "1.0E10".
        setKV(key, String.valueOf(value));
    }

    /**
     * 设置自己的参数
     *
     * @param key
     * @param value
     */
    public void setKV(String key, double value) {
        setKV(key, String.valueOf(value));
    }


    private void setDefault() {
        //账号类型
        setKV("pf", 1);
        //gameId
        setKV("g", session.getAppId());
        // 设备号
        setDeviceNo();
        // 广告标识符
        setDeviceId();
        // sdk版本
        setKV("v", session.getSdkVersion());
        // 时间戳
        setKV("ts", DeviceUtil.getUnixTimestamp());
        // 应用渠道
        String sdkType = MetaDataUtil.getKey(session.getAppContext(), "SDK_TYPE");
        // Channel rule: SDK_TYPE "2" sends no pid, a missing or empty value sends "0", and any
        // other value is sent as it is, so "5" gives pid=5.
        if (!TextUtils.equals(sdkType, "2")) { // 如果打包类型是2，接口不上报pid
            if (TextUtils.isEmpty(sdkType)) {
                setKV("pid", "0");
            } else {
                setKV("pid", sdkType);
            }
        }
        // 来源信息中的用户id
        SourceInfo sourceInfoEntry = session.getSourceInfoEntry();
        // Without source info, the source user is sent as 0.
        if (sourceInfoEntry != null) {
            setKV("cu", sourceInfoEntry.userId);
        } else {
            setKV("cu", 0);
        }
        // 本地化
        Locale systemPreferredLanguage = LanguageUtils.getSystemPreferredLanguage();
        String language = systemPreferredLanguage.getLanguage(); // zh
        String country = systemPreferredLanguage.getCountry(); // CN
        // Language and country are upper-cased, so a zh-CN locale gives ln=ZH and c=CN.
        setKV("ln", language.toUpperCase());
        setKV("c", country.toUpperCase());
        // fid
        setKV("fid", SpUtil.getString(session.getAppContext(), MuuConsts.SP_MUU_FCM_TOKEN, ""));
    }


    /**
     * 设备信息
     */
    private void setDeviceId() {
        String deviceId = "";
        // Any exception from getAdid is swallowed, and i is left as "".
        try {
            deviceId = SdkSession.getInstance().getAdid();
        } catch (Exception e) {
        }
        // 获取失败时为空字符串
        setKV("i", deviceId);
    }

    /**
     * 登录信息、用户信息
     */
    public void setTokenID() {
        //token
        setKV("t", session.getToken());
        //uid
        setKV("ui", session.getCurrentUserId());
    }

    /**
     * 设备信息
     */
    public void setDeviceNo() {
        setKV("dn", session.getDeviceNo());
    }

    //平台ID
    public void setPlatformId() {
        // Overwrites the pf default of 1 that the constructor sets.
        setKV("pf", session.getPlatformId());
    }

    /**
     * 位置信息
     *
     */
    public void setLongLatitude() {
        String[] locations = InitRequestApi.getLocation(session.getAppContext());
        String log = null;
        String lat = null;
        // Coordinates are used only when at least two entries exist; otherwise lng and lat are
        // sent as "".
        if (locations != null && locations.length > 1) {
            log = locations[0];
            lat = locations[1];
        }
        setKV("lng", log);
        setKV("lat", lat);
        setKV("la", InitRequestApi.getCity(session.getAppContext()));
    }

    /**
     * 广告标识符 和ssn 和android id
     */
    public void setLocalId() {
        String adId = null;
        String androidId = "";
        String localDeviceId = null;
        // If getAdid throws or returns null, i falls back to "".
        try {
            localDeviceId = SdkSession.getInstance().getAdid();
        } catch (Exception e) {
        }
        setKV("i", localDeviceId);
        setKV("ssn", adId);
        setKV("ai", androidId);
    }

    /**
     * 服务器信息
     */
    public void setServerId() {
        GameInfo gameInfo = SdkSession.getInstance().getGameInfo();
        String serverId = null;
        if (gameInfo != null) {
            serverId = gameInfo.serverId;
        }
        // A missing game info or server id is sent as "0" rather than "".
        setKV("si", serverId == null ? "0" : serverId);
    }

    /**
     * 游戏详细信息
     */
    public void setGameInfo() {
        GameInfo gameInfo = SdkSession.getInstance().getGameInfo();

        if (session.getAppContext() != null) {
            // Saves reqUrl and the game info JSON to a device log before any fields are read; Gson
            // renders a null game info as "null".
            FileUtil.saveLogToDevice(session.getAppContext(), reqUrl + ":" + new Gson().toJson(gameInfo));
        }

        String serverNo = null;
        String serverName = null;
        String roleId = null;
        String roleNickName = null;
        String roleLevel = null;
        String sdkRoleId = null;
        String serverId = null;
        String sdkSessionId = null;
        if (gameInfo != null) {
            serverNo = gameInfo.serverNo;// 服务器区号
            serverName = gameInfo.serverName;// 服务器名称
            roleId = gameInfo.roleId;// 角色id
            roleNickName = gameInfo.roleName;// 游戏里的昵称
            roleLevel = gameInfo.roleLevel;// 角色等级
            sdkRoleId = gameInfo.sdkRoleId;// sdk的角色id
            serverId = gameInfo.serverId;// 服务器id
            sdkSessionId = gameInfo.sdkSessionId;// sdk session id
        }

        // Absent fields are sent as "", except si, which defaults to "0" as in setServerId.
        setKV("ps", serverNo);
        setKV("pn", serverName);
        setKV("cr", roleId);
        setKV("rn", roleNickName);
        setKV("rl", roleLevel);
        setKV("ri", sdkRoleId);
        setKV("si", serverId == null ? "0" : serverId);

        setKV("ssid", sdkSessionId);
    }

    /**
     * 来源 id 和版本
     */
    public void setSourceInfo(boolean sid, boolean gv) {
        String gv_ = null;
        int sid_ = 0;
        SourceInfo sourceInfoEntry = session.getSourceInfoEntry();
        if (sourceInfoEntry != null) {
            gv_ = String.valueOf(sourceInfoEntry.version);
            sid_ = sourceInfoEntry.sourceId;
        }

        // Each flag decides whether its key is written. Without source info, sid is 0 and gv is
        // "0".
        if (sid) {
            setKV("sid", sid_);
        }

        if (gv) {
            setKV("gv", gv_ == null ? "0" : gv_);
        }
    }

    public void clearSn() {
        // Removes any sn entry, such as one written by signing, before the map is used again.
        dataMap.remove("sn");
    }
}
