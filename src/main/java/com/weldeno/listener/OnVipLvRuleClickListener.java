/*
 * Single no-argument callback for a VIP level rule click.
 */
package com.weldeno.listener;

public interface OnVipLvRuleClickListener {
    void vipLvRuleClick();

}
