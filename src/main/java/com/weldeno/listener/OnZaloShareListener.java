/*
 * Callback pair; onError carries only a message, with no code.
 */
package com.weldeno.listener;

/**
 * Result of a share to Zalo.
 */
public interface OnZaloShareListener {
    void onSuccess();
    void onError(String msg);
}
