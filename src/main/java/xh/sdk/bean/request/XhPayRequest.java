/*
 * Gson request body that adds payment fields to the user and role fields it inherits from
 * XhSubmitRoleRequest. The fields are only written here and reach the JSON through
 * @SerializedName. Unset fields stay null, and Gson's default settings omit nulls from the output.
 */
package xh.sdk.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of api/pay/create.
 */
public class XhPayRequest extends XhSubmitRoleRequest {
    @SerializedName("pay_platform") private String payPlatform;
    @SerializedName("amount") private String amount;
    @SerializedName("goods_id") private String goodsId;
    @SerializedName("goods_name") private String goodsName;
    @SerializedName("trade_no") private String tradeNo;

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
}
