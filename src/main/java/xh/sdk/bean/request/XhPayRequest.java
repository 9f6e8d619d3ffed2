package xh.sdk.bean.request;

import com.google.gson.annotations.SerializedName;

import xh.sdk.base.bean.XhRequestBase;

/**
 * Body of api/pay/create.
 */
public class XhPayRequest extends XhRequestBase {
    @SerializedName("pay_platform") private String payPlatform;
    @SerializedName("amount") private String amount;
    @SerializedName("goods_id") private String goodsId;
    @SerializedName("goods_name") private String goodsName;
    @SerializedName("trade_no") private String tradeNo;
    @SerializedName("user_id") private String userId;
    @SerializedName("token") private String token;
    @SerializedName("role_id") private String roleId;
    @SerializedName("role_name") private String roleName;
    @SerializedName("role_level") private int roleLevel;
    @SerializedName("server_id") private String serverId;
    @SerializedName("server_name") private String serverName;

    public void setPayPlatform(String payPlatform) {
        this.payPlatform = payPlatform;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
