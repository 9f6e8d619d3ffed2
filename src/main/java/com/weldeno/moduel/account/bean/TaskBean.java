/*
 * A mutable holder for one task, filled through setters, with its reward nested as a CouponInfo.
 * limitTime is an int number of seconds, while every coupon amount stays a string. couponInfo is
 * null until it is set.
 */
package com.weldeno.moduel.account.bean;

/**
 * One task of user/taskList; limitTime is the seconds left (0 = no limit), couponInfo the reward.
 */
public class TaskBean {
    private String title, describe;
    private int limitTime;
    private CouponInfo couponInfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(int limitTime) {
        this.limitTime = limitTime;
    }

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(CouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    /**
     * The coupon a task gives: type "1" gives coins on an order, "3" reduces the price.
     */
    public static class CouponInfo {
        /**
         * All four values are strings; which amount matters depends on type, and each must be
         * parsed before it is compared with an order total.
         */
        private String type, orderCoin, giveCoin, reduceAmt;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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

        public String getReduceAmt() {
            return reduceAmt;
        }

        public void setReduceAmt(String reduceAmt) {
            this.reduceAmt = reduceAmt;
        }
    }
}
