/*
 * Success callback without arguments, plus a failure callback with an int code and a message.
 */
package com.weldeno.listener;

public interface OnGoogleConnectListener {
    void onConnectSuccess();
    void onFailed(int code, String msg);
}
