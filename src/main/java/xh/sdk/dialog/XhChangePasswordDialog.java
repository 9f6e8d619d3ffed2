/*
 * Lets a user reset a password with an emailed code. The constructor wires three buttons: close,
 * send code (which requests a code through XhRetrofitHelper) and submit (which checks both fields
 * and calls foundPassword). A successful send starts a countdown that keeps the send button
 * disabled. The countdown is stored in countDownTimer so that dismiss can cancel it and restore
 * the button. When no login info is cached, both closing and a successful reset open a new
 * XhLoginDialog before this one goes away.
 */
package xh.sdk.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import xh.sdk.base.bean.XhResponseBaseCallBack;
import xh.sdk.base.dialog.XhBaseDialog;
import xh.sdk.base.report.AliReportHelper;
import xh.sdk.base.tool.LanguageHelper;
import xh.sdk.bean.response.XhGameInfo;
import xh.sdk.constanst.XhConstants;
import xh.sdk.constanst.XhString;
import xh.sdk.tool.XhDataCacheHelper;
import xh.sdk.tool.XhRetrofitHelper;

/**
 * 修改密码弹窗
 */
public class XhChangePasswordDialog extends XhBaseDialog {
    /**
     * This is the running resend countdown, kept so cancelCountDownTask can stop it. It stays null
     * until startCountDownTask first runs.
     */
    private CountDownTimer countDownTimer;

    public XhChangePasswordDialog(Activity activity, String userName, boolean isSend) {
        super(activity, XhString.decrypt(new byte[]{}, new byte[]{}));
        //关闭弹窗
        findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}))
                .setOnClickListener(v -> {
                    // Without cached login info, the user is handed to a fresh XhLoginDialog
                    // before this dialog closes.
                    if (null == XhDataCacheHelper.getInstance().getXhLoginInfo()) {
                        new XhLoginDialog(activity);
                    }
                    dismiss();
                });
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        EditText code = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        EditText password = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        Button sendCode = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        Button submit = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        //点击发送验证码
        sendCode.setOnClickListener(v -> {
            // userName is sent with the FORGET_PASSWORD type code, and the first two arguments are
            // empty strings.
            XhRetrofitHelper.getInstance().service().code("", "", userName, XhConstants.EmailCodeType.FORGET_PASSWORD.getTypeCode())
                    .enqueue(new XhResponseBaseCallBack<Void>() {
                        // The countdown starts only in processData, so a request that never
                        // reaches it leaves the send button enabled for another try.
                        @Override
                        protected void processData(Void data) {
                            //发送成功-开启倒计时
                            startCountDownTask(sendCode);
                            //发送验证邮件
                            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_PASSWORD_FORGET_CODE);
                        }
                    });
        });
        //提交修改
        submit.setOnClickListener(v -> {
            String codeString = code.getText().toString();
            String passwordString = password.getText().toString();
            // The code field is checked before the password field, so with both empty only the
            // first toast is shown and no request is made.
            if (TextUtils.isEmpty(codeString)) {
                toastFormKey(XhString.decrypt(new byte[]{}, new byte[]{}));
            } else if (TextUtils.isEmpty(passwordString)) {
                toastFormKey(XhString.decrypt(new byte[]{}, new byte[]{}));
            } else {
                XhRetrofitHelper.getInstance().service().foundPassword(userName, codeString, passwordString)
                        .enqueue(new XhResponseBaseCallBack<XhGameInfo>() {
                            @Override
                            protected void processData(XhGameInfo xhGameInfo) {
                                toastFormKey(XhString.decrypt(new byte[]{}, new byte[]{}));
                                if (null == XhDataCacheHelper.getInstance().getXhLoginInfo()) {
                                    new XhLoginDialog(activity);
                                }
                                dismiss();
                            }
                        });
                // The submit event is reported as soon as the request is queued, not when
                // processData runs.
                AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_PASSWORD_FORGET_SUBMIT);
            }

        });
        // With isSend true, the countdown starts right away in the constructor without sending a
        // new code request.
        if (isSend) {
            startCountDownTask(sendCode);
        }
    }


    /**
     * 开启倒计时
     */
    protected void startCountDownTask(final TextView sendCode) {
        // The timer runs 60300 ms with 1000 ms ticks. The first tick shows 60300 / 1000 = 60
        // seconds, and each tick disables the button again until onFinish.
        countDownTimer = new CountDownTimer(60300, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCode.setEnabled(false);
                sendCode.setText(String.format(XhString.decrypt(new byte[]{}, new byte[]{}), millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                sendCode.setEnabled(true);
                // The normal button label comes back from LanguageHelper rather than from the
                // countdown format.
                String text = LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{}, new byte[]{}));
                sendCode.setText(text);
            }
        }.start();
    }



    protected void cancelCountDownTask() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Calling cancel stops further ticks but does not run onFinish. onFinish is therefore
            // called here to re-enable the button and restore its label.
            countDownTimer.onFinish();
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // The timer is stopped after the window closes, so no later tick writes to the button.
        // When no timer was ever started, this does nothing.
        cancelCountDownTask();

    }


}
