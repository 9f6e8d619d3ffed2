/*
 * Read-only login result that Gson fills from snake_case keys; with no setters, values come only
 * from parsing. A missing string key leaves null, while the numeric time defaults to 0.
 */
package xh.sdk.common.base.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The signed login the game receives with event 4.
 */
public class XhUserInfo {
    @SerializedName("user_id") private String userId;
    @SerializedName("token") private String token;
    @SerializedName("channel") private String channel;
    @SerializedName("channel_flag") private String channelFlag;
    @SerializedName("channel_openid") private String channelOpenid;
    /**
     * Parsed as an int, so Gson fails on a value outside the int range or one with a fraction.
     */
    @SerializedName("time") private int time;
    @SerializedName("sign") private String sign;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelFlag() {
        return channelFlag;
    }

    public String getChannelOpenid() {
        return channelOpenid;
    }

    public int getTime() {
        return time;
    }

    public String getSign() {
        return sign;
    }
}
