/*
 * Single no-argument callback invoked when an SDK dialog is dismissed.
 */
package com.weldeno.listener;

public interface OnSdkDialogListener {
    void onSdkDialogDismiss();
}
