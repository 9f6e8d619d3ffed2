/*
 * Immutable holder of a numeric uin, a region number and a channel name, fixed at construction and
 * read through getters.
 */
package com.solsario.tracking.config;

public class UinInfo {

    private final int uin;
    private final int region;
    private final String channelName;

    public UinInfo(int uin, int region, String channelName) {
        this.uin = uin;
        this.region = region;
        this.channelName = channelName;
    }

    public int getUin() {
        return uin;
    }

    public int getRegion() {
        return region;
    }

    public String getChannelName() {
        return channelName;
    }
}
