/*
 * Lets the signed-in user change their password inside an SDK dialog. Three text watchers keep the
 * submit button enabled only while the old, new and repeated fields are all non-empty. A tap on
 * the button runs local checks, then sends MD5 hashes of the old and new passwords to
 * UserRequestApi.modifyPwd. newInstance stores the host dialog in static fields and must be called
 * first, because the back button uses that dialog to return to page 0 through replaceFragment. The
 * three boolean flags are the only state the watchers share: each watcher writes its own flag and
 * reads the other two.
 */
package com.weldeno.ui.fragment;

import android.app.DialogFragment;
import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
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
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.CryptionUtil;
import com.weldeno.utils.VerifyFormatUtil;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModifyPwdFragment extends Fragment implements View.OnClickListener {

    private LinearLayout backBtn;
    private EditText oldPwdEt, newPwdEt, againPwdEt;
    private TextView modifyPwdBtn;

    /**
     * These are static, so they hold the dialog passed to the most recent newInstance call for
     * every instance of this fragment. After newInstance with either dialog type, at most one of
     * them is non-null.
     */
    private static CustomerSdkDialog sdkDialog;
    private static CustomerPorSdkDialog sdkPorDialog;

    /**
     * Each field's watcher sets its flag when that field's text is non-empty, and the button is
     * enabled only when all three are true. For example, old "a", new "b" and an empty repeat
     * field leave the button disabled.
     */
    private boolean isOldPwdInput, isNewPwdInput, isAgaginNewPwdInput;

    /**
     * Records which kind of host dialog opened this fragment and clears the other reference, so
     * the back handler calls replaceFragment on exactly one of them. A dialog of neither type
     * leaves both fields as they were.
     */
    public static ModifyPwdFragment newInstance(DialogFragment fragment) {
        if (fragment instanceof CustomerSdkDialog) {
            sdkDialog = ((CustomerSdkDialog) fragment);
            sdkPorDialog = null;
        } else if (fragment instanceof CustomerPorSdkDialog) {
            sdkPorDialog = ((CustomerPorSdkDialog) fragment);
            sdkDialog = null;
        }

        return new ModifyPwdFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.muu_fragment_modify_pwd, container, false);
        initFragment(view);

        return view;
    }

    private void initFragment(View view) {
        modifyPwdBtn = (TextView) view.findViewById(R.id.modify_pwd_btn_tv);

        oldPwdEt = (EditText) view.findViewById(R.id.old_pwd_input_edit);
        newPwdEt = (EditText) view.findViewById(R.id.new_pwd_input_edit);
        againPwdEt = (EditText) view.findViewById(R.id.again_pwd_input_edit);
        backBtn = (LinearLayout) view.findViewById(R.id.modify_pwd_linear_layout_back);
        // Password input types switch an EditText to a monospace typeface; resetting to DEFAULT
        // keeps these three fields in the regular font.
        oldPwdEt.setTypeface(Typeface.DEFAULT);
        newPwdEt.setTypeface(Typeface.DEFAULT);
        againPwdEt.setTypeface(Typeface.DEFAULT);

        modifyPwdBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);

        editEvent();
    }

    private void editEvent() {
        oldPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-evaluates the button from this field's new length and the flags
                // the other two watchers last stored. Emptying this field always disables the
                // button, whatever the others hold.
                if (s.length() > 0) {
                    isOldPwdInput = true;
                    if (isNewPwdInput && isAgaginNewPwdInput) {
                        modifyPwdBtn.setEnabled(true);
                    } else {
                        modifyPwdBtn.setEnabled(false);
                    }
                } else {
                    isOldPwdInput = false;
                    modifyPwdBtn.setEnabled(false);
                }
            }
        });

        newPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the old-password watcher, but here the new-password flag is set and the
                // other two flags are read.
                if (s.length() > 0) {
                    isNewPwdInput = true;
                    if (isOldPwdInput && isAgaginNewPwdInput) {
                        modifyPwdBtn.setEnabled(true);
                    } else {
                        modifyPwdBtn.setEnabled(false);
                    }
                } else {
                    isNewPwdInput = false;
                    modifyPwdBtn.setEnabled(false);
                }
            }
        });

        againPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the other two watchers for the repeated field; typing into the fields in
                // any order ends with the button enabled once all three hold text.
                if (s.length() > 0) {
                    isAgaginNewPwdInput = true;
                    if (isOldPwdInput && isNewPwdInput) {
                        modifyPwdBtn.setEnabled(true);
                    } else {
                        modifyPwdBtn.setEnabled(false);
                    }
                } else {
                    isAgaginNewPwdInput = false;
                    modifyPwdBtn.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == modifyPwdBtn) {
            // Returns early when ViewUtil.isFastClick() reports true, so a quick repeated tap does
            // not start a second request.
            if (ViewUtil.isFastClick()) return;

            // Leading and trailing spaces are trimmed before any check, so " abc12 " is validated,
            // compared and hashed as "abc12".
            String oldPwd = oldPwdEt.getText().toString().trim();
            String newPwd = newPwdEt.getText().toString().trim();
            String againPwd = againPwdEt.getText().toString().trim();

            // Both the new and the repeated value must pass verifyPassWord before the stricter
            // pattern below runs; a failure on either shows the length error.
            if (!VerifyFormatUtil.verifyPassWord(newPwd) || !VerifyFormatUtil.verifyPassWord(againPwd)) {
                CHToast.show(getActivity(), ViewUtil.getString(getActivity(), "string_password_need_length_error_2"));
                return;
            }

            // matches() requires the whole string to fit the pattern. "abc12" (five letters and
            // digits) passes, while "abc1" (four characters) and "abc!2" (contains a symbol) fail.
            // Only newPwd is tested here; againPwd is covered by the equality check that follows.
            Pattern p = Pattern.compile("[a-zA-Z0-9]{5,20}");
            Matcher m = p.matcher(newPwd);
            if (!m.matches()) { // 判断密码格式是否匹配 : 5~20位 数字+字母
                CHToast.show(getActivity(), ViewUtil.getString(getActivity(), "string_password_format_error_tips_2"));
                return;
            }

            // The order of the checks decides which message the user sees: format errors first,
            // then a mismatch between new and repeat, then reuse of the old password.
            if (!TextUtils.equals(newPwd, againPwd)) {
                CHToast.show(getActivity(), ViewUtil.getString(getActivity(), "string_new_pws_different_2"));
                return;
            }
            // The comparison runs before hashing, so it is the trimmed plain texts that must
            // differ.
            if (TextUtils.equals(oldPwd, newPwd)) {
                CHToast.show(getActivity(), ViewUtil.getString(getActivity(), "string_old_new_pwd_identical_2"));
                return;
            }

            // Both passwords are replaced by their MD5 hashes before the request, so only the
            // hashes are passed to UserRequestApi.
            oldPwd = CryptionUtil.encodeMd5(oldPwd);
            newPwd = CryptionUtil.encodeMd5(newPwd);
            // Both callbacks stop the loading dialog, so every response closes it.
            LoadingDialog.start(getActivity());
            UserRequestApi.modifyPwd(oldPwd, newPwd, new IRequestListener<Map<String, String>>() {
                @Override
                public void success(Map<String, String> map) {
                    LoadingDialog.stop();
                    // Clearing the fields fires each watcher with empty text, which resets all
                    // three flags and disables the button until the user types again.
                    oldPwdEt.setText("");
                    newPwdEt.setText("");
                    againPwdEt.setText("");
                    CHToast.show(getActivity(), ViewUtil.getString(getActivity(),"string_modify_password_success_2"));
                }

                @Override
                public void failed(int code, String msg) {
                    LoadingDialog.stop();
                    // The server's message is shown as it is; the error code is not used.
                    CHToast.show(getActivity(), msg);
                }
            });
        } else if (v == backBtn) {
            if (ViewUtil.isFastClick()) return;

            // The static references decide which dialog goes back to page 0; if neither is set,
            // the tap does nothing.
            if (sdkDialog != null) {
                sdkDialog.replaceFragment(0);
            }
            if (sdkPorDialog != null) {
                sdkPorDialog.replaceFragment(0);
            }
        }
    }
}
