/*
 * Holds the order id and goods id that Gson reads from the order-creating answer; each stays null
 * when its key is absent.
 */
package xh.sdk.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * The order api/pay/create made.
 */
public class XhOrderInfo {
    @SerializedName("order_id") private String orderId;
    @SerializedName("goods_id") private String goodsId;

    public String getOrderId() {
        return orderId;
    }

    public String getGoodsId() {
        return goodsId;
    }
}
