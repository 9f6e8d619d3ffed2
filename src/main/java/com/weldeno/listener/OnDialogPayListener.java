/*
 * Callback with one method for each pay dialog button.
 */
package com.weldeno.listener;

/**
 * The two choices of the pay dialog: pay in the app, or open the recharge page.
 */
public interface OnDialogPayListener {
    void onlinePayClick();
    void goToPayClick();
}
