/*
 * Two no-argument callbacks: one for a confirm click and one for a cancel click.
 */
package com.weldeno.listener;

public interface OnSureDialogListener {
    void onSureClick();
    void onCancelClick();
}
