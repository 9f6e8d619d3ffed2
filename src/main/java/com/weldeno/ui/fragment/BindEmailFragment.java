/*
 * Binds an email address in two steps: it requests a verification code for the typed address, then
 * submits the address together with the code. newInstance keeps the host dialog in static fields,
 * and both the back button and a successful bind ask that host for replaceFragment(0). Two
 * TextWatchers track whether each field has text and enable the confirm button only when both
 * fields do. A 60-second CountDownTimer disables the send button after a code goes out. Requests
 * go through EmailRequestApi, with a LoadingDialog shown from the start of each request until
 * either callback runs.
 */
package com.weldeno.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.AccountDialog;
import com.weldeno.moduel.account.PersonalDialog;
import com.weldeno.moduel.email.EmailRequestApi;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.VerifyFormatUtil;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import org.json.JSONObject;

public class BindEmailFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so the latest newInstance call decides the host for every instance; each branch
     * there nulls the other field.
     */
    private static CustomerSdkDialog sdkDialog;
    private static CustomerPorSdkDialog porSdkDialog;

    private TextView sendVerifyTv; //发送验证码
    private EditText emailEdit;  // 邮箱输入
    private EditText verifyEdit;  // 验证码输入

    /**
     * Created lazily on the first successful send and then reused; each start() restarts the full
     * countdown.
     */
    private CountDownTimer countDownTimer;  //倒计时
    private TextView confirm; //确认按钮

    /**
     * 邮箱和验证码输入框是否有内容（输入状态改变检测）
     */
    private boolean isEmailInput;
    private boolean isVerifyInput;

    private LinearLayout backBtn;

    private Activity mActivity;

    private AccountDialog accountDialog;
    private PersonalDialog personalDialog;

    public static BindEmailFragment newInstance(DialogFragment fragment) {
        if (fragment instanceof CustomerSdkDialog) {
            sdkDialog = (CustomerSdkDialog) fragment;
            porSdkDialog = null;
        } else if (fragment instanceof CustomerPorSdkDialog) {
            porSdkDialog = (CustomerPorSdkDialog) fragment;
            sdkDialog = null;
        }
        return new BindEmailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT ?
                R.layout.muu_fragment_bind_email_por : R.layout.muu_fragment_bind_email, container, false);
        initFragment(inflate);
        return inflate;
    }

    /**
     * 初始化视图
     */
    private void initFragment(View v) {
        sendVerifyTv = v.findViewById(R.id.send_verify_btn_tv);
        emailEdit = v.findViewById(R.id.email_need_input_edit);
        verifyEdit = v.findViewById(R.id.verify_need_input_edit);
        confirm = v.findViewById(R.id.confirm_btn_tv);
        backBtn = v.findViewById(R.id.bind_email_linear_layout_back);

        sendVerifyTv.setOnClickListener(this);
        confirm.setOnClickListener(this);
        backBtn.setOnClickListener(this);

        // Cached so the request callbacks and the timer use the activity captured when the view
        // was built.
        mActivity = getActivity();
        // No initial setConfirmStates call is made, so the confirm button starts in whatever state
        // the layout gives it until a field changes.
        setEvent();
    }

    @Override
    public void onClick(View v) {
        // Every button here is guarded by ViewUtil.isFastClick, so a repeated fast tap is ignored.
        if (v == sendVerifyTv) {
            //防快速点击
            if (!ViewUtil.isFastClick()) {
                sendVerifyCode();
            }
        } else if (v == confirm) {
            //防快速点击
            if (!ViewUtil.isFastClick()) {
                confirm();
            }
        } else if (v == backBtn) {
            //防快速点击
            if (!ViewUtil.isFastClick()) {
                if(sdkDialog!=null){
                    sdkDialog.replaceFragment(0);
                }
                if(porSdkDialog!=null){
                    porSdkDialog.replaceFragment(0);
                }
            }
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        String email = emailEdit.getText().toString().trim();
        // The address is checked before the loading dialog starts, so a bad address only shows a
        // toast and sends nothing.
        if (!VerifyFormatUtil.verifyEmail(email)) {
            CHToast.show(mActivity, ViewUtil.getString(mActivity, "string_please_input_correct_email_format_2"));
            return;
        }
        // Started here and stopped in both callbacks, so it closes whether the request succeeds or
        // fails.
        LoadingDialog.start(mActivity);
        //发送邮箱验证码
        EmailRequestApi.sendEmail(email, new IRequestListener<JSONObject>() {
            @Override
            public void success(JSONObject response) {
                LoadingDialog.stop();
                CHToast.show(mActivity, ViewUtil.getString(mActivity, "string_email_success_send_to_email_2"));
                // Only a successful send starts the cooldown; after a failure the send button
                // stays enabled for another try.
                showVerifyCodeBtn();
            }

            @Override
            public void failed(int code, String error) {
                LoadingDialog.stop();
                // The error text from the request is shown unchanged.
                CHToast.show(mActivity, error);
            }
        });
    }

    /**
     * 设置事件
     * 1.输入邮箱内容变化  2.输入验证码内容变化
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
                // The length is taken from the raw text, so a field holding only spaces counts as
                // filled here even though confirm trims it.
                if (s.length() > 0) {
                    isEmailInput = true;
                    // Example: with email "a" and an empty code, isEmailInput becomes true but
                    // confirm stays disabled; typing "1" into the code field then enables it.
                    if (isVerifyInput) {
                        setConfirmStates(true);
                    } else {
                        setConfirmStates(false);
                    }
                } else {
                    isEmailInput = false;
                    setConfirmStates(false);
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
                // Mirrors the email watcher, so the order in which the fields are filled does not
                // matter.
                if (s.length() > 0) {
                    isVerifyInput = true;
                    if (isEmailInput) {
                        setConfirmStates(true);
                    } else {
                        setConfirmStates(false);
                    }
                } else {
                    isVerifyInput = false;
                    setConfirmStates(false);
                }
            }
        });

    }

    /**
     * 确认按钮的状态
     */
    private void setConfirmStates(boolean is) {
        // The colour and the enabled flag are changed together, so the button's look matches
        // whether it accepts taps.
        if (is) {
            confirm.setTextColor(getActivity().getResources().getColor(R.color.ch_white));
        } else {
            confirm.setTextColor(getActivity().getResources().getColor(R.color.ch_white_50));
        }
        confirm.setEnabled(is);
    }

    private void showVerifyCodeBtn() {
        if (countDownTimer == null) {
            // Runs for 60 000 ms with a 1 000 ms tick; onTick shows whole seconds left, so 45 300
            // ms remaining displays "45s".
            countDownTimer = new CountDownTimer(1000 * 60, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    sendVerifyTv.setText(millisUntilFinished / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    // Restores the label, the clickable colour and the enabled state, so a new
                    // code can be requested.
                    sendVerifyTv.setText(ViewUtil.getString(mActivity, "string_send_verify_code_2"));
                    sendVerifyTv.setTextColor(mActivity.getResources().getColor(R.color.muu_color_tv_click));
                    sendVerifyTv.setEnabled(true);
                }
            };
        }
        // start() runs on every call, including on a reused timer; the button is greyed and
        // disabled right after, so it cannot be tapped during the countdown.
        countDownTimer.start();
        sendVerifyTv.setTextColor(mActivity.getResources().getColor(R.color.muu_color_unclick_gray));
        sendVerifyTv.setEnabled(false);
    }

    /**
     * 确认绑定邮箱
     */
    private void confirm() {
        String email = emailEdit.getText().toString().trim();
        // The code is trimmed but not format-checked here; the watchers only require the raw code
        // field to be non-empty.
        String verifyCode = verifyEdit.getText().toString().trim();
        if (!VerifyFormatUtil.verifyEmail(email)) {
            CHToast.show(mActivity, ViewUtil.getString(mActivity, "string_please_input_correct_email_format_2"));
            return;
        }
        LoadingDialog.start(mActivity);
        //绑定邮箱
        EmailRequestApi.boundEmail(email, verifyCode, new IRequestListener<JSONObject>() {
            @Override
            public void success(JSONObject response) {
                LoadingDialog.stop();
                // The bound flag is stored in SdkSession as "1" before navigating away.
                SdkSession.getInstance().setIsBoundEmail("1");
                // The host is asked for page 0 before the success toast is shown.
                if(sdkDialog!=null){
                    sdkDialog.replaceFragment(0);
                }
                if(porSdkDialog!=null){
                    porSdkDialog.replaceFragment(0);
                }
                CHToast.show(mActivity, ViewUtil.getString(mActivity, "string_bind_email_success_2"));
            }

            @Override
            public void failed(int code, String error) {
                // On failure the fragment stays open with both fields intact, so the user can
                // correct them and retry.
                LoadingDialog.stop();
                CHToast.show(mActivity, error);
            }
        });

    }
}
