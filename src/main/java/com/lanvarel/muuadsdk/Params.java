/*
 * Collects the endpoint, timeout and form fields for one backend request. The constructor sets a
 * 15 * 1000 timeout and fills the fixed fields (platform, app id, SDK version, timestamp, source
 * user id, language) from the session. Callers then add optional groups with the set methods
 * before reading getUrl, getTimeOut and getData. Every value passes through the String overload of
 * setKV, so fields are stored as strings and a later write to the same key replaces the earlier
 * one.
 */
package com.lanvarel.muuadsdk;

import android.text.TextUtils;

import com.weldeno.http.HttpConsts;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.game.GameInfo;
import com.weldeno.moduel.init.InitRequestApi;
import com.weldeno.moduel.init.SourceInfo;
import com.weldeno.utils.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

public class Params {
    private String url;//链接
    private int timeOut;//超时时间
    private Map<String, String> dataMap;//请求键值对
    private SdkSession session;

    public Params() {
        timeOut = 15 * 1000;
        url = null;
        dataMap = new HashMap<>();
        session = SdkSession.getInstance();
        // The defaults read the session, so SdkSession must already hold the app context and app
        // id when a Params is created.
        setDefault();
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPassportUrl(String uri) {
        // The host is prefixed with no separator added, so uri must bring its own leading slash if
        // the host lacks a trailing one.
        StringBuffer sb = new StringBuffer();
        sb.append(HttpConsts.HOST_PASSPORT);
        sb.append(uri);
        this.url = sb.toString();
    }

    public void setPayUrl(String uri) {
        StringBuffer sb = new StringBuffer();
        sb.append(HttpConsts.HOST_PAY);
        sb.append(uri);
        this.url = sb.toString();
    }

    public String getUrl() {
        return this.url;
    }

    public int getTimeOut() {
        return this.timeOut;
    }

    /**
     * Returns the live map, not a copy, so changes the caller makes go into this request.
     */
    public Map<String, String> getData() {
        return dataMap;
    }

    /**
     * Null or empty values are stored as "", so the map never holds null and the key is still
     * sent.
     */
    public void setKV(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        dataMap.put(key, value);
    }

    public void setKV(String key, int value) {
        setKV(key, String.valueOf(value));
    }

    public void setKV(String key, long value) {
        setKV(key, String.valueOf(value));
    }

    /**
     * 设置默认值--等所有固定值
     */
    private void setDefault() {
        //平台id   1 -- android
        setKV("pf", 1);
        //游戏参数
        setKV("g", session.getAppId());
        //版本sdk版本
        setKV("v", session.getSdkVersion());
        //时间戳
        setKV("ts", DeviceUtil.getUnixTimestamp());
        //内置老用户id
        SourceInfo info = session.getSourceInfoEntry();
        // Falls back to 0 when the session has no source info.
        if (null != info) {
            setKV("cu", info.userId);
        } else {
            setKV("cu", 0);
        }

        // Sends the locale's language code, for example "en".
        String language = session.getAppContext().getResources().getConfiguration().locale.getLanguage();
        setKV("ln", language);
    }

    /**
     * 设置令牌和用户id
     */
    public void setTokenID() {
        setKV("t", session.getToken());
        setKV("ui", session.getCurrentUserId());
    }

    /**
     * 设置设备编号
     */
    public void setDeviceNo() {
        setKV("dn", session.getDeviceNo());
    }

    /**
     * 设置平台
     */
    public void setPlatformId() {
        // Overwrites the pf=1 written by setDefault.
        setKV("pf", session.getPlatformId());
    }

    /**
     * 设置经纬度
     */
    public void setLongLatitude() {
        String latitude = null;
        String longitude = null;
        String[] location = InitRequestApi.getLocation(session.getAppContext());
        // Index 0 is longitude and index 1 is latitude; with a null or one-element array both are
        // stored as empty strings.
        if (null != location && location.length > 1) {
            longitude = location[0];
            latitude = location[1];
        }
        //经度
        setKV("lng", longitude);
        //纬度
        setKV("lat", latitude);
        // 缓存的城市
        String cache = InitRequestApi.getCity(session.getAppContext());
        setKV("la", cache);
    }

    /**
     * 设置本地id
     */
    public void setLocalId() {
        String idfa = null;
        String idfv = null;
        String ssid = null;
        try {
            idfa = SdkSession.getInstance().getAdid();
            // Only "i" carries a value. "ssn" and "ai" are always sent empty, and an exception
            // from the session lookup also leaves "i" empty.
            idfv = "";
            ssid = "";
        } catch (Exception e) {
            idfa = "";
            idfv = "";
            ssid = "";
        }
        setKV("i", idfa);
        setKV("ssn", idfv);
        setKV("ai", ssid);
    }

    /**
     * 设置服务器id
     */
    public void setServerId() {
        //设置服务器
        GameInfo info = SdkSession.getInstance().getGameInfo();
        String infoSi = null;
        if (null != info) {
            infoSi = info.serverId;
        }
        // A missing game info or server id is sent as "0"; setGameInfo writes the same si key by
        // the same rule.
        setKV("si", null == infoSi ? "0" : infoSi);
    }

    /**
     * 设置游戏信息
     */
    public void setGameInfo() {
        //设置游戏信息
        GameInfo info = SdkSession.getInstance().getGameInfo();

        String ps = null;
        String pn = null;
        String cr = null;
        String rn = null;
        String rl = null;
        String si = null;
        String ri = null;
        String ssi = null;
        // Without game info every field below is sent as "" except si, which becomes "0".
        if (null != info) {
            ps = info.serverNo;
            pn = info.serverName;
            cr = info.roleId;
            rn = info.roleName;
            rl = info.roleLevel;
            si = info.serverId;
            ri = info.sdkRoleId;
            ssi = info.sdkSessionId;
        }
        //ps
        setKV("ps", ps);

        //pn
        setKV("pn", pn);

        //cr
        setKV("cr", cr);

        //rn
        setKV("rn", rn);

        //rl
        setKV("rl", rl);

        //ri
        setKV("ri", ri);

        //si
        setKV("si", null == si ? "0" : si);

        //ssid
        setKV("ssid", ssi);
    }

    /**
     * 设置内置信息
     *
     * @param si --是否需要
     * @param gv
     */
    public void setSourceInfo(boolean si, boolean gv) {
        String gvSource = null;
        int sid = 0;
        //老用户渠道号
        SourceInfo info = session.getSourceInfoEntry();
        // Without source info, sid is 0 and gv is "0"; each flag decides only whether its field is
        // added.
        if (null != info) {
            gvSource = String.valueOf(info.version);
            sid = info.sourceId;
        }
        if (si) {
            //sid
            setKV("sid", sid);
        }

        if (gv) {
            //gv
            setKV("gv", null == gvSource ? "0" : gvSource);
        }
    }

    /**
     * 清除sn字段
     */
    public void clearSn() {
        // Removes the sn field if present, and does nothing otherwise.
        dataMap.remove("sn");
    }
}
