/*
 * A mutable holder filled through setters. type is a string, so it is matched as text, not as a
 * number. Whether content or contentUrl is the meaningful one depends on type, and nothing here
 * checks that the matching field is set.
 */
package com.weldeno.moduel.account.bean;

/**
 * One entry of sdk/banner: type "1" shows content (HTML) in a dialog, type "2" opens contentUrl.
 */
public class BannerInfo {
    private String type, imgUrl, content, contentUrl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }
}
