/*
 * Immutable holder of a real name, an id card number and a mobile number. All three are set once
 * in the constructor and only read afterwards; nothing checks them.
 */
package com.solsario.tracking.config;

public class RealNameInfo {

    private final String realName;
    private final String idCard;
    private final String mobile;

    public RealNameInfo(String realName, String idCard, String mobile) {
        this.realName = realName;
        this.idCard = idCard;
        this.mobile = mobile;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getMobile() {
        return mobile;
    }
}
