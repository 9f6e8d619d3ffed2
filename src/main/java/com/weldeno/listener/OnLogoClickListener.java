/*
 * Single no-argument callback for a click on the floating logo.
 */
package com.weldeno.listener;

public interface OnLogoClickListener {
    void FlotLogoClick();
}
