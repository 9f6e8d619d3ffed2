/*
 * Drives a password-reset screen shown inside an SDK dialog: the account name is prefilled from
 * SdkSession, a verification code is requested by email or by mobile number, and the new password
 * is submitted with that code. Four TextWatchers keep one flag per input field, and the confirm
 * button is enabled only when all four fields are non-empty. send() starts a 60-second countdown
 * on the send button once the server accepts the request, while confirm() checks the input locally
 * before calling EmailRequestApi. On success or on back, the fragment calls replaceFragment(0) on
 * whichever host dialog newInstance registered, so newInstance must run before those paths.
 */
package com.weldeno.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldeno.base.MuuConsts;
import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.email.EmailRequestApi;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.CryptionUtil;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.VerifyFormatUtil;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ForgetPwdFragment extends Fragment implements View.OnClickListener {

    private EditText emailEt, verifyEt, newPwdEt, reNewPwdEt;
    private TextView sendCodeBtn, confirm;
    private LinearLayout backBtn,tabLinearLayout;
    private ImageView forgetLogoImg,accountIconImg;
    /**
     * Built lazily by showVerifyCodeBtn and then reused; closeDownTimer cancels it and sets it
     * back to null.
     */
    private CountDownTimer countDownTimer;
    /**
     * Static, so every instance shares these; newInstance leaves at most one of the two non-null,
     * and the latest call overrides earlier ones.
     */
    private static CustomerSdkDialog sdkDialog;
    private static CustomerPorSdkDialog sdkPorDialog;
    private Activity mActivity;
    /**
     * One flag per input field, each set only by that field's watcher; confirm is enabled only
     * while all four are true.
     */
    private Boolean isEmailInput = false;
    private Boolean isVerifyInput = false;
    private Boolean isNewPwdInput = false;
    private Boolean isReNewPwdInput = false;
    /**
     * Selects the email or mobile request path in send() and confirm(); only setUserName writes
     * it, so it stays false unless the account type is "1".
     */
    private boolean isEmailAccount;
    private TextView emailTitleBtn,mobileTitleBtn;

    /**
     * Records the host dialog in the static fields before creating the fragment; if the argument
     * is neither dialog type, both fields keep whatever they held before.
     */
    public static ForgetPwdFragment newInstance(DialogFragment dialogFragment) {
        if( dialogFragment instanceof CustomerSdkDialog){
            sdkDialog = (CustomerSdkDialog)dialogFragment;
            sdkPorDialog = null;
        } else if( dialogFragment instanceof CustomerPorSdkDialog){
            sdkPorDialog = (CustomerPorSdkDialog)dialogFragment;
            sdkDialog = null;
        }
        return new ForgetPwdFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout follows the orientation stored in SdkSession, not the view's own
        // configuration; both layouts must contain every id looked up in initFragment, since no
        // null checks follow.
        View view = inflater.inflate(SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT ? R.layout.muu_fragment_forget_pwd_por : R.layout.muu_fragment_forget_pwd, container, false);
        initFragment(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mActivity is used for toasts, the loading dialog and setViewEnable, so those paths rely
        // on the fragment having been attached first.
        mActivity = activity;
    }

    private void initFragment(View view) {
        emailEt = (EditText) view.findViewById(R.id.email_input_edit);
        verifyEt = (EditText) view.findViewById(R.id.verify_input_edit);
        newPwdEt = (EditText) view.findViewById(R.id.pwd_input_edit);
        reNewPwdEt = (EditText) view.findViewById(R.id.again_pwd_input_edit);
        sendCodeBtn = (TextView) view.findViewById(R.id.reset_pwd_send_verify_tv);
        confirm = (TextView) view.findViewById(R.id.comfirm_btn_tv);
        backBtn = (LinearLayout) view.findViewById(R.id.modify_pwd_linear_layout_back);
        forgetLogoImg = (ImageView) view.findViewById(R.id.dialog_register_logo_img);
        emailTitleBtn = (TextView) view.findViewById(R.id.email_forget_title_tv);
        mobileTitleBtn = (TextView) view.findViewById(R.id.mobile_forget_title_tv);
        tabLinearLayout  = (LinearLayout) view.findViewById(R.id.forget_linearLayout);
        accountIconImg = (ImageView) view.findViewById(R.id.forget_account_icon);
        // Password input types can render in a monospace face; resetting both fields to
        // Typeface.DEFAULT keeps them in the same face as the other inputs.
        newPwdEt.setTypeface(Typeface.DEFAULT);
        reNewPwdEt.setTypeface(Typeface.DEFAULT);


        sendCodeBtn.setOnClickListener(this);
        confirm.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        emailTitleBtn.setOnClickListener(this);
        mobileTitleBtn.setOnClickListener(this);

        // Watchers are registered before setUserName prefills emailEt, so the prefilled text fires
        // afterTextChanged and sets isEmailInput; swapping these two calls would leave that flag
        // false until the user edits the field.
        setEvent();
        String accountType = SdkSession.getInstance().getAccountType();
        setUserName(accountType);
    }

    private void setUserName(String accountType) {
        // Type "6" prefills the name and takes the mobile path, and type "1" takes the email path;
        // any other value leaves the field empty and isEmailAccount false, so the mobile path is
        // used.
        if (TextUtils.equals(accountType, "6")) {
            emailEt.setText(SdkSession.getInstance().getUserName());
            isEmailAccount = false;
            accountIconImg.setImageResource(R.drawable.muu_edit_mobile_icon);
        } else if (TextUtils.equals(accountType, "1")) {
            emailEt.setText(SdkSession.getInstance().getUserName());
            isEmailAccount = true;
            accountIconImg.setImageResource(R.drawable.muu_email_edit_icon);
        }
    }


    private void setEvent() {
        emailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For example, with code and both password fields already filled, typing the first
                // character of the account enables confirm, and deleting the last character
                // disables it whatever the other flags hold.
                if (editable.length() > 0) {
                    isEmailInput = true;
                    if (isVerifyInput && isNewPwdInput && isReNewPwdInput) {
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
        // The other three watchers follow the same rule, each updating its own flag and then
        // checking the remaining three.
        verifyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    isVerifyInput = true;
                    if (isEmailInput && isNewPwdInput && isReNewPwdInput) {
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
        newPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    isNewPwdInput = true;
                    if (isEmailInput && isVerifyInput && isReNewPwdInput) {
                        setConfirmStates(true);
                    } else {
                        setConfirmStates(false);
                    }
                } else {
                    isNewPwdInput = false;
                    setConfirmStates(false);
                }
            }
        });
        reNewPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    isReNewPwdInput = true;
                    if (isEmailInput && isVerifyInput && isNewPwdInput) {
                        setConfirmStates(true);
                    } else {
                        setConfirmStates(false);
                    }
                } else {
                    isReNewPwdInput = false;
                    setConfirmStates(false);
                }
            }
        });

    }

    /**
     * Colour and enabled state change together, so the dimmed ch_white_50 text always marks a
     * button that ignores taps; this uses getActivity(), not mActivity.
     */
    private void setConfirmStates(boolean states) {
        if (states) {
            confirm.setTextColor(getActivity().getResources().getColor(R.color.ch_white));
        } else {
            confirm.setTextColor(getActivity().getResources().getColor(R.color.ch_white_50));
        }
        confirm.setEnabled(states);
    }

    private void confirm() {
        String email = emailEt.getText().toString().trim();
        String code = verifyEt.getText().toString().trim();
        String pwd = newPwdEt.getText().toString().trim();
        String repwd = reNewPwdEt.getText().toString().trim();
        String strPwd = "[a-zA-Z0-9]{5,20}";

        // Checks run in order: matching entries, then VerifyFormatUtil, then the local pattern, so
        // only the first failing rule is shown to the user.
        if (!TextUtils.equals(pwd,repwd)) {
            CHToast.show(mActivity, ViewUtil.getString(mActivity, "string_new_pws_different_2"));
            return;
        }

        if (!VerifyFormatUtil.verifyPassWord(pwd)) {  // 检验用户密码
            CHToast.show(mActivity, ViewUtil.getString(mActivity, "string_password_need_length_error_2"));
            return;
        }

        // The whole trimmed password must be 5 to 20 ASCII letters or digits: "abc12" passes,
        // "abcd" is too short, "abc_12" fails on the underscore, and " abc12 " passes because trim
        // removed the spaces.
        Pattern pattern2 = Pattern.compile(strPwd);
        Matcher matcher2 = pattern2.matcher(pwd);
        if (!matcher2.matches()) {
            CHToast.show(mActivity, ViewUtil.getString(mActivity, "string_password_format_error_tips_2"));
            return;
        }

        // Only the email path checks the account format here; the mobile path relies on the field
        // being non-empty, which the confirm button's enabled state already requires.
        if (isEmailAccount) {
            if (!VerifyFormatUtil.verifyEmail(email)) {  // 检验用户邮箱
                CHToast.show(mActivity, ViewUtil.getString(mActivity, "string_please_input_correct_email_format_2"));
                return;
            }
            LoadingDialog.start(mActivity);
            // The server receives the output of CryptionUtil.encodeMd5 rather than the typed
            // password, while the code is sent as trimmed text.
            EmailRequestApi.modifyPwd(email, code, CryptionUtil.encodeMd5(pwd), new IRequestListener<JSONObject>() {
                @Override
                public void success(JSONObject value) {
                    LoadingDialog.stop();
                    // The countdown is cancelled before leaving, so no tick can reach this
                    // fragment's views after the dialog switches to fragment 0.
                    closeDownTimer();
                    if(sdkDialog != null){
                        sdkDialog.replaceFragment(0);
                    }
                    if(sdkPorDialog != null){
                        sdkPorDialog.replaceFragment(0);
                    }

                    CHToast.show(mActivity, ViewUtil.getString(mActivity, "string_modify_password_success_2"));
                }

                @Override
                public void failed(int code, String msg) {
                    // Both callbacks stop the loading dialog, so it closes whether or not the
                    // request succeeds; the server's message is shown unchanged.
                    LoadingDialog.stop();
                    CHToast.show(mActivity, msg);
                }
            });
        } else {
            LoadingDialog.start(mActivity);
            // The country code comes from the value last stored under SP_LAST_LOGIN_CC and falls
            // back to "84" when nothing has been stored.
            EmailRequestApi.forgetMobilePassword(email, SpUtil.getString(getActivity(), MuuConsts.SP_LAST_LOGIN_CC, "84"), code, CryptionUtil.encodeMd5(pwd), new IRequestListener<JSONObject>() {
                @Override
                public void success(JSONObject value) {
                    LoadingDialog.stop();
                    closeDownTimer();
                    if(sdkDialog != null){
                        sdkDialog.replaceFragment(0);
                    }
                    if(sdkPorDialog != null){
                        sdkPorDialog.replaceFragment(0);
                    }


                    CHToast.show(mActivity, ViewUtil.getString(mActivity, "string_modify_password_success_2"));
                }

                @Override
                public void failed(int code, String msg) {
                    LoadingDialog.stop();
                    CHToast.show(mActivity, msg);
                }
            });
        }
    }

    private void send() {
        String email = emailEt.getText().toString().trim();
        if (isEmailAccount) {
            if (!VerifyFormatUtil.verifyEmail(email)) {  // 检验用户邮箱
                CHToast.show(mActivity, ViewUtil.getString(mActivity, "string_please_input_correct_email_format_2"));
                return;
            }
            LoadingDialog.start(mActivity);
            EmailRequestApi.sendCode(email, new IRequestListener<Map<String, String>>() {
                @Override
                public void success(Map<String, String> value) {
                    LoadingDialog.stop();
                    CHToast.show(mActivity, ViewUtil.getString(mActivity, "string_email_success_send_to_email_2"));
                    // The countdown starts only after the server accepts; on failure the send
                    // button stays enabled so the user can retry at once.
                    showVerifyCodeBtn();
                }

                @Override
                public void failed(int code, String msg) {
                    LoadingDialog.stop();
                    CHToast.show(mActivity, msg);
                }
            });
        } else {
            // For mobile accounts only emptiness is checked here; any other validation of the
            // number is left to the server.
            if (TextUtils.isEmpty(email)) {
                CHToast.show(mActivity, ViewUtil.getString(mActivity, "string_please_input_mobile_4"));
                return;
            }
            LoadingDialog.start(mActivity);
            // The first argument "2" is passed as is, and the country code is read the same way as
            // in confirm().
            EmailRequestApi.sendMobileRegisterCode("2", email, SpUtil.getString(getActivity(), MuuConsts.SP_LAST_LOGIN_CC,"84"), new IRequestListener<Map<String, String>>() {
                @Override
                public void success(Map<String, String> value) {
                    LoadingDialog.stop();
                    CHToast.show(mActivity, ViewUtil.getString(mActivity, "string_mobile_register_sendcode_tips_4"));
                    showVerifyCodeBtn();
                }

                @Override
                public void failed(int code, String msg) {
                    LoadingDialog.stop();
                    CHToast.show(mActivity, msg);
                }
            });
        }

    }

    private void showVerifyCodeBtn() {
        if (countDownTimer == null) {
            // Counts down 60 000 ms in steps of 1 000 ms; onFinish restores the send label and
            // re-enables the button.
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division drops the fraction: 42 700 ms left shows "42s".
                    sendCodeBtn.setText(millisUntilFinished / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    sendCodeBtn.setText(ViewUtil.getString(mActivity, "string_send_2"));
                    setViewEnable(sendCodeBtn, true);
                }
            };
        }
        // Calling start() on the reused timer restarts it from the full 60 seconds; disabling the
        // button right after blocks another send until onFinish.
        countDownTimer.start();
        setViewEnable(sendCodeBtn, false);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity, and each action is skipped whenever ViewUtil.isFastClick
        // reports a rapid repeat tap.
        if (view == sendCodeBtn) {
            if (!ViewUtil.isFastClick()) {
                send();
            }
        } else if (view == confirm) {
            if (!ViewUtil.isFastClick()) {
                confirm();
            }
        } else if (view == backBtn) {
            // The countdown is cancelled before the fast-click check, so it stops even when a
            // rapid tap skips the navigation.
            closeDownTimer();
            if (!ViewUtil.isFastClick()) {
                if(sdkDialog != null){
                    sdkDialog.replaceFragment(0);
                }
                if(sdkPorDialog != null){
                    sdkPorDialog.replaceFragment(0);
                }
            }
        }
    }

    /**
     * Does nothing when no timer exists; setting the field to null makes the next
     * showVerifyCodeBtn build a fresh timer.
     */
    private void closeDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The change is posted through runOnUiThread, so timer or network callbacks can call this; the
     * view is cast to TextView and must be one.
     */
    private void setViewEnable(final View view, final boolean enable) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (enable) {
                    ((TextView)view).setTextColor(mActivity.getResources().getColor(R.color.muu_color_tv_click));
                } else {
                    ((TextView)view).setTextColor(mActivity.getResources().getColor(R.color.muu_color_unclick_gray));
                }
                view.setEnabled(enable);
            }
        });
    }
}
