/*
 * Dialog that binds an email address to the account in two server steps. The user types an email
 * and taps send, which checks the format, requests a code and then starts a 60-second resend
 * countdown. The confirm button is enabled only while both fields hold text, which two watchers
 * track through shared flags. On a successful bind, confirm closes the dialog, refreshes the
 * personal dialog if there is one, tells the account dialog to hide its email entry and marks the
 * session as email-bound.
 */
package com.weldeno.moduel.account;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldeno.base.BaseDialog;
import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.email.EmailRequestApi;
import com.weldeno.moduel.login.IDialogAction;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.VerifyFormatUtil;

import org.json.JSONObject;

public class BindEmaiDialog extends BaseDialog implements View.OnClickListener {

    private TextView sendVerifyTv, confirm;
    private EditText emailEdit, verifyEdit;
    private AccountDialog accountDialog;
    private PersonalDialog personalDialog;
    private ImageView backImg;
    private CountDownTimer countDownTimer;

    private boolean isEmailInput, isVerifyInput;

    /**
     * personalDialog may be null, because the success path checks it. accountDialog is used
     * without a check, so it must be non-null for a bind to finish.
     */
    public BindEmaiDialog(AccountDialog accountDialog, PersonalDialog personalDialog, IDialogAction dialogAction) {
        super(dialogAction.getActivity(), "ch_account_bind_email_dialog");
        this.accountDialog = accountDialog;
        this.personalDialog = personalDialog;
    }

    @Override
    protected void initDialog() {
        sendVerifyTv = getView("send_verify_btn_tv");
        emailEdit = getView("email_need_input_edit");
        verifyEdit = getView("verify_need_input_edit");
        confirm = getView("confirm_btn_tv");
        backImg = getView("bind_email_back");
        sendVerifyTv.setOnClickListener(this);
        confirm.setOnClickListener(this);
        backImg.setOnClickListener(this);
        // Watchers are attached after the views are looked up, because they write to the confirm
        // button.
        setEvent();
    }

    /**
     * Sends nothing and shows a toast when the trimmed email fails the format check. The loading
     * indicator started here is stopped in both callbacks.
     */
    private void sendVerifyCode() {
        final String email = emailEdit.getText().toString().trim();
        if (!VerifyFormatUtil.verifyEmail(email)) {
            CHToast.show(activity, getString("string_please_input_correct_email_format_2"));
            return;
        }
        LoadingDialog.start(activity);
        EmailRequestApi.sendEmail(email, new IRequestListener<JSONObject>() {
            @Override
            public void success(JSONObject object) {
                LoadingDialog.stop();
                CHToast.show(activity, getString("string_email_success_send_to_email_2"));
                // The countdown starts only after the server reports the email as sent. After a
                // failure the send button stays clickable for a retry.
                showVerifyCodeBtn();
            }

            @Override
            public void failed(int code, String msg) {
                LoadingDialog.stop();
                CHToast.show(activity, msg);
            }
        });
    }

    /**
     * Each watcher sets its own flag and enables confirm only when the other flag is also set. For
     * example, typing "a" into the email with the code empty leaves confirm disabled, and then
     * typing "1" into the code enables it. The flags test the raw length, so a field of spaces
     * counts as filled.
     */
    private void setEvent() {
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    isEmailInput = true;
                    if (isVerifyInput) {
                        confirm.setEnabled(true);
                    } else {
                        confirm.setEnabled(false);
                    }
                } else {
                    isEmailInput = false;
                    confirm.setEnabled(false);
                }
            }
        });

        verifyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    isVerifyInput = true;
                    if (isEmailInput) {
                        confirm.setEnabled(true);
                    } else {
                        confirm.setEnabled(false);
                    }
                } else {
                    isVerifyInput = false;
                    confirm.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == sendVerifyTv) {
            sendVerifyCode();
        } else if (v == confirm) {
            confirm();
        } else if (v == backImg) {
            dismiss();
        }
    }

    /**
     * The timer is built once and reused, running 60000 ms with a tick every 1000 ms. Integer
     * division shows whole seconds, so 59500 ms remaining displays "59s".
     */
    private void showVerifyCodeBtn() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    sendVerifyTv.setText(millisUntilFinished / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    sendVerifyTv.setText(getString("string_send_verify_code_2"));
                    sendVerifyTv.setEnabled(true);
                }
            };
        }
        // Calling start on the reused timer restarts it from the full 60 seconds. The send button
        // stays disabled until onFinish restores its label.
        countDownTimer.start();
        sendVerifyTv.setEnabled(false);
    }

    /**
     * Only the email format is checked here. The code is sent trimmed, and only the button gating
     * keeps it non-empty.
     */
    private void confirm() {
        String email = emailEdit.getText().toString().trim();
        String verify = verifyEdit.getText().toString().trim();
        if (!VerifyFormatUtil.verifyEmail(email)) {
            CHToast.show(activity, getString("string_please_input_correct_email_format_2"));
            return;
        }

        LoadingDialog.start(activity);
        EmailRequestApi.boundEmail(email, verify, new IRequestListener<JSONObject>() {
            @Override
            public void success(JSONObject object) {
                LoadingDialog.stop();
                // The dialog is dismissed before the other dialogs are refreshed and before the
                // session flag is stored as the string "1".
                dismiss();
                if(personalDialog!=null){
                    personalDialog.getUserInfo();
                }

                accountDialog.hideEmailBind();
                SdkSession.getInstance().setIsBoundEmail("1");
                CHToast.show(activity, getString("string_bind_email_success_2"));
            }

            @Override
            public void failed(int code, String msg) {
                LoadingDialog.stop();
                CHToast.show(activity, msg);
            }
        });
    }
}
