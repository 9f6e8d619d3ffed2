/*
 * Runs the password login for an email or phone account, and opens the code-login and
 * forget-password dialogs. It reads the typed account once per click and picks the phone or email
 * request by its format. Results go back to the parent login dialog: success closes this dialog
 * first, while failure leaves it open. Back closes this dialog and shows the parent again.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldeno.base.MuuConsts;
import com.weldeno.http.IRequestListener;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.CryptionUtil;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.VerifyFormatUtil;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.LoginCallBack;

/**
 * 账号登录：邮箱或手机号 + 密码登录，验证码登录（未注册则注册），忘记密码；返回上一级弹窗
 */
public class NewLoginDialog extends BaseLoginDialog implements View.OnClickListener, IRequestListener<String> {
    private EditText accountEdit;
    private EditText pwdEdit;
    private TextView loginBtn;
    private TextView verifyLoginBtn;
    private TextView forgetPwdBtn;
    private LinearLayout backBtn;
    /**
     * The dialog that opened this one; it receives the login result and is shown again on back.
     */
    private AllLoginDialog parentDialog;

    public NewLoginDialog(Activity activity, LoginCallBack callback, AllLoginDialog parentDialog) {
        super(activity, callback, "muu_new_login_dialog");
        this.parentDialog = parentDialog;
    }

    @Override
    protected void initDialog() {
        accountEdit = (EditText) getView("new_login_account_edit");
        pwdEdit = (EditText) getView("new_login_pwd_edit");
        loginBtn = (TextView) getView("new_login_btn_tv");
        verifyLoginBtn = (TextView) getView("new_login_verify_btn_tv");
        forgetPwdBtn = (TextView) getView("new_login_forget_pwd_tv");
        backBtn = (LinearLayout) getView("back_btn");
        loginBtn.setOnClickListener(this);
        verifyLoginBtn.setOnClickListener(this);
        forgetPwdBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The fast-click guard runs before every branch, the back button included, so a quick
        // double tap sends at most one request.
        if (ViewUtil.isFastClick()) {
            return;
        }
        String account = accountEdit.getText().toString().trim();
        // The last used country code comes from preferences and defaults to "84" when none is
        // saved; only the phone paths use it.
        String ccCode = SpUtil.getString(getContext(), MuuConsts.SP_LAST_LOGIN_CC, "84");
        if (v == loginBtn) {
            String pwd = pwdEdit.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                CHToast.show(activity, getString("string_account_cannot_empty_2"));
            } else if (TextUtils.isEmpty(pwd)) {
                CHToast.show(activity, getString("string_pwd_cannot_empty_2"));
            } else {
                LoadingDialog.start(activity);
                if (VerifyFormatUtil.isPhoneNum(account)) {
                    // Both requests send only the MD5 hex of the trimmed password, never the plain
                    // text; this dialog is the listener for the result.
                    LoginRequestApi.loginMobileNormal(account, CryptionUtil.encodeMd5(pwd), ccCode, this);
                } else {
                    LoginRequestApi.loginNormal(account.toLowerCase(), CryptionUtil.encodeMd5(pwd), this);
                }
            }
        } else if (v == verifyLoginBtn) {
            if (TextUtils.isEmpty(account)) {
                CHToast.show(activity, getString("string_account_cannot_empty_2"));
                return;
            }
            // hide() rather than dismiss() keeps this instance alive, and it is passed to the
            // code-login dialog.
            hide();
            boolean isMobile = VerifyFormatUtil.isPhoneNum(account);
            // The account is normalized the same way as in the password login: a phone number is
            // passed unchanged, an email is lower-cased.
            new NewVerifyLoginDialog(activity, callback, this, isMobile ? account : account.toLowerCase(), ccCode, isMobile).show();
        } else if (v == forgetPwdBtn) {
            hide();
            new ForgetPwdDialog2(this).show();
        } else if (v == backBtn) {
            handleBackAction();
        }
    }

    @Override
    protected void handleBackAction() {
        dismiss();
        // The order matters only for display: this dialog closes before the parent reappears, so
        // the two never overlap.
        parentDialog.show();
    }

    /** The account login ends as the login dialog it came from ends its own. */
    @Override
    public void success(String data) {
        dismiss();
        // Forwards the raw response string unchanged, so the parent handles the saving and
        // callback steps for this login as for its own.
        parentDialog.success(data);
    }

    @Override
    public void failed(int code, String msg) {
        // Not dismissed on failure, so the user can correct the input and try again from this
        // dialog.
        parentDialog.failed(code, msg);
    }
}
