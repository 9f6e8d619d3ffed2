/*
 * Shows the Adjust and Firebase event names of one report in a single text view, with an OK button
 * that closes it.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weldeno.base.BaseDialog;

/**
 * 白名单用户的打点提示：显示本次上报的 Adjust 和 Firebase 事件
 */
public class TipsDialog extends BaseDialog {
    private String adjustEvent;
    private String firebaseEvent;

    /**
     * Either event may be null; string concatenation then shows the word "null" on that line.
     */
    public TipsDialog(Activity activity, String adjustEvent, String firebaseEvent) {
        super(activity, "muu_tips_dialog");
        this.adjustEvent = adjustEvent;
        this.firebaseEvent = firebaseEvent;
    }

    @Override
    protected void initDialog() {
        ((TextView) getView("tips_content")).setText("Adjust: " + adjustEvent + "\nFirebase: " + firebaseEvent);
        ((Button) getView("tips_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK only closes the dialog and reports nothing back.
                dismiss();
            }
        });
    }
}
