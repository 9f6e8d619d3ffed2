/*
 * Adds only the claimed gift's code; every other field and accessor comes from GiftBean.
 */
package com.weldeno.moduel.account.bean;

/**
 * One gift the user has claimed (gift/myGiftsInfo), with its code.
 */
public class MyGiftBean extends GiftBean {

    private String giftCode;

    public String getGiftCode() {
        return giftCode;
    }

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }
}
