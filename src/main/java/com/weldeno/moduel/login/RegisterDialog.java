/*
 * Registers an email account in two requests: first a code is sent to the email, then the email,
 * code and password are sent together, which also logs the user in. Each button checks its input
 * in a fixed order and shows a toast at the first failed check. The result of registration is
 * passed to the login dialog that opened this one, and back returns to that dialog.
 */
package com.weldeno.moduel.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldeno.http.IRequestListener;
import com.weldeno.moduel.email.EmailRequestApi;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.CryptionUtil;
import com.weldeno.utils.VerifyFormatUtil;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.LoginCallBack;

import java.util.Map;

/**
 * 邮箱注册：发送注册验证码，邮箱 + 验证码 + 密码注册并登录；返回登录弹窗
 */
public class RegisterDialog extends BaseLoginDialog implements View.OnClickListener, IRequestListener<String> {
    private EditText emailEdit;
    private EditText codeEdit;
    private EditText pwdEdit;
    private EditText againPwdEdit;
    private TextView sendCodeBtn;
    private TextView registerBtn;
    private LinearLayout backBtn;
    /**
     * Owner of this dialog: it provides the activity, is shown again on back and finishes a
     * successful registration.
     */
    private LoginDialog loginDialog;

    public RegisterDialog(LoginDialog loginDialog, LoginCallBack callback) {
        super(loginDialog.getActivity(), callback, "muu_register_dialog");
        this.loginDialog = loginDialog;
    }

    @Override
    protected void initDialog() {
        emailEdit = (EditText) getView("register_email_edit");
        codeEdit = (EditText) getView("register_code_edit");
        pwdEdit = (EditText) getView("register_pwd_edit");
        againPwdEdit = (EditText) getView("register_again_pwd_edit");
        sendCodeBtn = (TextView) getView("register_send_code_tv");
        registerBtn = (TextView) getView("register_btn_tv");
        backBtn = (LinearLayout) getView("back_btn");
        sendCodeBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back is handled before the fast-click guard, so leaving the dialog always works even
        // right after another tap.
        if (v == backBtn) {
            handleBackAction();
            return;
        }
        if (ViewUtil.isFastClick()) {
            return;
        }
        // The email is lower-cased before validation and before both requests, so the code is sent
        // to the same address that registers.
        String email = emailEdit.getText().toString().trim().toLowerCase();
        // Email format is checked first for both the send-code and register buttons. For example,
        // an empty field gives the format toast and sends nothing.
        if (!VerifyFormatUtil.verifyEmail(email)) {
            CHToast.show(activity, getString("string_please_input_correct_email_format_2"));
        } else if (v == sendCodeBtn) {
            LoadingDialog.start(activity);
            // Sending the code is handled inline and does not touch this dialog's own listener
            // methods, so a failure here never reaches the login dialog.
            EmailRequestApi.sendRegisterCode(email, new IRequestListener<Map<String, String>>() {
                @Override
                public void success(Map<String, String> response) {
                    LoadingDialog.stop();
                    CHToast.show(activity, getString("string_email_success_send_to_email_2"));
                }

                @Override
                public void failed(int code, String msg) {
                    LoadingDialog.stop();
                    // The server's message is shown as it comes back, with no local text.
                    CHToast.show(activity, msg);
                }
            });
        } else if (v == registerBtn) {
            String code = codeEdit.getText().toString().trim();
            String pwd = pwdEdit.getText().toString().trim();
            // Checks run in order: code present, then password format, then the confirmation
            // matching after trim. Only when all pass is a request sent.
            if (TextUtils.isEmpty(code)) {
                CHToast.show(activity, getString("ch_forget_verify_auth_code_null"));
            } else if (!VerifyFormatUtil.verifyPassWord(pwd)) {
                CHToast.show(activity, getString("string_password_format_error_tips_2"));
            } else if (!pwd.equals(againPwdEdit.getText().toString().trim())) {
                CHToast.show(activity, getString("string_new_pws_different_2"));
            } else {
                LoadingDialog.start(activity);
                // The password goes out as its MD5 hex; the leading 1 is passed to loginRegister
                // as given.
                LoginRequestApi.loginRegister(1, email, CryptionUtil.encodeMd5(pwd), code, this);
            }
        }
    }

    @Override
    protected void handleBackAction() {
        dismiss();
        loginDialog.show();
    }

    /** The registration logs in: the login dialog finishes it as its own login. */
    @Override
    public void success(String data) {
        dismiss();
        // Dismissed before forwarding, so this dialog is gone before the login dialog handles the
        // logged-in data.
        loginDialog.success(data);
    }

    @Override
    public void failed(int code, String msg) {
        // Unlike success, the dialog stays open so the user can fix the input and retry.
        loginDialog.failed(code, msg);
    }
}
