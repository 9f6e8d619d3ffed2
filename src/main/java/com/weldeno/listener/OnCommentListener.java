/*
 * Callback pair; onFailed carries a failure code and message.
 */
package com.weldeno.listener;

/**
 * Result of the store review request.
 */
public interface OnCommentListener {
    void onSuccess();
    void onFailed(int code, String msg);
}
