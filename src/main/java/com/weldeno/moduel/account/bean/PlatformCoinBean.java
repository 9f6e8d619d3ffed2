/*
 * A mutable string holder for one coin record. time, coinNumber and channel are stored unparsed,
 * so a coin count must be parsed before summing, and any field never set reads back as null.
 */
package com.weldeno.moduel.account.bean;

/**
 * One row of user/coinDetail: when, how many platform coins, and the channel type.
 */
public class PlatformCoinBean {
    private String time, coinNumber, channel;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCoinNumber() {
        return coinNumber;
    }

    public void setCoinNumber(String coinNumber) {
        this.coinNumber = coinNumber;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
