/*
 * Contract for a dialog-like object: dismiss, hide, show, and report its activity.
 */
package com.weldeno.moduel.login;

import android.app.Activity;

public interface IDialogAction {
    public void dismiss();
    public void hide();
    public void show();
    public Activity getActivity();
}
