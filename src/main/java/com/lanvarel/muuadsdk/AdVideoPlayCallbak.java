/*
 * Reports a failed video playback with a numeric code and a message.
 */
package com.lanvarel.muuadsdk;

public interface AdVideoPlayCallbak {

    void onVideoPlayFailed(int code, String errorMsg);
}
