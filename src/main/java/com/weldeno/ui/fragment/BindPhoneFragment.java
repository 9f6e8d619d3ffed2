/*
 * Binds a mobile number in two steps: it sends a verification code to the typed number, then
 * submits the number together with the code. newInstance keeps the host dialog in static fields,
 * and both the back button and a successful bind ask that host for replaceFragment(0). Two
 * TextWatchers enable the confirm button only while both fields have text. A 60-second
 * CountDownTimer locks the send button after a code goes out. Requests go through EmailRequestApi,
 * with a LoadingDialog shown until either callback runs, and the country code comes from the
 * SDK_Language meta-data.
 */
package com.weldeno.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.email.EmailRequestApi;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.VerifyFormatUtil;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import org.json.JSONObject;

public class BindPhoneFragment extends Fragment implements View.OnClickListener{

    /**
     * Static, so the latest newInstance call decides the host for every instance; each branch
     * there nulls the other field.
     */
    private static CustomerSdkDialog sdkDialog;
    private static CustomerPorSdkDialog porSdkDialog;

    private TextView sendVerifyTv; //发送验证码
    private EditText mobileEdit;  // 手机号输入
    private EditText verifyEdit;  // 验证码输入

    /**
     * Created lazily on the first successful send and then reused; each start() restarts the full
     * countdown.
     */
    private CountDownTimer countDownTimer;  //倒计时
    private TextView confirm; //确认按钮

    /**
     * 手机号和验证码输入框是否有内容（输入状态改变检测）
     */
    private boolean isEmailInput;
    /**
     * Together with isEmailInput, which here tracks the mobile field, this flag decides the
     * confirm button's enabled state; both are written only by the watchers in setEvent.
     */
    private boolean isVerifyInput;

    private LinearLayout backBtn;

    private Activity mActivity;

    public static BindPhoneFragment newInstance(DialogFragment fragment) {
        // The portrait dialog type is checked first; an argument of neither type leaves both
        // static fields unchanged.
        if (fragment instanceof CustomerPorSdkDialog) {
            porSdkDialog = (CustomerPorSdkDialog) fragment;
            sdkDialog = null;
        } else if (fragment instanceof CustomerSdkDialog) {
            sdkDialog = (CustomerSdkDialog) fragment;
            porSdkDialog = null;
        }
        return new BindPhoneFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The stored session orientation is compared with
        // ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; any other value gets the landscape layout.
        View inflate = inflater.inflate(SdkSession.getInstance().getOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ?
                R.layout.muu_fragment_bind_phone_por : R.layout.muu_fragment_bind_phone, container, false);
        initFragment(inflate);
        return inflate;
    }

    /**
     * 初始化视图
     */
    private void initFragment(View v) {
        sendVerifyTv = v.findViewById(R.id.send_verify_btn_tv);
        mobileEdit = v.findViewById(R.id.mobile_need_input_edit);
        verifyEdit = v.findViewById(R.id.verify_need_input_edit);
        confirm = v.findViewById(R.id.confirm_btn_tv);
        backBtn = v.findViewById(R.id.bind_mobile_linear_layout_back);

        sendVerifyTv.setOnClickListener(this);
        confirm.setOnClickListener(this);
        backBtn.setOnClickListener(this);

        // Cached so the request callbacks and the timer use the activity captured when the view
        // was built.
        mActivity = getActivity();
        // No initial setConfirmStates call is made, so the confirm button starts in its layout
        // state until a field changes.
        setEvent();
    }

    /**
     * 设置事件
     * 1.输入手机号内容变化  2.输入验证码内容变化
     */
    private void setEvent() {
        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The raw length is used, so spaces alone count as input although confirm trims
                // the text.
                if (s.length() > 0) {
                    isEmailInput = true;
                    // Example: with number "9" and an empty code, confirm stays disabled; typing a
                    // code character then enables it.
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
                // Mirrors the mobile watcher, so the order in which the fields are filled does not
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
        if (is) {
            confirm.setTextColor(getActivity().getResources().getColor(R.color.ch_white));
        } else {
            confirm.setTextColor(getActivity().getResources().getColor(R.color.ch_white_50));
        }
        // The enabled flag is set in the same call as the colour, so the look matches whether the
        // button accepts taps.
        confirm.setEnabled(is);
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
        String mobile = mobileEdit.getText().toString().trim();
        // An invalid number shows a toast and returns before the loading dialog or any request.
        if (!VerifyFormatUtil.verifyMobile(mobile)) {
            CHToast.show(mActivity, ViewUtil.getString(mActivity, "string_please_input_correct_email_format_2"));
            return;
        }
        // The country code starts as "84" and becomes "66" only when SDK_Language equals "th";
        // TextUtils.equals returns false for a missing key, so that case keeps "84".
        String language = MetaDataUtil.getKey(mActivity, "SDK_Language");
        String countryCode = "84";
        if (TextUtils.equals(language, "th")) {
            countryCode = "66";
        }
        // Started here and stopped in both callbacks, so it closes whether the request succeeds or
        // fails.
        LoadingDialog.start(mActivity);
        //发送手机验证码
        EmailRequestApi.sendMobileCode(mobile, countryCode, new IRequestListener<JSONObject>() {
            @Override
            public void success(JSONObject response) {
                LoadingDialog.stop();
                CHToast.show(mActivity, ViewUtil.getString(mActivity, "string_send_mobile_code_success_4"));
                // Only a successful send starts the cooldown; after a failure the send button
                // stays enabled.
                showVerifyCodeBtn();
            }

            @Override
            public void failed(int code, String error) {
                LoadingDialog.stop();
                CHToast.show(mActivity, error);
            }
        });
    }

    private void showVerifyCodeBtn() {
        if (countDownTimer == null) {
            // Runs for 60 000 ms with a 1 000 ms tick; 12 700 ms remaining displays "12s", because
            // the division drops the fraction.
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
        // start() runs on every call, even on a reused timer; the button is greyed and disabled
        // right after, so it cannot be tapped during the countdown.
        countDownTimer.start();
        sendVerifyTv.setTextColor(mActivity.getResources().getColor(R.color.muu_color_unclick_gray));
        sendVerifyTv.setEnabled(false);
    }

    /**
     * 确认绑定手机号
     */
    private void confirm() {
        String mobile = mobileEdit.getText().toString().trim();
        // The code is trimmed but not format-checked here; unlike sendVerifyCode, no country code
        // is passed with the bind request.
        String verifyCode = verifyEdit.getText().toString().trim();
        if (!VerifyFormatUtil.verifyMobile(mobile)) {
            CHToast.show(mActivity, ViewUtil.getString(mActivity, "string_please_input_correct_email_format_2"));
            return;
        }
        LoadingDialog.start(mActivity);
        //绑定手机号
        EmailRequestApi.bindMobile(mobile, verifyCode, new IRequestListener<JSONObject>() {
            @Override
            public void success(JSONObject response) {
                LoadingDialog.stop();
                // The bound flag is stored in SdkSession as "1" before navigating away.
                SdkSession.getInstance().setIsBindMobile("1");
                // The host is asked for page 0 before the success toast is shown.
                if(sdkDialog!=null){
                    sdkDialog.replaceFragment(0);
                }
                if(porSdkDialog!=null){
                    porSdkDialog.replaceFragment(0);
                }
                CHToast.show(mActivity, ViewUtil.getString(mActivity, "string_bind_mobile_success_4"));
            }

            @Override
            public void failed(int code, String error) {
                // On failure the fragment stays open with both fields intact, so the user can
                // retry.
                LoadingDialog.stop();
                CHToast.show(mActivity, error);
            }
        });

    }
}
