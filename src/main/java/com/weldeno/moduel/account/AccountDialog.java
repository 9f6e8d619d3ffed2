/*
 * Account-centre menu. The constructor keeps the account type, the email-bound flag and a login
 * callback. initDialog wires seven buttons to one click handler, and setAccount hides entries
 * according to the type. The personal, upgrade, bind-email, password and gift buttons each open a
 * child dialog; each one opens only when ViewUtil.isFastClick returns false. Logout dismisses the
 * menu, calls the logout API and exit, then hands a Runnable to SwitchAccountMgr.doSwitch, and
 * that Runnable reports accountLogout to the callback. hideEmailBind hides the bind-email entry on
 * request.
 */
package com.weldeno.moduel.account;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldeno.base.BaseDialog;
import com.weldeno.moduel.init.MuuFloatClass;
import com.weldeno.moduel.init.SwitchAccountMgr;
import com.weldeno.moduel.logout.LogoutRequestApi;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.LoginCallBack;

/**
 * 账户中心
 */
public class AccountDialog extends BaseDialog implements View.OnClickListener {

    private ImageView closeDialogBtn;
    private TextView personalBtn;
    private TextView updateBtn;
    private TextView bindEmailBtn;
    private TextView modifyPwd;
    private TextView logoutBtn;
    private TextView giftBtn;

    /**
     * Read only by setAccount, and only for types "1" and "3"; type "2" hides the bind entry
     * whatever this flag says.
     */
    private boolean isEmailBind;
    private String accountType;
    private Activity mActivity;

    /**
     * May be null: the logout Runnable checks it before calling accountLogout, but it is passed
     * unchecked to AccountUpdateDialog.
     */
    private LoginCallBack loginCallBack;

    public AccountDialog(Activity mActivity, String accountType, boolean isEmailBind, LoginCallBack loginCallBack) {
        super(mActivity, "ch_dialog_account");
        this.mActivity = mActivity;
        this.accountType = accountType;
        this.isEmailBind = isEmailBind;
        this.loginCallBack = loginCallBack;
    }


    @Override
    protected void initDialog() {
        closeDialogBtn = (ImageView) getView("account_dialog_close_btn");
        personalBtn = (TextView) getView("account_personal_btn_tv");
        updateBtn = (TextView) getView("account_update_btn_tv");
        bindEmailBtn = (TextView) getView("account_bind_email_btn_tv");
        modifyPwd = (TextView) getView("account_modify_pwd_btn_tv");
        logoutBtn = (TextView) getView("account_cancellation_btn_tv");
        giftBtn = getView("account_gift_btn_tv");

        personalBtn.setOnClickListener(this);
        closeDialogBtn.setOnClickListener(this);
        updateBtn.setOnClickListener(this);
        bindEmailBtn.setOnClickListener(this);
        modifyPwd.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        giftBtn.setOnClickListener(this);

        setAccount();
    }

    /**
     * Only the types "1", "2" and "3" change visibility; any other value, including null, leaves
     * every entry as the layout sets it. Type "1" hides upgrade, and shows bind email unless it is
     * bound. Type "2" hides personal, bind email and change password. Example: type "3" with
     * isEmailBind false hides upgrade and change password and shows bind email.
     */
    private void setAccount() {
        if (TextUtils.equals(accountType, "1")) {
            updateBtn.setVisibility(View.GONE);
            if (isEmailBind) {
                bindEmailBtn.setVisibility(View.GONE);
            } else {
                bindEmailBtn.setVisibility(View.VISIBLE);
            }
        }
        else if (TextUtils.equals(accountType, "2")) {
            personalBtn.setVisibility(View.GONE);
            bindEmailBtn.setVisibility(View.GONE);
            modifyPwd.setVisibility(View.GONE);
        }
        else if (TextUtils.equals(accountType, "3")) {
            updateBtn.setVisibility(View.GONE);
            modifyPwd.setVisibility(View.GONE);
            if (isEmailBind) {
                bindEmailBtn.setVisibility(View.GONE);
            } else {
                bindEmailBtn.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v == closeDialogBtn) {
            dismiss();
            MuuFloatClass.getInstance().show();
        } else if (v == personalBtn) {
            if (!ViewUtil.isFastClick()) {
                // This dialog is passed both as the parent and as the second argument, so a child
                // can call back into it, for example through hideEmailBind.
                new PersonalDialog(this, this).show();
            }
        } else if (v == updateBtn) {
            if (!ViewUtil.isFastClick()) {
                new AccountUpdateDialog(this, 0, loginCallBack).show();
            }
        } else if (v == bindEmailBtn) {
            if (!ViewUtil.isFastClick()) {
                new BindEmaiDialog(this, null, this).show();
            }
        } else if (v == modifyPwd) {
            if (!ViewUtil.isFastClick()) {
                new ModifyPwdDialog(this).show();
            }
        } else if (v == giftBtn) {
            if (!ViewUtil.isFastClick()) {
                //礼包功能
                new AccountGiftDialog(this).show();
            }
        } else if (v == logoutBtn) {
            if (!ViewUtil.isFastClick()) {
                // The order is: dismiss, logout with a null second argument, exit, then the
                // account switch. accountLogout is reported only through the Runnable given to
                // doSwitch, never directly here.
                dismiss();
                LogoutRequestApi.logout(activity, null);
                LogoutRequestApi.exit();
                SwitchAccountMgr.doSwitch(activity, activity.getApplication(), new Runnable() {
                    @Override
                    public void run() {
                        if (loginCallBack != null) {
                            loginCallBack.accountLogout();
                        }
                    }
                });
            }
        }
    }


    /**
     * Needs initDialog to have bound bindEmailBtn first; called earlier, the field is still null.
     */
    public void hideEmailBind() {
        bindEmailBtn.setVisibility(View.GONE);
    }

    @Override
    protected void handleBackAction() {
        super.handleBackAction();
        // Like the close button, the back key shows the MuuFloatClass singleton again after the
        // base handling.
        MuuFloatClass.getInstance().show();
    }
}
