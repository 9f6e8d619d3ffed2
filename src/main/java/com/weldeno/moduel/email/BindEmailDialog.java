/*
 * Lets a signed-in user bind an email address in two steps. send() asks the server to mail a
 * verification code, then link() submits the email with that code and closes the dialog on
 * success. After a code is sent, the send button is swapped for a 60-second countdown. post() and
 * updateProgress() drive it through the shared count field and reschedule themselves once per
 * second on the progress bar's handler. The static checkBindEmail() uses a per-user login counter
 * kept in the local user database to decide whether to pop this dialog after login.
 */
package com.weldeno.moduel.email;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.weldeno.base.BaseDialog;
import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.local.UserDBHelper;
import com.weldeno.moduel.login.LoginUserInfo;
import com.weldeno.ui.widget.CHEditText;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.ui.widget.RoundProgressBar;
import com.weldeno.utils.VerifyFormatUtil;

import org.json.JSONObject;

/**
 * 绑定邮箱窗口
 */
public class BindEmailDialog extends BaseDialog implements View.OnClickListener {

    private static final int COUNT_DOWN = 60;//验证码重发倒计时秒数
    /**
     * Compared with the stored login count in checkBindEmail(); the dialog is shown once the count
     * read back is 2 or more.
     */
    private static final int ALERT_COUNT = 2;//登录2次需要弹窗

    private View back;
    private CHEditText editEmail, editVerifyCode;
    private View btnLink, btnSend;

    private View progressLayout;
    private TextView tvProgress;
    private RoundProgressBar progressBar;


    /**
     * Seconds left in the countdown; set to COUNT_DOWN in showProgress(true) and lowered by one
     * per tick in updateProgress().
     */
    private int count;

    public BindEmailDialog(Activity activity) {
        super(activity, "ch_dialog_new_bind_email");
    }

    @Override
    protected void initDialog() {
        back = getView("ch_dialog_bind_email_back");
        editEmail = (CHEditText) getView("ch_dialog_bind_email_edit_email");
        editVerifyCode = (CHEditText) getView("ch_dialog_bind_email_edit_code");

        btnLink = getView("ch_dialog_bind_email_link");
        btnSend = getView("ch_dialog_bind_email_btn_send");

        progressLayout = getView("ch_dialog_bind_email_progress_layout");
        tvProgress = (TextView) getView("ch_dialog_bind_email_tv_progress");
        progressBar = (RoundProgressBar) getView("ch_dialog_bind_email_pgb");

        btnLink.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        back.setOnClickListener(this);

        // Prefills the email field only when the session user name is itself a valid email
        // address.
        if (VerifyFormatUtil.verifyEmail(SdkSession.getInstance().getUserName())) {
            editEmail.setContentText(SdkSession.getInstance().getUserName());
        }
    }


    @Override
    public void onClick(View v) {
        if (v == btnLink) {
            link();
        } else if (v == btnSend) {
            send();
        } else if (v == back) {
            handleBackAction();
        }
    }

    private void send() {
        String email = editEmail.getContentText();
        if (!VerifyFormatUtil.verifyEmail(email)) {
            CHToast.show(activity, getString("ch_register_verify_email_format"));//输入邮箱格式不正确
            return;
        }
        LoadingDialog.start(activity);
        EmailRequestApi.sendEmail(email, new IRequestListener<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                LoadingDialog.stop();
                CHToast.show(activity, getString("ch_bind_email_send_code_success"));//"验证码已发往您的邮箱"
                // The countdown starts only after the server accepts the request, so a failed send
                // leaves the send button visible for a retry.
                showProgress(true);
            }

            @Override
            public void failed(int errorCode, String errorMsg) {
                LoadingDialog.stop();
                CHToast.show(activity, errorMsg);
            }
        });
    }

    private void showProgress(boolean show) {
        if (show) {
            count = COUNT_DOWN;
            tvProgress.setText(count + "s");
            // Hiding the send button for the whole countdown is what keeps a second send from
            // being started before the timer ends.
            btnSend.setVisibility(View.INVISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            post();
        } else {//秒数到头
            progressBar.setProgress(0);
            btnSend.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void updateProgress() {
        count--;
        // Elapsed time as a percent. After the first tick count is 59, so (60-59)/60*100 is about
        // 1.67 and the bar gets 1. At count 30 it gets 50, and at count 0 it gets 100.
        float value = (COUNT_DOWN - count) / (float) COUNT_DOWN;
        value *= 100;
        progressBar.setProgress((int) value);
        tvProgress.setText(count + "s");
    }

    private void post() {
        // Ends the chain once the count reaches zero and restores the send button.
        if (count < 1) {//秒数到头
            showProgress(false);
            return;
        }
        progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops rescheduling when the dialog is no longer showing, so no further ticks
                // touch its views.
                if (!isShowing()) {
                    return;
                }
                updateProgress();
                post();
            }
        }, 1000);
    }

    private void link() {
        String email = editEmail.getContentText();
        String verifyCode = editVerifyCode.getContentText();
        if (!VerifyFormatUtil.verifyEmail(email)) {
            CHToast.show(activity, getString("ch_register_verify_email_format"));//输入邮箱格式不正确
            return;
        }

        if (TextUtils.isEmpty(verifyCode)) {
            CHToast.show(activity, getString("ch_forget_verify_auth_code_null"));//输入的验证码为空
            return;
        }

        LoadingDialog.start(activity);
        EmailRequestApi.boundEmail(email, verifyCode, new IRequestListener<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                LoadingDialog.stop();
                // A failure leaves the dialog open so the user can retry with another code.
                dismiss();
                CHToast.show(activity, getString("ch_bind_email_bind_success"));//邮箱绑定成功
            }

            @Override
            public void failed(int errorCode, String errorMsg) {
                LoadingDialog.stop();
                CHToast.show(activity, errorMsg);
            }
        });

    }

    @Override
    protected void handleBackAction() {
        dismiss();
    }

    /**
     * Does nothing if the session already has an email bound or if no local record exists for the
     * session user name.
     */
    public static void checkBindEmail(Activity activity) {
        if (SdkSession.getInstance().isBoundEmail()) {
            return;
        }
        LoginUserInfo userInfo = UserDBHelper.getUser(activity, SdkSession.getInstance().getUserName());
        if (userInfo == null) {
            return;
        }

        int count = userInfo.loginCount;
        // Counts up only while the stored value is at most ALERT_COUNT, so the stored value stops
        // at 3. Trace: stored 0 becomes 1 and returns, 1 becomes 2 and returns, 2 becomes 3 and
        // shows the dialog, and 3 or more is left as is and shows it every time.
        if (count <= ALERT_COUNT) {
            userInfo.loginCount = count + 1;
            UserDBHelper.updateUser(activity, userInfo);
        }
        if (count < ALERT_COUNT) {
            return;
        }
        BindEmailDialog dialog = new BindEmailDialog(activity);
        dialog.show();
    }

}
