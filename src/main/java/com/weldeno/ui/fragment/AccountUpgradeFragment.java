/*
 * Shows the user-center page where a guest upgrades to an email account, inside one of two host
 * dialogs. The static newInstance records which host is in use. Sending the code and upgrading are
 * delegated to AccountUpdateDialog, which runs the callbacks given here. A successful upgrade or
 * back cancels any running countdown and asks the host to show page 0.
 */
package com.weldeno.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldeno.moduel.account.AccountUpdateDialog;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

/**
 * User-center page that upgrades a guest account to an email account (tile 3).
 */
public class AccountUpgradeFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so the host recorded by the latest newInstance call applies to every instance.
     */
    private static CustomerSdkDialog sdkDialog;
    /**
     * At most one of the two static hosts is set at a time; newInstance clears the other.
     */
    private static CustomerPorSdkDialog porSdkDialog;

    private EditText emailEt, verifyEt, pwdEt, rePwdEt;
    private TextView sendCodeBtn, confirm;
    private LinearLayout backBtn;
    /**
     * Kept so the countdown can be cancelled when the page is left, which stops it from updating a
     * button that is no longer shown.
     */
    private CountDownTimer countDownTimer;
    private Activity mActivity;

    public static AccountUpgradeFragment newInstance(DialogFragment fragment) {
        // A fragment of any other type leaves both host fields as they were.
        if (fragment instanceof CustomerSdkDialog) {
            sdkDialog = (CustomerSdkDialog) fragment;
            porSdkDialog = null;
        } else if (fragment instanceof CustomerPorSdkDialog) {
            porSdkDialog = (CustomerPorSdkDialog) fragment;
            sdkDialog = null;
        }
        return new AccountUpgradeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.muu_account_upgrade, container, false);
        // Cached here so the click handlers below can use the activity.
        mActivity = getActivity();
        emailEt = v.findViewById(R.id.email_input_edit);
        verifyEt = v.findViewById(R.id.verify_input_edit);
        pwdEt = v.findViewById(R.id.pwd_input_edit);
        rePwdEt = v.findViewById(R.id.again_pwd_input_edit);
        sendCodeBtn = v.findViewById(R.id.reset_pwd_send_verify_tv);
        confirm = v.findViewById(R.id.comfirm_btn_tv);
        backBtn = v.findViewById(R.id.modify_pwd_linear_layout_back);
        sendCodeBtn.setOnClickListener(this);
        confirm.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // One guard covers all three buttons, back included.
        if (ViewUtil.isFastClick()) {
            return;
        }
        if (v == sendCodeBtn) {
            // The email is passed as trimmed text; the Runnable is what AccountUpdateDialog runs
            // to lock the send button.
            AccountUpdateDialog.sendCode(mActivity, emailEt.getText().toString().trim(), new Runnable() {
                @Override
                public void run() {
                    // lockSendButton receives the current timer and returns the one to keep, which
                    // is stored for backToGrid to cancel.
                    countDownTimer = AccountUpdateDialog.lockSendButton(mActivity, sendCodeBtn, countDownTimer);
                }
            });
        } else if (v == confirm) {
            // Arguments go in order email, password, repeated password, code, all trimmed; the
            // Runnable leaves this page.
            AccountUpdateDialog.upgrade(mActivity, emailEt.getText().toString().trim(), pwdEt.getText().toString().trim(),
                    rePwdEt.getText().toString().trim(), verifyEt.getText().toString().trim(), new Runnable() {
                        @Override
                        public void run() {
                            backToGrid();
                        }
                    });
        } else if (v == backBtn) {
            backToGrid();
        }
    }

    private void backToGrid() {
        // The timer is still null when no code was sent, so it is checked before cancel.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Both hosts are checked; newInstance leaves only one of them set.
        if (sdkDialog != null) {
            sdkDialog.replaceFragment(0);
        }
        if (porSdkDialog != null) {
            porSdkDialog.replaceFragment(0);
        }
    }
}
