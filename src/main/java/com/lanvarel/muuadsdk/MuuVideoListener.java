/*
 * Callbacks through which MuuAdSDK reports rewarded-video load, show, reward, close and failure
 * events to the game.
 */
package com.lanvarel.muuadsdk;

public interface MuuVideoListener {
    void videoLoadSuccess();//视频加载成功
    void videoEarnedReward(int reward,String type);//广告获取奖励
    void videoShowed();//视频广告展示
    void videoClosed();//视频广告被关闭
    void videoLoadFailed(int code,String desc);//视频广告加载失败
    void videoShowFailed(int code,String desc);//视频广告播放失败
}
