/*
 * Runs the verification-code login step for a mobile number or an email address. Setup binds the
 * views, shows a masked form of the user name in the title and requests a code at once; a
 * successful send starts a 60-second countdown that locks the resend button. Each edit redraws a
 * six-slot display, and reaching exactly six characters sends the login request with this dialog
 * as its listener. success() stops the timer, closes the dialog and reports the login to the
 * callback, analytics and the session; failed() marks the session as logged out. The back button
 * and the back action both dismiss the dialog and reopen the previous one through dialogAction.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.adjust.AdjustMgr;
import com.weldeno.moduel.email.EmailRequestApi;
import com.weldeno.moduel.firebase.FirebaseMgr;
import com.weldeno.moduel.init.MuuFloatClass;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.LogUtil;
import com.weldeno.utils.VerifyFormatUtil;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.LoginCallBack;
import com.rallero.api.R;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class NewVerifyLoginDialog extends BaseLoginDialog implements View.OnClickListener, IRequestListener<String> {
    private EditText input1;
    private LinearLayout backBtn;
    private TextView title2,sendVerifyBtn,realCodeTv;
    private String userName;
    private Activity mActivity;
    /**
     * Chooses the mobile or email branch for sending the code, masking the title and logging in.
     */
    private boolean isMobile;
    private IDialogAction dialogAction;
    /**
     * Created lazily on the first successful send, reused on later sends, and cancelled and
     * cleared by closeDownTimer().
     */
    private CountDownTimer countDownTimer;
    /**
     * Country code, passed only with the mobile requests.
     */
    private String ccCode;

    public NewVerifyLoginDialog(Activity activity, LoginCallBack callback, IDialogAction dialogAction, String userName,String ccCode, boolean isMobile) {
        // The layout name depends on the orientation stored in the session, not on the current
        // configuration.
        super(activity, callback,SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT ? "muu_verify_login_por_dialog" : "muu_verify_login_dialog");
        this.mActivity = activity;
        this.dialogAction = dialogAction;
        this.userName = userName;
        this.isMobile = isMobile;
        this.ccCode = ccCode;
    }

    @Override
    protected void initDialog() {
        input1 = (EditText) getView("input_1");

        backBtn = (LinearLayout) getView("back_btn");
        title2 = (TextView) getView("tv_title2");
        sendVerifyBtn = (TextView) getView("get_verify_code");
        realCodeTv = (TextView) getView("real_code_tv");

        backBtn.setOnClickListener(this);
        sendVerifyBtn.setOnClickListener(this);

        input1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Forces the cursor to the end so each typed digit is appended; the click listener
                // below does the same.
                input1.setSelection(input1.getText().length());

                String input = s.toString();
                // The visible code is the input padded with dashes, so "12" shows as "12————".
                realCodeTv.setText(setRealContent(input));
                // a full 6-digit code triggers the login
                if(s.toString().length() == 6){
                    requestLogin(input);
                }
            }
        });
        input1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input1.setSelection(input1.getText().length());
            }
        });
        setTitleContent(userName);
        // The title is set before the first code is requested; a failed request leaves the resend
        // button enabled.
        sendVerifyCode(userName);

    }

    /**
     * Waits 500 ms on a Timer thread, then posts to the UI thread, because views and the input
     * method may only be touched there.
     */
    public static void ShowKeyboard(final boolean isShow, final Activity activity, final EditText v) {

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isShow) {
                            // 显示键盘
                            v.setFocusable(true);
                            v.setFocusableInTouchMode(true);
                            v.requestFocus();
                            activity.getWindow().setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                            InputMethodManager inputManager = (InputMethodManager) v.getContext()
                                    .getSystemService(activity.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(v, 2); // 2是显示软键盘
                        } else {
                            // 关闭键盘
                            v.setFocusable(false);
                            v.setFocusableInTouchMode(false);
                            v.requestFocus();
                            InputMethodManager imm = (InputMethodManager) v.getContext()
                                    .getSystemService(activity.INPUT_METHOD_SERVICE);
                            if (imm.isActive()) {
                                // 关闭键盘
                                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

                            }
                        }
                    }
                });

            }
        }, 500);
    }



    /**
     * 隐藏软件盘
     */
    public static void HideKeyboard(final View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Pads up to six slots: input "123" appends three dashes to give "123———"; input of six or
     * more characters is returned unchanged because the loop does not run.
     */
    private String setRealContent(String input){
        StringBuffer realContent = new StringBuffer();
        int pwdLength = input.length();
        realContent.append(input);
        for (int i = 0; i < 6 - pwdLength; i++) {
            realContent.append("—");
        }
        return realContent.toString();
    }


    private void sendVerifyCode(String userName) {
        // The mobile path only checks for an empty number, while the email path checks the address
        // format; either failure shows a toast and sends nothing.
        if(isMobile){
            if (TextUtils.isEmpty(userName)) {
                CHToast.show(activity, ViewUtil.getString(activity, "string_please_input_mobile_4"));
                return;
            }
            // The loading dialog is stopped in both success and failed, so it never stays open
            // after a reply.
            LoadingDialog.start(activity);
            EmailRequestApi.sendMobileRegisterCode("1", userName, ccCode, new IRequestListener<Map<String, String>>() {
                @Override
                public void success(Map<String, String> response) {
                    LoadingDialog.stop();
                    CHToast.show(activity, ViewUtil.getString(activity, "string_mobile_register_sendcode_tips_4"));
                    // The countdown starts only after the server confirms the send.
                    showVerifyCodeBtn();
                }

                @Override
                public void failed(int code, String msg) {
                    LoadingDialog.stop();
                    CHToast.show(activity, msg);

                }
            });
        }else{

            // Email codes use a separate request with no country code.
            if (!VerifyFormatUtil.verifyEmail(userName)) {
                CHToast.show(activity, getString("string_please_input_correct_email_format_2"));
                return;
            }
            LoadingDialog.start(activity);
            EmailRequestApi.sendRegisterCode(userName, new IRequestListener<Map<String, String>>() {
                @Override
                public void success(Map<String, String> response) {
                    LoadingDialog.stop();
                    CHToast.show(activity, getString("string_email_success_send_to_email_2"));
                    showVerifyCodeBtn();
                }

                @Override
                public void failed(int code, String msg) {
                    LoadingDialog.stop();
                    CHToast.show(activity, msg);

                }
            });
        }

    }

    private void showVerifyCodeBtn() {
        if (countDownTimer == null) {
            // Ticks every second for 60 seconds; integer division turns 59400 ms left into "59s".
            countDownTimer = new CountDownTimer(60000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    sendVerifyBtn.setText(millisUntilFinished / 1000 + "s");

                }

                @Override
                public void onFinish() {
                    // When the countdown ends the label and enabled state return, allowing a new
                    // request.
                    sendVerifyBtn.setText(getString("string_send_verify_code_2"));
                    setViewEnable(sendVerifyBtn, true);

                }
            };
        }
        // Calling start() on the existing timer restarts the 60-second countdown from the
        // beginning.
        countDownTimer.start();
        setViewEnable(sendVerifyBtn, false);
    }

    /**
     * Posts to the UI thread so it can be called from any thread; the view is cast to TextView, so
     * only text views may be passed.
     */
    private void setViewEnable(View view, boolean enable) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (enable) {
                    ((TextView) view).setTextColor(getContext().getResources()
                            .getColor(R.color.muu_color_tv_click));
                } else {
                    ((TextView) view).setTextColor(getContext().getResources()
                            .getColor(R.color.muu_color_unclick_gray));
                }

                // The colour tracks the enabled state so a locked button looks greyed out.
                view.setEnabled(enable);
            }
        });

    }

    private void setTitleContent(String username){
        // An empty name leaves the title as it is in the layout.
        if(TextUtils.isEmpty(username))return;
        StringBuffer content = new StringBuffer();
        if(isMobile){
            // Keeps the first three and last four digits: "13812345678" becomes "138****5678".
            content.append(username.substring(0,3));
            content.append("****");
            content.append(username.substring(username.length() - 4 , username.length()));
        }else{
            content.append(username.substring(0,3));
            content.append("****");
            content.append(username.indexOf("@") >= 0 ? username.substring(username.indexOf("@")) : "");
        }
        title2.setText( ViewUtil.getString(mActivity,"string_send_to_4")  + " " + content.toString());
    }

    /**
     * The entered code goes in place of a password; both branches report back to this dialog's
     * success() and failed().
     */
    private void requestLogin(String input1Text) {
        LogUtil.debugLog("input_verifyCode length:" + input1Text.length());
        LoadingDialog.start(activity);
        if(isMobile){
            LoginRequestApi.loginPhoneRegister(2,userName,"",input1Text,ccCode,this);
        }else{
            LoginRequestApi.loginRegister(2,
                    userName, "", input1Text,this);
        }
    }

    /**
     * Sets focus and the window's soft-input mode, but does not call the InputMethodManager to
     * show the keyboard directly.
     */
    public static void showSoftInputFromWindow(Activity act,
                                               EditText editText){
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        act.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            dismiss();
            if(dialogAction != null){
                dialogAction.show();
            }
        } else if(v == sendVerifyBtn){
            // Rapid repeated taps are dropped so that only one code request is sent.
            if(ViewUtil.isFastClick())return;
            sendVerifyCode(userName);
        }
    }

    /**
     * The system back action behaves the same as the back button.
     */
    @Override
    protected void handleBackAction() {
        dismiss();
        if(dialogAction != null){
            dialogAction.show();
        }
    }

    private void closeDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
    @Override
    public void success(String response) {
        LoadingDialog.stop();
        // Cancelling the timer stops it from updating the button after the dialog is gone.
        closeDownTimer();
        dismiss();

        // The flag is true when the session lacks either the mobile binding or the gift binding,
        // and false only when both are bound.
        boolean isLoginBindInfo = true;
        if(session == null || !session.IsBindMobile() || !session.IsBindGift()){
            isLoginBindInfo = true;
        }else{
            isLoginBindInfo = false;
        }
        callbackSuccess(userName, session.getCurrentUserId(), session.getToken(), isLoginBindInfo);
        AdjustMgr.getInstance().loginEvent(session.getCurrentUserId());
        FirebaseMgr.getInstance().loginEvent(session.getAccountType());
        // The session is marked logged in before the floating window is shown with the account
        // type and email-binding state.
        SdkSession.getInstance().setLogin(true);
        MuuFloatClass.getInstance().showFloatWindow(getActivity(), session.getAccountType(), session.isBoundEmail(), false,callback);

    }

    @Override
    public void failed(int code, String msg) {
        LoadingDialog.stop();
        // A failed login shows the server message and passes it to the callback; the dialog stays
        // open so the code can be corrected.
        SdkSession.getInstance().setLogin(false);
        CHToast.show(activity, msg);
        callbackFailed(msg);
    }
}
