/*
 * Dialog that binds a mobile number and then claims a binding reward for the given role and
 * server. Sending a code checks the number, picks a code value from the SDK language meta-data,
 * and on success starts a 60-second countdown. The countdown updates the button through Handler
 * messages. Two text watchers share flags so confirm is enabled only when both fields hold text.
 * Confirm binds the number and only then requests the reward, reporting the reward result to the
 * optional listener.
 */
package com.weldeno.moduel.account;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldeno.base.BaseDialog;
import com.weldeno.http.IRequestListener;
import com.weldeno.listener.OnBindGiftListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.email.EmailRequestApi;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.VerifyFormatUtil;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetBindingRewardDialog extends BaseDialog implements View.OnClickListener{

    private TextView sendVerifyTv,confirm;
    private EditText verifyEdit,mobileEdit;
    private LinearLayout backBtn;

    private CountDownTimer countDownTimer;
    /**
     * Despite its name, this flag tracks whether the mobile field is non-empty.
     */
    private boolean isEmailInput;
    private boolean isVerifyInput;

    /**
     * Role and server ids are used only for the reward request, after the mobile bind succeeds.
     */
    private String roleId;
    private String serviceId;


    private Activity mActivity;
    /**
     * May be null, and every call on it is guarded.
     */
    private OnBindGiftListener listener;

    public GetBindingRewardDialog(Activity activity,String roleId,String serviceId,OnBindGiftListener listener){
        super(activity,"muu_dialog_binding_reward");
        this.mActivity = activity;
        this.roleId = roleId;
        this.serviceId = serviceId;
        this.listener = listener;
    }

    @Override
    protected void initDialog() {
        sendVerifyTv=getView("send_verify_btn_tv");
        mobileEdit=getView("mobile_need_input_edit");
        verifyEdit=getView("verify_need_input_edit");
        confirm=getView("confirm_btn_tv");
        backBtn = getView("bind_mobile_linear_layout_back");
        sendVerifyTv.setOnClickListener(this);
        confirm.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        setEvent();
    }
    /**
     * Each watcher records its own field's state and enables confirm only when the other field is
     * also filled. Length is checked before trimming, so spaces count as input.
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

    /**
     * Send and confirm ignore rapid repeat taps, but the back control always dismisses.
     */
    @Override
    public void onClick(View v) {
        if(v==sendVerifyTv){
            if (!ViewUtil.isFastClick()) {
                sendVerifyCode();
            }

        }else if(v==confirm){
            if (!ViewUtil.isFastClick()) {
                confirm();
            }

        }else if(v==backBtn){
            dismiss();
        }
    }

    /**
     * The number is checked with verifyMobile, and a failure shows the
     * "string_please_input_correct_email_format_2" toast and sends nothing.
     */
    private void sendVerifyCode() {
        final String mobile = mobileEdit.getText().toString().trim();
        if (!VerifyFormatUtil.verifyMobile(mobile)) {
            CHToast.show(mActivity, ViewUtil.getString(mActivity,"string_please_input_correct_email_format_2"));
            return;
        }
        // The value defaults to "84" and becomes "66" only when SDK_Language equals "th". A
        // missing or different language keeps "84", since TextUtils.equals accepts null.
        String code = "84";
        String language = MetaDataUtil.getKey(this.activity, "SDK_Language");
        if (TextUtils.equals(language, "th")) {
            code = "66";
        }

        LoadingDialog.start(mActivity);
        EmailRequestApi.sendMobileCode(mobile, code, new IRequestListener<JSONObject>() {
            @Override
            public void success(JSONObject object) {
                LoadingDialog.stop();
                CHToast.show(mActivity, ViewUtil.getString(mActivity,"string_send_mobile_code_success_4"));
                // The countdown begins only after the server accepts the send request.
                showVerifyCodeBtn();
            }

            @Override
            public void failed(int code, String msg) {
                LoadingDialog.stop();
                CHToast.show(mActivity, msg);
            }
        });
    }

    /**
     * Built with the no-argument Handler constructor during dialog construction, so it runs on the
     * looper of the constructing thread. what 1 carries the remaining milliseconds as a Long and
     * shows whole seconds, so 42000 displays "42s". what 2 restores the label, the clickable color
     * and the enabled state.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Long time = (Long) msg.obj;
                    sendVerifyTv.setText(time / 1000 + "s");
                    break;
                case 2:
                    sendVerifyTv.setText(ViewUtil.getString(mActivity,"string_send_verify_code_2"));
                    sendVerifyTv.setTextColor(mActivity.getResources().getColor(R.color.muu_color_tv_click));
                    sendVerifyTv.setEnabled(true);
                    break;
            }
        }
    };

    /**
     * The timer is created once and reused. Calling start again restarts the full 60000 ms with
     * 1000 ms ticks. The button is greyed and disabled as soon as the countdown starts.
     */
    private void showVerifyCodeBtn() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Message message = new Message();
                    message.what = 1;
                    // The long is boxed into a Long here, which matches the cast in handleMessage.
                    message.obj = millisUntilFinished;
                    handler.sendMessage(message);
                }

                @Override
                public void onFinish() {
                    handler.sendEmptyMessage(2);
                }
            };
        }
        countDownTimer.start();
        sendVerifyTv.setTextColor(mActivity.getResources().getColor(R.color.muu_color_unclick_gray));
        sendVerifyTv.setEnabled(false);
    }

    /**
     * The bind and reward requests are chained. The loading indicator stays up across both and is
     * stopped only in the reward callbacks or when the bind fails.
     */
    private void confirm() {
        String mobile = mobileEdit.getText().toString().trim();
        String verifyCode = verifyEdit.getText().toString().trim();
        if (!VerifyFormatUtil.verifyMobile(mobile)) {
            CHToast.show(mActivity, ViewUtil.getString(mActivity,"string_please_input_correct_email_format_2"));
            return;
        }
        LoadingDialog.start(mActivity);
        EmailRequestApi.bindMobile(mobile, verifyCode, new IRequestListener<JSONObject>() {
            @Override
            public void success(JSONObject object) {
                // The session is marked as mobile-bound before the reward request, so the flag
                // stays set even if the reward fails.
                SdkSession.getInstance().setIsBindMobile("1");
                UserRequestApi.getBindReward(roleId,serviceId, new IRequestListener<JSONArray>() {
                    @Override
                    public void success(JSONArray array) {
                        LoadingDialog.stop();
                        if(listener!=null){
                            listener.GiftReceiveSuccess();
                        }
                        CHToast.show(mActivity, ViewUtil.getString(mActivity,"string_bind_gift_get_success_4"));
                        dismiss();
                    }
                    // A reward failure still dismisses the dialog and passes the code and message
                    // to the listener. A bind failure instead leaves the dialog open for a retry.
                    @Override
                    public void failed(int code, String msg) {
                        LoadingDialog.stop();
                        CHToast.show(mActivity, msg);
                        if(listener!=null){
                            listener.GiftReceiveFailed(code,msg);
                        }
                        dismiss();
                    }
                });
            }

            @Override
            public void failed(int code, String msg) {
                LoadingDialog.stop();
                CHToast.show(mActivity, msg);
            }
        });
    }
}
