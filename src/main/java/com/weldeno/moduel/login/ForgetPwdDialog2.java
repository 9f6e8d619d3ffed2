/*
 * Runs a password-reset dialog with two modes, email or mobile number, and it returns to the
 * parent dialog when it closes. Both modes share one account field, one code field and two
 * password fields. The tab choice sets registerType, and send() and confirm() read it to pick the
 * email or mobile request. Four input flags, kept by text watchers, enable the confirm button only
 * when every field is non-empty. A successful code send starts a reusable countdown that keeps the
 * send button disabled. Every way out of the dialog cancels that countdown before showing the
 * parent again.
 */
package com.weldeno.moduel.login;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.weldeno.base.BaseDialog;
import com.weldeno.base.MuuConsts;
import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.moduel.email.EmailRequestApi;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.CryptionUtil;
import com.weldeno.utils.LanguageUtils;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.VerifyFormatUtil;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ForgetPwdDialog2 extends BaseDialog implements View.OnClickListener {
    /**
     * Holds the email address in email mode and the phone number in mobile mode; setTitleCheck
     * switches its hint and input type.
     */
    private EditText emailEt;
    private EditText verifyEt;
    private EditText newPwdEt;
    private EditText reNewPwdEt;
    private TextView sendCodeBtn;
    private TextView confirm;
    /**
     * Created lazily by showVerifyCodeBtn and set back to null by closeDownTimer, so after a close
     * the next successful send builds a new timer.
     */
    private CountDownTimer countDownTimer;

    /**
     * One flag per input field, true while that field holds at least one character; each text
     * watcher reads the other three to decide the confirm button's state.
     */
    private Boolean isEmailInput = false;
    private Boolean isVerifyInput = false;
    private Boolean isNewPwdInput = false;
    private Boolean isReNewPwdInput = false;

    private LinearLayout backBtn;
    private TextView mobileTitleBtn;
    private TextView emailTitleBtn;
    private ImageView forgetLogoImg;
    private LinearLayout tabLinearLayout;//切换选项那一块布局
    private ImageView accountIconImg;
    private Spinner areaCodeSpinner;

    /**
     * Receives the dialog's activity in the constructor and is shown again whenever this dialog
     * closes, whether by success, the back control or the system back action.
     */
    private IDialogAction parentDialog;

    private int registerType; //1邮箱注册.2手机号注册

    /**
     * Country code without its leading plus sign, filled in by the spinner listener; it is sent
     * only by the mobile-mode requests.
     */
    private String ccCode;//国家代码
    /**
     * Raw codes for the spinner; initSpiner copies them into realAreaCodeList, and that copy is
     * what the adapter shows.
     */
    private String[] areaCodeList = {"+84"};
    private String[] realAreaCodeList;
    private LinearLayout spinnerLayout;

    public ForgetPwdDialog2(IDialogAction parentDialog) {
        // The layout resource name is chosen by the session orientation: the "_por_" layout for
        // portrait, the landscape one otherwise.
        super(parentDialog.getActivity(), SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT ? "ch_forget_pwd_por_dialog" : "ch_forget_pwd_dialog");
        this.parentDialog = parentDialog;

        // Every uploadGameLog call in this dialog sits behind this same check, so logs are sent
        // only while the stored SP_UPLOAD_LOG value is 1.
        if (SpUtil.getInt(getActivity(), MuuConsts.SP_UPLOAD_LOG, 0) == 1) {
            UserRequestApi.uploadGameLog(MuuConsts.LOG_FORGET_EMIAL_DIALOG, "", null);
        }
    }


    @Override
    protected void initDialog() {
        emailEt = (EditText) getView("email_input_edit");
        verifyEt = (EditText) getView("verify_input_edit");
        newPwdEt = (EditText) getView("pwd_input_edit");
        reNewPwdEt = (EditText) getView("again_pwd_input_edit");

        sendCodeBtn = (TextView) getView("reset_pwd_send_verify_tv");
        confirm = (TextView) getView("comfirm_btn_tv");
        backBtn = (LinearLayout) getView("forget_pwd_linear_layout_back");
        forgetLogoImg = (ImageView) getView("dialog_register_logo_img");
        emailTitleBtn = (TextView) getView("email_forget_title_tv");
        mobileTitleBtn = (TextView) getView("mobile_forget_title_tv");
        tabLinearLayout = (LinearLayout) getView("forget_linearLayout");
        accountIconImg = (ImageView) getView("forget_account_icon");
        areaCodeSpinner = (Spinner) getView("login_phone_spiner");
        spinnerLayout = (LinearLayout) getView("login_phone_spiner_layout");

        // Password fields can switch to a monospace face when given a password input type; setting
        // DEFAULT here makes them match the other inputs.
        newPwdEt.setTypeface(Typeface.DEFAULT);
        reNewPwdEt.setTypeface(Typeface.DEFAULT);

        sendCodeBtn.setOnClickListener(this);
        confirm.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        emailTitleBtn.setOnClickListener(this);
        mobileTitleBtn.setOnClickListener(this);
        // The watchers must be attached before setTitleCheck runs, because clearing the fields
        // there is what drives the flags and the confirm button into their starting state.
        setEvent();

        // Opens in email mode: registerType becomes 1, the spinner is hidden and the account field
        // takes text input.
        setTitleCheck(true);
        initSpiner();
        String sdkType = MetaDataUtil.getKey(activity, "SDK_TYPE");
        String sdkArraignMent = MetaDataUtil.getKey(activity, "SDK_Arraignment");
        // An SDK_TYPE of "2" shows the logo and hides the email/mobile tabs. INVISIBLE keeps the
        // tab row's space in the layout, so the dialog stays in email mode.
        if (TextUtils.equals(sdkType, "2")) {
            forgetLogoImg.setVisibility(View.VISIBLE);
            tabLinearLayout.setVisibility(View.INVISIBLE);
        }
        // SDK_Arraignment picks the logo drawable: "true" or "1" gives the first, "2" the third,
        // and any other value, missing included, the second.
        if (TextUtils.equals(sdkArraignMent, "true") || TextUtils.equals(sdkArraignMent, "1")) {
            forgetLogoImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.ch_float_logo_img));
        } else if (TextUtils.equals(sdkArraignMent, "2")) {
            forgetLogoImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.ch_float_logo_img_3));
        } else {
            forgetLogoImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.ch_float_logo_img_2));
        }
    }

    /**
     * Builds realAreaCodeList from areaCodeList and binds it to the spinner. When the list has
     * more than one entry, the code tied to the system language is moved to the front, so the
     * spinner's first item matches the device language.
     */
    private void initSpiner() {
        if (areaCodeList != null && areaCodeList.length > 1) {
            realAreaCodeList = new String[areaCodeList.length];
            String checkAreaCode = null;
            String language = LanguageUtils.getSystemPreferredLanguage().getLanguage();
            // Maps the language to a preferred code. For example, with language "zh" and a list
            // {"+84","+86"}, the loop puts "+86" first and then copies the rest in order, giving
            // {"+86","+84"}.
            if (TextUtils.equals(language, "vi")) {
                checkAreaCode = "+84";
            } else if (TextUtils.equals(language, "zh")) {
                checkAreaCode = "+86";
            } else if (TextUtils.equals(language, "in")) {
                checkAreaCode = "+66";
            }
            if (!TextUtils.isEmpty(checkAreaCode)) {
                realAreaCodeList[0] = checkAreaCode;
                int index = 0;
                for (int i = 0; i < areaCodeList.length; i++) {
                    if (!TextUtils.equals(areaCodeList[i], checkAreaCode)) {
                        // Pre-increment leaves slot 0 for the preferred code, so the other codes
                        // fill slots 1, 2 and so on in their original order.
                        realAreaCodeList[++index] = areaCodeList[i];
                    }
                }
            } else {
                // If the language has no preferred code, the list is copied unchanged.
                for (int i = 0; i < areaCodeList.length; i++) {
                    realAreaCodeList[i] = areaCodeList[i];
                }
            }
        } else if (areaCodeList.length == 1) {
            realAreaCodeList = new String[areaCodeList.length];
            realAreaCodeList[0] = areaCodeList[0];
        }
        final ArrayAdapter arrayAdapter = new ArrayAdapter(activity, R.layout.muu_area_code_spinner_bg, realAreaCodeList);
        arrayAdapter.setDropDownViewResource(R.layout.muu_area_code_spinner_bg);
        areaCodeSpinner.setAdapter(arrayAdapter);
        areaCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String temp = (String) arrayAdapter.getItem(position);
                if (!TextUtils.isEmpty(temp)) {
                    // Drops the first character, the plus sign, so "+84" is stored as "84".
                    ccCode = temp.substring(1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Attaches the same logic to all four fields. A field going non-empty sets its flag and
     * enables confirm only if the other three flags are already set; a field going empty clears
     * its flag and always disables confirm.
     */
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
                if (editable.length() > 0) {
                    isEmailInput = true;
                    // Example: email, code and new password are filled and the repeat field is
                    // empty. Typing here keeps confirm disabled until the repeat field also gets a
                    // character.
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
     * Changes both the look and the state of the button: full white and enabled, or 50% white and
     * disabled, so clicks are ignored while any field is empty.
     */
    private void setConfirmStates(boolean flag) {
        if (flag) {
            confirm.setTextColor(getActivity().getResources().getColor(R.color.ch_white));
        } else {
            confirm.setTextColor(getActivity().getResources().getColor(R.color.ch_white_50));
        }
        confirm.setEnabled(flag);
    }

    /**
     * Checks the inputs on the device in a fixed order and shows the first failure as a toast. The
     * passwords must match, then pass VerifyFormatUtil.verifyPassWord, then the 5–20 alphanumeric
     * pattern. Only after that does it send the reset request that fits the current mode.
     */
    private void confirm() {
        // Every value is trimmed, so spaces at either end are not counted in the equality check or
        // in the length pattern.
        String email = emailEt.getText().toString().trim();
        String verify = verifyEt.getText().toString().trim();
        String newPwd = newPwdEt.getText().toString().trim();
        String reNewPwd = reNewPwdEt.getText().toString().trim();

        if (!TextUtils.equals(newPwd, reNewPwd)) {
            CHToast.show(activity, getString("string_new_pws_different_2"));
            return;
        }
        if (!VerifyFormatUtil.verifyPassWord(newPwd)) {
            CHToast.show(activity, getString("string_password_need_length_error_2"));
            return;
        }
        // matches() tests the whole string. For example, "abc12" passes, while "abcd" (four
        // characters) and "abc_12" (underscore) fail.
        String pwdPattern = "[a-zA-Z0-9]{5,20}";
        Pattern pwdPatternObject = Pattern.compile(pwdPattern);
        Matcher pwdMatcher = pwdPatternObject.matcher(newPwd);
        if (!pwdMatcher.matches()) {
            CHToast.show(activity, getString("string_password_format_error_tips_2"));
            return;
        }
        // Only email mode checks the account format here; mobile mode sends the number as typed,
        // since send() checked only that it was non-empty.
        if (registerType == 1) {
            if (!VerifyFormatUtil.verifyEmail(email)) {
                CHToast.show(activity, getString("string_please_input_correct_email_format_2"));
                return;
            }
            LoadingDialog.start(activity);
            // Sends the result of CryptionUtil.encodeMd5 instead of the plain new password; the
            // mobile branch does the same.
            EmailRequestApi.modifyPwd(email, verify, CryptionUtil.encodeMd5(newPwd), new IRequestListener<JSONObject>() {
                @Override
                public void success(JSONObject object) {
                    if (SpUtil.getInt(getActivity(), MuuConsts.SP_UPLOAD_LOG, 0) == 1) {
                        UserRequestApi.uploadGameLog(MuuConsts.LOG_EMAIL_FIND_RESULT_SUC, "", null);
                    }
                    LoadingDialog.stop();
                    // Cancels the countdown before dismissing, so a timer still running cannot
                    // update the send button of a closed dialog.
                    closeDownTimer();
                    ForgetPwdDialog2.this.dismiss();
                    parentDialog.show();
                    CHToast.show(activity, getString("string_reset_pwd_success_2"));
                }

                @Override
                public void failed(int errorCode, String msg) {
                    if (SpUtil.getInt(getActivity(), MuuConsts.SP_UPLOAD_LOG, 0) == 1) {
                        UserRequestApi.uploadGameLog(MuuConsts.LOG_EMAIL_FIND_RESULT_FAIL, errorCode + ":" + msg, null);
                    }
                    LoadingDialog.stop();
                    // On failure the dialog stays open with its inputs kept, and the message text
                    // from the server is shown as a toast.
                    CHToast.show(activity, msg);
                }
            });
        } else if (registerType == 2) {
            LoadingDialog.start(activity);

            // The mobile reset passes the phone number from the shared account field, together
            // with ccCode as set by the spinner.
            EmailRequestApi.forgetMobilePassword(email, ccCode, verify, CryptionUtil.encodeMd5(newPwd), new IRequestListener<JSONObject>() {
                @Override
                public void success(JSONObject object) {
                    if (SpUtil.getInt(getActivity(), MuuConsts.SP_UPLOAD_LOG, 0) == 1) {
                        UserRequestApi.uploadGameLog(MuuConsts.LOG_PHONE_FIND_RESULT_SUC, "", null);
                    }
                    LoadingDialog.stop();
                    closeDownTimer();
                    ForgetPwdDialog2.this.dismiss();
                    parentDialog.show();
                    CHToast.show(activity, getString("string_reset_pwd_success_2"));
                }

                @Override
                public void failed(int errorCode, String msg) {
                    if (SpUtil.getInt(getActivity(), MuuConsts.SP_UPLOAD_LOG, 0) == 1) {
                        UserRequestApi.uploadGameLog(MuuConsts.LOG_PHONE_FIND_RESULT_FAIL, errorCode + ":" + msg, null);
                    }
                    LoadingDialog.stop();
                    CHToast.show(activity, msg);
                }
            });
        }

    }

    /**
     * Asks the server to send a verification code. Email mode needs a valid email format; mobile
     * mode needs only a non-empty number. The countdown starts only if the request succeeds, so
     * after a failure the button stays usable for a retry.
     */
    private void send() {
        String email = emailEt.getText().toString().trim();
        if (registerType == 1) {
            if (!VerifyFormatUtil.verifyEmail(email)) {
                CHToast.show(activity, getString("string_please_input_correct_email_format_2"));
                return;
            }
        } else if (registerType == 2) {
            if (TextUtils.isEmpty(email)) {
                CHToast.show(activity, ViewUtil.getString(activity, "string_please_input_mobile_4"));
                return;
            }
        }

        // The loading dialog starts once for both modes, and each callback stops it whether the
        // request succeeded or failed.
        LoadingDialog.start(activity);
        if (registerType == 1) {
            if (SpUtil.getInt(getActivity(), MuuConsts.SP_UPLOAD_LOG, 0) == 1) {
                UserRequestApi.uploadGameLog(MuuConsts.LOG_EMAIL_SEND_CODE_BTN, "", null);
            }
            EmailRequestApi.sendCode(email, new IRequestListener<Map<String, String>>() {

                @Override
                public void success(Map<String, String> stringStringMap) {
                    if (SpUtil.getInt(getActivity(), MuuConsts.SP_UPLOAD_LOG, 0) == 1) {
                        UserRequestApi.uploadGameLog(MuuConsts.LOG_EMAIL_SEND_CODE_SUC, "", null);
                    }
                    LoadingDialog.stop();
                    CHToast.show(activity, getString("string_email_success_send_to_email_2"));
                    showVerifyCodeBtn();
                }

                @Override
                public void failed(int errorCode, String msg) {
                    if (SpUtil.getInt(getActivity(), MuuConsts.SP_UPLOAD_LOG, 0) == 1) {
                        UserRequestApi.uploadGameLog(MuuConsts.LOG_EMAIL_SEND_CODE_FAIL, errorCode + ":" + msg, null);
                    }
                    LoadingDialog.stop();
                    CHToast.show(activity, msg);
                }
            });
        } else if (registerType == 2) {
            if (SpUtil.getInt(getActivity(), MuuConsts.SP_UPLOAD_LOG, 0) == 1) {
                UserRequestApi.uploadGameLog(MuuConsts.LOG_PHONE_SEND_CODE_BTN, "", null);
            }
            // The first argument "2" goes along with the phone number and country code; the same
            // request is made for every mobile code send from this dialog.
            EmailRequestApi.sendMobileRegisterCode("2", email, ccCode, new IRequestListener<Map<String, String>>() {
                @Override
                public void success(Map<String, String> stringStringMap) {
                    if (SpUtil.getInt(getActivity(), MuuConsts.SP_UPLOAD_LOG, 0) == 1) {
                        UserRequestApi.uploadGameLog(MuuConsts.LOG_PHONE_SEND_CODE_SUC, "", null);
                    }
                    LoadingDialog.stop();
                    CHToast.show(activity, ViewUtil.getString(activity, "string_mobile_register_sendcode_tips_4"));
                    showVerifyCodeBtn();
                }

                @Override
                public void failed(int errorCode, String msg) {
                    if (SpUtil.getInt(getActivity(), MuuConsts.SP_UPLOAD_LOG, 0) == 1) {
                        UserRequestApi.uploadGameLog(MuuConsts.LOG_PHONE_SEND_CODE_FAIL, errorCode + ":" + msg, null);
                    }
                    LoadingDialog.stop();
                    CHToast.show(activity, msg);
                }
            });
        }
    }

    /**
     * Disables the send button and runs a 60-second countdown on it, ticking once a second. onTick
     * shows whole seconds left, so 42500 ms remaining reads "42s". onFinish restores the label and
     * enables the button again.
     */
    private void showVerifyCodeBtn() { //显示验证码对应的按钮之类
        // An existing timer is restarted, not rebuilt; start() begins the full 60 seconds again.
        if (countDownTimer == null) {
            int sendTime = 60;
            countDownTimer = new CountDownTimer(sendTime * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    sendCodeBtn.setText(l / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    sendCodeBtn.setText(getString("string_send_2"));
                    setViewEnable(sendCodeBtn, true);
                }
            };
        }

        countDownTimer.start();
        setViewEnable(sendCodeBtn, false);
    }


    @Override
    public void onClick(View view) {
        // Only send and confirm are guarded by ViewUtil.isFastClick, so a quick double tap cannot
        // fire two network requests. The back and tab controls act on every click.
        if (view == sendCodeBtn) {
            if (!ViewUtil.isFastClick()) {
                send();
            }
        } else if (view == confirm) {
            if (!ViewUtil.isFastClick()) {
                confirm();
            }
        } else if (view == backBtn) {
            closeDownTimer();
            this.dismiss();
            if (parentDialog != null) {
                parentDialog.show();
            }
        } else if (view == emailTitleBtn) {
            // Switching tabs clears all four fields, so values typed in one mode never carry over
            // into the other mode's request.
            setTitleCheck(true);
            if (SpUtil.getInt(getActivity(), MuuConsts.SP_UPLOAD_LOG, 0) == 1) {
                UserRequestApi.uploadGameLog(MuuConsts.LOG_FORGET_EMIAL_DIALOG, "", null);
            }
        } else if (view == mobileTitleBtn) {
            setTitleCheck(false);
            if (SpUtil.getInt(getActivity(), MuuConsts.SP_UPLOAD_LOG, 0) == 1) {
                UserRequestApi.uploadGameLog(MuuConsts.LOG_FORGET_PHONE_DIALOG, "", null);
            }
        }
    }

    @Override
    protected void handleBackAction() {
        closeDownTimer();
        this.dismiss();
        if (parentDialog != null) {
            parentDialog.show();
        }
    }

    /**
     * Cancels and forgets the timer. The null check keeps repeated calls harmless, because both
     * the success paths and the back paths call this.
     */
    private void closeDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Posts the change with runOnUiThread so the view is updated on the UI thread whichever thread
     * calls it. The view must be a TextView, since its text colour is set by cast.
     */
    private void setViewEnable(final View view, final boolean isEnable) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isEnable) {
                    ((TextView) view).setTextColor(getContext().getResources().getColor(R.color.muu_color_tv_click_2));
                } else {
                    ((TextView) view).setTextColor(getContext().getResources().getColor(R.color.ch_white_50));
                }
                view.setEnabled(isEnable);
            }
        });
    }

    /**
     * Resets the form and switches mode in one step. Clearing each field runs its text watcher,
     * which clears that field's flag and disables confirm. This happens at startup and on every
     * tab switch.
     */
    private void setTitleCheck(boolean isEmailCheck) {
        emailEt.setText("");
        newPwdEt.setText("");
        verifyEt.setText("");
        reNewPwdEt.setText("");
        if (isEmailCheck) {
            emailTitleBtn.setSelected(true);
            mobileTitleBtn.setSelected(false);
            accountIconImg.setVisibility(View.VISIBLE);
            spinnerLayout.setVisibility(View.GONE);
            emailEt.setHint(getString("string_please_input_your_email_2"));
            registerType = 1;
            // Email mode takes plain text input and hides the spinner, so ccCode is not used in
            // this mode.
            emailEt.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            emailTitleBtn.setSelected(false);
            mobileTitleBtn.setSelected(true);
            accountIconImg.setVisibility(View.GONE);
            spinnerLayout.setVisibility(View.VISIBLE);
            emailEt.setHint(getString("string_please_register_mobile_4"));
            registerType = 2;
            // Mobile mode shows the country-code spinner and limits the shared field to digits.
            emailEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }
}
