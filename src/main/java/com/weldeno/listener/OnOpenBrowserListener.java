/*
 * Callback pair; onFailed receives an error code and message.
 */
package com.weldeno.listener;

/**
 * Result of opening a page in the browser.
 */
public interface OnOpenBrowserListener {
    void onSuccess();
    void onFailed(int code, String msg);
}
