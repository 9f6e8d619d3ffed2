/*
 * Single no-argument callback method through which implementers receive an item event.
 */
package com.weldeno.listener;

public interface OnCouponDialogItemListener {
    void onItemClick();
}
