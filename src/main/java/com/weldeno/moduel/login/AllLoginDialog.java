/*
 * Presents the main login choice dialog, picking a portrait or landscape layout from the session
 * orientation, and routes each button to a login path. Facebook, Google and guest logins start a
 * loading spinner and report back to this same dialog through its success and failed methods.
 * Those methods stop the spinner, update the shared SdkSession and pass the result to the
 * LoginCallBack via the base class. The account button hands over to NewLoginDialog instead, and
 * the privacy button opens a stored URL. Optional event logs are uploaded only when the
 * SP_UPLOAD_LOG preference equals 1.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.weldeno.base.MuuConsts;
import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.AccountVisitorLoginDialog;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.moduel.adjust.AdjustMgr;
import com.weldeno.moduel.firebase.FirebaseMgr;
import com.weldeno.moduel.init.MuuFloatClass;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.LogUtil;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.ViewUtil;
import com.weldeno.utils.WebviewUtils;
import com.rallero.api.LoginCallBack;

/**
 * Acts as its own click listener and as the request listener for guest, Facebook and Google
 * logins, so each such login ends in success or failed below.
 */
public class AllLoginDialog extends BaseLoginDialog implements View.OnClickListener, IRequestListener<String> {

    private LinearLayout fbLoginBtn;
    private LinearLayout googleLoginBtn;
    private LinearLayout guestLoginBtn;
    private LinearLayout accountLoginBtn;
    private TextView sdkVersionTv;
    private ConstraintLayout allLoginLayout;
    private TextView privacyPolicyBtn;

    public AllLoginDialog(Activity activity, LoginCallBack callback) {
        // The layout name is chosen before the base constructor runs: the portrait layout when the
        // session orientation is ORIENTATION_PORTRAIT, the landscape one otherwise.
        super(activity, callback, SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT ? "muu_all_login_por_dialog" : "muu_all_login_dialog");

        // Opening the dialog is logged only when the upload-log preference is exactly 1; the
        // default of 0 means nothing is uploaded.
        if (SpUtil.getInt(getContext(), MuuConsts.SP_UPLOAD_LOG, 0) == 1) {
            UserRequestApi.uploadGameLog(MuuConsts.LOG_LOGIN_DIALOG_OPEN, "", null);
        }
    }

    @Override
    protected void initDialog() {
        // Views are looked up by name and must exist in both the portrait and landscape layouts,
        // since each is used below without a null check.
        fbLoginBtn = (LinearLayout) getView("facebook_login_btn");
        googleLoginBtn = (LinearLayout) getView("google_login_btn");
        guestLoginBtn = (LinearLayout) getView("guest_login_btn");
        accountLoginBtn = (LinearLayout) getView("account_login_btn");
        sdkVersionTv = (TextView) getView("sdk_version_tv");
        allLoginLayout = (ConstraintLayout) getView("all_login_layout");
        privacyPolicyBtn = (TextView) getView("privacy_policy_btn");

        fbLoginBtn.setOnClickListener(this);
        googleLoginBtn.setOnClickListener(this);
        guestLoginBtn.setOnClickListener(this);
        accountLoginBtn.setOnClickListener(this);
        privacyPolicyBtn.setOnClickListener(this);

        setSDKVersion();

        // Google sign-in is initialised here, before the Google button can be clicked.
        GoogleLoginLogic.init(getActivity());

        // google login
        int google_login_type = SpUtil.getInt(getContext(), MuuConsts.SP_GOOGLE_LOGIN, 0);

        LogUtil.debugLog("google_login_type:" + google_login_type);
        // Only a stored value of 1 shows the Google button; the default 0 or any other value hides
        // it.
        if (google_login_type == 1) { // open
            googleLoginBtn.setVisibility(View.VISIBLE);
        } else { // close
            googleLoginBtn.setVisibility(View.GONE);
        }

        String sdkType = MetaDataUtil.getKey(session.getAppContext(),"SDK_TYPE");
        // SDK_TYPE is read from app metadata; the value "5" hides the guest option, and any other
        // value or a missing key shows it.
        if (TextUtils.equals(sdkType,"5")){//没有游客功能
            guestLoginBtn.setVisibility(View.GONE);
        }else {
            guestLoginBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == fbLoginBtn) {
            // Each branch is gated by isFastClick, so a rapid double tap does not start two
            // logins.
            if (!ViewUtil.isFastClick()) {
                fbLogin();
            }
        } else if (v == googleLoginBtn) {
            if (!ViewUtil.isFastClick()) {
                googleLogin();
            }
        } else if (v == guestLoginBtn) {
            if (!ViewUtil.isFastClick()) {
                guestLogin();
            }
        } else if (v == accountLoginBtn) {
            if (!ViewUtil.isFastClick()) {
                // This dialog is dismissed before NewLoginDialog opens, and it is passed to that
                // dialog as the third argument.
                dismiss();
                new NewLoginDialog(activity, callback, this).show();

                if (SpUtil.getInt(getActivity(), MuuConsts.SP_UPLOAD_LOG, 0) == 1) {
                    UserRequestApi.uploadGameLog(MuuConsts.LOG_ACCOUNT_LOGIN_BTN_CLICK, "", null);
                }
            }
        } else if (v == privacyPolicyBtn) {
            if (!ViewUtil.isFastClick()) {
                // The policy URL comes from preferences, with an empty string as the default.
                String privacyUrl = SpUtil.getString(getActivity(), MuuConsts.SP_FB_PRIVACY_POLICY, "");
                WebviewUtils.isOpenByBrowser(getActivity(), true, privacyUrl);
            }
        }
    }

