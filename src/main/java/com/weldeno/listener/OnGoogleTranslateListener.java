/*
 * Success receives a text string and a language string; failure receives a code and a message.
 */
package com.weldeno.listener;

public interface OnGoogleTranslateListener {
    void success(String text, String language);
    void failed(int code, String msg);
}
