/*
 * Two callbacks: one with no arguments, and one receiving a coupon id string.
 */
package com.weldeno.listener;

public interface OnCouponClickListener {
    void UseCoupon();
    void Receive(String couponId);
}
