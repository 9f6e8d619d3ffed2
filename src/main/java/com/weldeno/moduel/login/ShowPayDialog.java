/*
 * Asks the user to choose between in-app payment and opening the top-up page, and reports the
 * choice through a listener. Any button tap closes the dialog first, then calls the matching
 * listener method.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.weldeno.base.BaseDialog;
import com.weldeno.listener.OnDialogPayListener;

/**
 * @Description: 支付方式选择：应用内支付或打开充值页面
 */
public class ShowPayDialog extends BaseDialog implements View.OnClickListener {

    private TextView onlinePay;
    private TextView goToPay;
    /**
     * May be null; the dialog then just closes on any tap.
     */
    private OnDialogPayListener listener;

    public ShowPayDialog(Activity activity, OnDialogPayListener listener) {
        super(activity, "muu_show_pay_dialog");
        this.listener = listener;
    }

    @Override
    protected void initDialog() {
        onlinePay = getView("pay_online_btn");
        goToPay = getView("pay_web_btn");
        onlinePay.setOnClickListener(this);
        goToPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the callback, so a listener that opens another screen never finds this
        // dialog still showing.
        dismiss();
        if (listener == null) {
            return;
        }
        if (v == onlinePay) {
            listener.onlinePayClick();
        } else if (v == goToPay) {
            listener.goToPayClick();
        }
    }
}
