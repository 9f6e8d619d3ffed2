/*
 * Carries the game's trade number, goods id, goods name and amount as plain strings, each null
 * until its setter runs; nothing here checks or converts them, so the amount keeps whatever text
 * the game set.
 */
package xh.sdk.common.base.bean;

/**
 * The game's pay request.
 */
public class XhPayInfo {
    private String tradeNo;
    private String goodsId;
    private String goodsName;
    private String amount;

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
