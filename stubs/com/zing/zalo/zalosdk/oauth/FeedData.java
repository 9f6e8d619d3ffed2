// Stand-in for the Zalo SDK's com.zing.zalo.zalosdk.oauth.FeedData: the feed a share posts.
package com.zing.zalo.zalosdk.oauth;

public class FeedData {
    private String msg;
    private String link;
    private String appName;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public String toString() {
        return appName + " " + link + " " + msg;
    }
}
