/*
 * A two-button prompt. Either button closes the dialog, and only the bind button then opens the
 * SDK dialog through MuuFloatClass, passing false.
 */
package com.weldeno.moduel.account;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.weldeno.base.BaseDialog;
import com.weldeno.moduel.init.MuuFloatClass;
import com.rallero.api.LoginCallBack;

/**
 * 访客第二次登录起的提示：去用户中心升级（绑定）账号，或稍后
 */
public class AccountVisitorLoginDialog extends BaseDialog implements View.OnClickListener {
    private TextView bindBtn;
    private TextView laterBtn;

    public AccountVisitorLoginDialog(Activity activity, LoginCallBack callBack) {
        super(activity, "muu_account_visitor_login_dialog");
    }

    @Override
    protected void initDialog() {
        bindBtn = (TextView) getView("visitor_bind_btn");
        laterBtn = (TextView) getView("visitor_later_btn");
        bindBtn.setOnClickListener(this);
        laterBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the branch, so the prompt is gone whichever button was pressed and
        // before the SDK dialog opens on the same activity.
        dismiss();
        if (v == bindBtn) {
            MuuFloatClass.getInstance().openSdkDialog(activity, false);
        }
    }
}
