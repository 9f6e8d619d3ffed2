/*
 * A dialog that does nothing but show the waiting layout.
 */
package com.google.utilities;

import android.app.Activity;
import android.app.Dialog;

import com.google.webview.R;

/**
 * Waiting spinner shown while a MixsRequest is running.
 */
public class MixsProgressDialog extends Dialog {

    public MixsProgressDialog(Activity activity) {
        // The style and layout come from the generated R class of com.google.webview, so both
        // resources must exist there.
        super(activity, R.style.DodLibCustomDialog);
        setContentView(R.layout.mixslib_waiting_progress);
    }
}
