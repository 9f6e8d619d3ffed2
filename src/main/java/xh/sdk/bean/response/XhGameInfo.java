/*
 * Gson target for the game settings, with getters that return the fields as parsed. The three
 * booleans are false when the reply lacks them. Only auto guest login has a setter, so it is the
 * only setting that can be changed after parsing.
 */
package xh.sdk.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The game's settings from api/game/info.
 */
public class XhGameInfo {
    @SerializedName("icon_url") private String iconUrl;
    @SerializedName("def_language") private String defLanguage;
    @SerializedName("lang_version") private String langVersion;
    /**
     * A list of Integer; null when the key is absent.
     */
    @SerializedName("sns_list") private List<Integer> snsList;
    /**
     * Kept as a raw string, not parsed into an object here.
     */
    @SerializedName("event_config") private String eventConfig;
    @SerializedName("kefu_url") private String kefuUrl;
    @SerializedName("auto_guest_login") private boolean isAutoGuestLogin;
    @SerializedName("select_term") private boolean isSelectTerm;
    @SerializedName("send_reg_code") private boolean isSendRegCode;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDefLanguage() {
        return defLanguage;
    }

    public String getLangVersion() {
        return langVersion;
    }

    public List<Integer> getSnsList() {
        return snsList;
    }

    public String getEventConfig() {
        return eventConfig;
    }

    public String getKefuUrl() {
        return kefuUrl;
    }

    public boolean isAutoGuestLogin() {
        return isAutoGuestLogin;
    }

    public void setIsAutoGuestLogin(boolean isAutoGuestLogin) {
        this.isAutoGuestLogin = isAutoGuestLogin;
    }

    public boolean isSelectTerm() {
        return isSelectTerm;
    }

    public boolean isSendRegCode() {
        return isSendRegCode;
    }
}
