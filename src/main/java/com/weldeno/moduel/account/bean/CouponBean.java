/*
 * Holds one coupon's data behind plain getters and setters, with no parsing or checks. Amounts,
 * counts, ids and the time limit are kept as strings exactly as set. remainTimes is an int and
 * reads 0 until it is set.
 */
package com.weldeno.moduel.account.bean;

public class CouponBean {
    /**
     * The field is capitalised, and setTitle writes it by its simple name. Java names are
     * case-sensitive, so the parameter title does not hide it.
     */
    private String Title;
    private String couponId;
    private String type;
    private String orderCoin;
    private String giveCoin;
    private String reduceCoin;
    private String usageNum; // 可用次数
    private String limitTime;  //限时
    private String userCouponId; //用户专属优惠券Id
    /**
     * As a primitive, an unset value reads as 0 rather than null, unlike usageNum, which is a
     * String.
     */
    private int remainTimes;//剩余次数

    public int getRemainTimes() {
        return remainTimes;
    }

    public void setRemainTimes(int remainTimes) {
        this.remainTimes = remainTimes;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrderCoin() {
        return orderCoin;
    }

    public void setOrderCoin(String orderCoin) {
        this.orderCoin = orderCoin;
    }

    public String getGiveCoin() {
        return giveCoin;
    }

    public void setGiveCoin(String giveCoin) {
        this.giveCoin = giveCoin;
    }

    public String getReduceCoin() {
        return reduceCoin;
    }

    public void setReduceCoin(String reduceCoin) {
        this.reduceCoin = reduceCoin;
    }

    public String getUsageNum() {
        return usageNum;
    }

    public void setUsageNum(String usageNum) {
        this.usageNum = usageNum;
    }

    public String getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(String limitTime) {
        this.limitTime = limitTime;
    }

    public String getUserCouponId() {
        return userCouponId;
    }

    public void setUserCouponId(String userCouponId) {
        this.userCouponId = userCouponId;
    }
}
