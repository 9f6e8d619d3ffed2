/*
 * Carries one goods entry built in a single constructor call. Every constructor argument is fixed
 * there, with no setters. The quotas and prices in points are ints, while the cash amount stays a
 * string as received.
 */
package com.weldeno.moduel.account.bean;

/**
 * One goods of point/goodsList. goodsType 1 virtual, 0 physical; payType 1 points, 2 points and cash;
 * goodsSurplus holds the count already exchanged ("used").
 */
public class PointMallBean {
    private String goodsId, goodsImgUrl, goodsName, goodsIntroduce, amount;
    private int goodsPoint, goodsType, goodsSurplus, goodsTotal, limit, userLimit, singleLimit, userDailyLimit, payType;
    private int userExchange, userDailyExchange;

    /**
     * Fourteen positional arguments, with nine ints in a row from goodsPoint to payType. Swapping
     * two of the limits still compiles, so the argument order must match this parameter list
     * exactly.
     */
    public PointMallBean(String goodsId, String goodsImgUrl, String goodsName, String goodsIntroduce, int goodsPoint,
                         int goodsType, int goodsSurplus, int goodsTotal, int limit, int userLimit, int singleLimit,
                         int userDailyLimit, int payType, String amount) {
        this.goodsId = goodsId;
        this.goodsImgUrl = goodsImgUrl;
        this.goodsName = goodsName;
        this.goodsIntroduce = goodsIntroduce;
        this.goodsPoint = goodsPoint;
        this.goodsType = goodsType;
        this.goodsSurplus = goodsSurplus;
        this.goodsTotal = goodsTotal;
        this.limit = limit;
        this.userLimit = userLimit;
        this.singleLimit = singleLimit;
        this.userDailyLimit = userDailyLimit;
        this.payType = payType;
        this.amount = amount;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsImgUrl() {
        return goodsImgUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsIntroduce() {
        return goodsIntroduce;
    }

    public String getAmount() {
        return amount;
    }

    public int getGoodsPoint() {
        return goodsPoint;
    }

    public int getGoodsType() {
        return goodsType;
    }

    /**
     * Since this is the count already exchanged, what is left is goodsTotal minus this value. For
     * example, goodsTotal 100 and goodsSurplus 30 leave 70.
     */
    public int getGoodsSurplus() {
        return goodsSurplus;
    }

    public int getGoodsTotal() {
        return goodsTotal;
    }

    public int getUserLimit() {
        return userLimit;
    }

    public int getUserDailyLimit() {
        return userDailyLimit;
    }

    public int getPayType() {
        return payType;
    }

    public int getUserExchange() {
        return userExchange;
    }

    public int getUserDailyExchange() {
        return userDailyExchange;
    }
}
