/*
 * A mutable holder filled through one setter per field. All four values are strings, so
 * orderStatus is matched as text against "2" and orderMoney must be parsed before any arithmetic.
 * Fields that are never set read back as null.
 */
package com.weldeno.moduel.account.bean;

/**
 * One row of user/orderList; orderStatus "2" is paid.
 */
public class RechargeRecordInfo {
    private String orderNumber, orderMoney, orderStatus, rechargeTime;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getRechargeTime() {
        return rechargeTime;
    }

    public void setRechargeTime(String rechargeTime) {
        this.rechargeTime = rechargeTime;
    }
}
