/*
 * An immutable record of one exchange, set once by the constructor and read through getters. All
 * eight arguments are strings in a fixed order, so swapping receiveName, mobile and address
 * compiles without error. The point cost and exchange time stay unparsed strings.
 */
package com.weldeno.moduel.account.bean;

/**
 * One point-mall exchange of point/orderList.
 */
public class PointOrderInfo {
    private String platformOrderno, goodsId, goodsName, receiveName, mobile, address, exchangeTime, point;

    public PointOrderInfo(String platformOrderno, String goodsId, String goodsName, String receiveName,
                          String mobile, String address, String exchangeTime, String point) {
        this.platformOrderno = platformOrderno;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.receiveName = receiveName;
        this.mobile = mobile;
        this.address = address;
        this.exchangeTime = exchangeTime;
        this.point = point;
    }

    public String getPlatformOrderno() {
        return platformOrderno;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getExchangeTime() {
        return exchangeTime;
    }

    public String getPoint() {
        return point;
    }
}
