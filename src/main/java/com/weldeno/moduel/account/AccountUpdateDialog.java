/*
 * Offers the guest-to-email upgrade both as a dialog and as static helpers. onClick routes the
 * send and confirm buttons to sendCode and upgrade, handing in the dialog's own follow-up as a
 * Runnable. That way the input checks, loading spinner, toasts and session update live in one
 * place. lockSendButton is the follow-up after a successful send; it disables the button for a
 * minute, reusing the timer it is given.
 */
package com.weldeno.moduel.account;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallero.api.LoginCallBack;
import com.weldeno.base.BaseDialog;
import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.login.IDialogAction;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.CryptionUtil;
import com.weldeno.utils.VerifyFormatUtil;
import com.weldeno.utils.ViewUtil;

import java.util.Map;

/**
 * Upgrades a guest account to an email account: a code is sent to the email, then email, password
 * and code go to user/accountUpgrade. AccountUpgradeFragment runs the same two steps through
 * sendCode and upgrade. AccountDialog opens it.
 */
public class AccountUpdateDialog extends BaseDialog implements View.OnClickListener {

    private EditText emailEt, verifyEt, pwdEt, rePwdEt;
    private TextView sendCodeBtn, confirm;
    private LinearLayout backBtn;
    /**
     * Kept across clicks so lockSendButton can restart this same timer instead of building a new
     * one on every send.
     */
    private CountDownTimer countDownTimer;

    public AccountUpdateDialog(IDialogAction dialogAction, int from, LoginCallBack loginCallBack) {
        super(dialogAction.getActivity(), "muu_account_upgrade");
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        emailEt = getView("email_input_edit");
        verifyEt = getView("verify_input_edit");
        pwdEt = getView("pwd_input_edit");
        rePwdEt = getView("again_pwd_input_edit");
        sendCodeBtn = getView("reset_pwd_send_verify_tv");
        confirm = getView("comfirm_btn_tv");
        backBtn = getView("modify_pwd_linear_layout_back");
        sendCodeBtn.setOnClickListener(this);
        confirm.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks for which ViewUtil.isFastClick returns true are dropped before any branch runs.
        if (ViewUtil.isFastClick()) {
            return;
        }
        if (v == sendCodeBtn) {
            sendCode(activity, emailEt.getText().toString().trim(), new Runnable() {
                @Override
                public void run() {
                    // The lock only starts after the server accepts the send, so a failed request
                    // leaves the button enabled for a retry. The returned timer is stored so the
                    // next send reuses it.
                    countDownTimer = lockSendButton(activity, sendCodeBtn, countDownTimer);
                }
            });
        } else if (v == confirm) {
            // Every field is trimmed first, so leading or trailing spaces in a password are
            // neither checked nor sent.
            upgrade(activity, emailEt.getText().toString().trim(), pwdEt.getText().toString().trim(),
                    rePwdEt.getText().toString().trim(), verifyEt.getText().toString().trim(), new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
        } else if (v == backBtn) {
            dismiss();
        }
    }

    /**
     * Sends the upgrade code to a well-formed email; onSent runs once the server accepted it.
     */
    public static void sendCode(final Activity activity, String email, final Runnable onSent) {
        // An invalid email stops here with a toast and no request, and onSent never runs.
        if (!VerifyFormatUtil.verifyEmail(email)) {
            CHToast.show(activity, ViewUtil.getString(activity, "string_please_input_correct_email_format_2"));
            return;
        }
        // The spinner is stopped in both success and failed, so each way the request ends takes it
        // down.
        LoadingDialog.start(activity);
        UserRequestApi.sendAccountUpdateCode(email, new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> value) {
                LoadingDialog.stop();
                CHToast.show(activity, ViewUtil.getString(activity, "string_email_success_send_to_email_2"));
                onSent.run();
            }

            @Override
            public void failed(int code, String msg) {
                LoadingDialog.stop();
                CHToast.show(activity, msg);
            }
        });
    }

    /**
     * Checks the input, then upgrades the session's guest account to the email account; onDone
     * runs after success.
     */
    public static void upgrade(final Activity activity, final String email, String pwd, String rePwd, String code, final Runnable onDone) {
        // The checks run in this order: email format, then that both passwords match, then
        // password format. The first check that fails shows its toast and returns without a
        // request. For example, a mismatched pair is reported even when the password is also too
        // short.
        if (!VerifyFormatUtil.verifyEmail(email)) {
            CHToast.show(activity, ViewUtil.getString(activity, "string_please_input_correct_email_format_2"));
            return;
        }
        if (!TextUtils.equals(pwd, rePwd)) {
            CHToast.show(activity, ViewUtil.getString(activity, "string_new_pws_different_2"));
            return;
        }
        if (!VerifyFormatUtil.verifyPassWord(pwd)) {
            CHToast.show(activity, ViewUtil.getString(activity, "string_password_need_length_error_2"));
            return;
        }
        LoadingDialog.start(activity);
        // Only the MD5 of the password is sent; the repeat field is used only for the match check.
        UserRequestApi.updateAccount(email, CryptionUtil.encodeMd5(pwd), code, new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> value) {
                LoadingDialog.stop();
                // The local session is updated directly, without a refetch: account type becomes
                // "1", the user name becomes the email, and the email is marked bound.
                SdkSession session = SdkSession.getInstance();
                session.setAccountType("1");
                session.setUserName(email);
                session.setIsBoundEmail("1");
                CHToast.show(activity, ViewUtil.getString(activity, "uc_account_upgrade_success"));
                onDone.run();
            }

            @Override
            public void failed(int code, String msg) {
                LoadingDialog.stop();
                CHToast.show(activity, msg);
            }
        });
    }

    /**
     * Locks the send button for 60 s, showing the seconds left; returns the timer to keep.
     */
    public static CountDownTimer lockSendButton(final Activity activity, final TextView sendBtn, CountDownTimer timer) {
        // A timer is built only when none is passed in. A passed timer is restarted as it is, so
        // it keeps the activity and button it was first built with.
        if (timer == null) {
            // 60000 ms in total with a 1000 ms tick. Integer division floors the label, so 59999
            // ms left shows as "59s". onFinish then restores the text and re-enables the button.
            timer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    sendBtn.setText(millisUntilFinished / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    sendBtn.setText(ViewUtil.getString(activity, "string_send_verify_code_2"));
                    sendBtn.setEnabled(true);
                }
            };
        }
        timer.start();
        // The button stays disabled until onFinish re-enables it.
        sendBtn.setEnabled(false);
        return timer;
    }
}
