/*
 * Gson target for an account returned by the login calls. Only email has a setter, so it is the
 * one field that can change after parsing. Missing keys leave their fields null.
 */
package xh.sdk.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import xh.sdk.common.base.bean.XhUserInfo;

/**
 * A logged-in account from the login calls.
 */
public class XhLoginInfo {
    @SerializedName("user_id") private String userId;
    @SerializedName("token") private String token;
    @SerializedName("email") private String email;
    @SerializedName("account") private String account;
    /**
     * Same key and type as sns_list in XhGameInfo.
     */
    @SerializedName("sns_list") private List<Integer> snsList;
    /**
     * A nested object parsed into XhUserInfo; null when the key is absent.
     */
    @SerializedName("user_info") private XhUserInfo userInfo;
    @SerializedName("open_bind_win_msg") private String openBindWinMsg;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAccount() {
        return account;
    }

    public List<Integer> getSnsList() {
        return snsList;
    }

    public XhUserInfo getUserInfo() {
        return userInfo;
    }

    public String getOpenBindWinMsg() {
        return openBindWinMsg;
    }
}
