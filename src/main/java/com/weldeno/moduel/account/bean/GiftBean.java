/*
 * A mutable holder for one gift, filled field by field through setters and read back through
 * getters. Every field, including the times, the remaining percentage and the status, is kept as
 * the raw string. Nothing is parsed or validated here, and any field that is never set reads back
 * as null.
 */
package com.weldeno.moduel.account.bean;

/**
 * One gift of gift/allGiftsInfo. surplusQuantity is the percentage left, giftStatus "0" open, "1" claimed.
 */
public class GiftBean {
    /**
     * giftStatus is compared as text, "0" or "1". surplusQuantity must be parsed before any
     * arithmetic on the percentage.
     */
    private String giftId, giftName, startTime, endTime, giftDescription, getCondition, surplusQuantity, giftStatus;

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getGiftDescription() {
        return giftDescription;
    }

    public void setGiftDescription(String giftDescription) {
        this.giftDescription = giftDescription;
    }

    public String getGetCondition() {
        return getCondition;
    }

    public void setGetCondition(String getCondition) {
        this.getCondition = getCondition;
    }

    public String getSurplusQuantity() {
        return surplusQuantity;
    }

    public void setSurplusQuantity(String surplusQuantity) {
        this.surplusQuantity = surplusQuantity;
    }

    public String getGiftStatus() {
        return giftStatus;
    }

    public void setGiftStatus(String giftStatus) {
        this.giftStatus = giftStatus;
    }
}
