/*
 * Receives the ad slot's video events, from availability changes through showing, playback,
 * reward, click and close, plus show failures with a reason.
 */
package com.lanvarel.muuadsdk;

public interface AdVideoListener {
    /** 广告位广告可用状态变化*/
    void onVideoAvailabilityChanged(boolean available);
    /** 广告位广告展示*/
    void onVideoAdShowed();
    /** 广告展示失败，原因*/
    void onVideoAdShowFailed(String msg);
    /** 广告位广告开始播放*/
    void onVideoAdStarted();
    /** 广告位广告播放完成*/
    void onVideoAdEnded();
    /** 广告位广告奖励*/
    void onVideoAdRewarded();
    /** 广告位广告关闭*/
    void onVideoAdClosed();
    /** 广告位广告点击*/
    void onVideoAdClicked();
}
