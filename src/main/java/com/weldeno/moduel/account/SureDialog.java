/*
 * Generic two-button confirmation with a caller-supplied title, laid out for portrait or landscape
 * from SdkSession's orientation; button taps are forwarded to an OnSureDialogListener.
 */
package com.weldeno.moduel.account;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weldeno.base.BaseDialog;
import com.weldeno.listener.OnSureDialogListener;
import com.weldeno.local.SdkSession;

public class SureDialog extends BaseDialog implements View.OnClickListener {

    private TextView titileTv;
    private Button cancelBtn;
    private Button sureBtn;
    private String mTitle;
    private OnSureDialogListener listener;

    public SureDialog(Activity activity, String title, OnSureDialogListener listener) {
        super(activity, SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT ? "muu_sure_por_dialog" : "muu_sure_dialog");
        this.mTitle = title;
        this.listener = listener;
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        titileTv = (TextView) getView("sure_dialog_title");
        cancelBtn = (Button) getView("dialog_cancel_btn");
        sureBtn = (Button) getView("dialog_sure_btn");
        cancelBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        titileTv.setText(mTitle);
    }


    @Override
    public void onClick(View v) {
        // Cancel dismisses and notifies only when a listener exists, so with a null listener the
        // button does nothing. The sure button never dismisses the dialog here and only notifies
        // the listener.
        if (v == cancelBtn) {
            if (listener != null) {
                dismiss();
                listener.onCancelClick();
            }

        } else if (v == sureBtn) {
            if (listener != null) {
                listener.onSureClick();
            }
        }
    }
}