    /**
     * Builds the label from the first three non-empty characters of the SDK version, separated by
     * dots; for "310" the result is "V3.1.0". split("") yields one string per character, and the
     * isEmpty check drops the leading empty entry that some Java versions produce.
     */
    private void setSDKVersion() {
        String sdkVersion = session.getSdkVersion();
        String[] arrays = sdkVersion.split("");
        StringBuffer version = new StringBuffer();
        version.append("V");
        if (arrays != null && arrays.length > 0) {
            int index = 0;
            for (int i = 0; i < arrays.length; i++) {
                if (TextUtils.isEmpty(arrays[i]))
                    continue;

                if (index < 3) {
                    version.append(arrays[i]);
                    ++index;
                    // The dot is skipped after the third character, so no trailing dot follows it.
                    if (index != 3) {
                        version.append(".");
                    }
                }
            }
            sdkVersionTv.setText(version);
        }
    }

    private void guestLogin() {
        if (SpUtil.getInt(getContext(), MuuConsts.SP_UPLOAD_LOG, 0) == 1) {
            UserRequestApi.uploadGameLog(MuuConsts.LOG_GUEST_BTN_CLICK, "", null);
        }
        // The spinner started here is stopped in success or failed, whichever the request ends in.
        LoadingDialog.start(activity);
        LoginRequestApi.loginGuest(this);
    }

    private void fbLogin() {
        if (SpUtil.getInt(getContext(), MuuConsts.SP_UPLOAD_LOG, 0) == 1) {
            UserRequestApi.uploadGameLog(MuuConsts.LOG_FB_BTN_CLICK, "", null);
        }
        LoadingDialog.start(activity);
        // Facebook login, like Google and guest login, uses this dialog as its listener and so
        // shares the same result handling.
        FbLogic.getInstance().click(activity, this);
    }

    private void googleLogin() {
        if (SpUtil.getInt(getContext(), MuuConsts.SP_UPLOAD_LOG, 0) == 1) {
            UserRequestApi.uploadGameLog(MuuConsts.LOG_GOOGLE_BTN_CLICK, "", null);
        }
        LoadingDialog.start(activity);
        GoogleLoginLogic.click(getActivity(), this);
    }

    @Override
    public void success(String response) {
        LoadingDialog.stop();
        dismiss();

        session.setLogin(true);

        MuuFloatClass.getInstance().showFloatWindow(getActivity(), session.getAccountType(), session.isBoundEmail(), false, callback);
        AdjustMgr.getInstance().loginEvent(session.getCurrentUserId());
        FirebaseMgr.getInstance().loginEvent(session.getAccountType());

        // Account type "2" marks a guest. Its counter defaults to 1, so the first guest login
        // stores 2 without a prompt. The second reads 2, shows the bind dialog and stores 3.
        if (session != null && TextUtils.equals(session.getAccountType(), "2")) {
            int count = SpUtil.getInt(activity, "muu_enter_game_count", 1);
            if (count > 1) {
                //访客登录两次弹出绑定界面
                new AccountVisitorLoginDialog(activity, callback).show();
            }
            SpUtil.putInt(activity, "muu_enter_game_count", count + 1);
        }

        // isBound is false only when both mobile and gift binding are set; it becomes the last
        // argument to callbackSuccess.
        boolean isBound = session == null || !(session.IsBindMobile() && session.IsBindGift());
        callbackSuccess(session.getUserName(), session.getCurrentUserId(), session.getToken(), isBound);

    }

    @Override
    public void failed(int errorCode, String errorMsg) {
        // Failure clears the login flag, shows the error message as a toast and forwards it; the
        // dialog stays open for another attempt.
        LoadingDialog.stop();
        session.setLogin(false);
        CHToast.show(activity, errorMsg);
        callbackFailed(errorMsg);
    }

}
