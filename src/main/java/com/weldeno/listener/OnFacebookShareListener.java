/*
 * Three outcome callbacks: success, cancel, and an error carrying a message string.
 */
package com.weldeno.listener;

public interface OnFacebookShareListener {
    void onSuccess();
    void onCancel();
    void onError(String msg);
}
