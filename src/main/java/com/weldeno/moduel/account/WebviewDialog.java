/*
 * Adds nothing to NoticeDialog; it passes the activity and HTML content straight to the parent.
 */
package com.weldeno.moduel.account;

import android.app.Activity;

import com.weldeno.moduel.login.NoticeDialog;

/**
 * Shows a banner's HTML content; the same dialog as the login notice.
 */
public class WebviewDialog extends NoticeDialog {
    public WebviewDialog(Activity activity, String content) {
        super(activity, content);
    }
}
