/*
 * Reports the outcome of SDK initialisation: success, or failure with an error code and message.
 */
package com.lanvarel.muuadsdk;

public interface AdInitCallBack {
    void initSuccess();

    void initFailed(int errorCode, String errorMsg);
}
