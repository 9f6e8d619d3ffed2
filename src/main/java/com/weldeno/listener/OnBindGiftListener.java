/*
 * Callback pair: a no-argument success call, and a failure carrying an int code and a message.
 */
package com.weldeno.listener;

public interface OnBindGiftListener {
    void GiftReceiveSuccess();
    void GiftReceiveFailed(int code,String msg);
}
