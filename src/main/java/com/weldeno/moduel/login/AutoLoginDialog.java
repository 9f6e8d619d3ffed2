/*
 * Shows the last saved user and, after a 2000 ms delay, logs that user in again unless the
 * change-user link was tapped first. Two flags coordinate the link and the delayed task:
 * cancelAutoLogin stops the task, and canChangeUser stops the link from opening manual login once
 * the login has begun. The request type is chosen by the saved user type. Success goes to the
 * shared callback, while failure reopens a manual login dialog. The session user list must hold at
 * least one entry, since its first entry is read without a check.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.weldeno.base.MuuConsts;
import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.AccountVisitorLoginDialog;
import com.weldeno.moduel.adjust.AdjustMgr;
import com.weldeno.moduel.firebase.FirebaseMgr;
import com.weldeno.moduel.init.MuuFloatClass;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.SpUtil;
import com.rallero.api.LoginCallBack;

public class AutoLoginDialog extends BaseLoginDialog {

    private TextView ch_dialog_change_user;
    private TextView ch_dialog_username;

    /**
     * Set by the change-user link and checked when the delayed task runs.
     */
    private boolean cancelAutoLogin = false;

    /**
     * Keeps the manual login dialog so that repeated taps do not open a second one.
     */
    private BaseLoginDialog loginDialog;

    /**
     * Cleared by the delayed task once auto login starts; after that the link only dismisses this
     * dialog.
     */
    private boolean canChangeUser = true;


    public AutoLoginDialog(Activity activity, LoginCallBack callback) {
        super(activity, callback, "ch_dialog_new_auto_login");
    }

    @Override
    protected void initDialog() {

        ch_dialog_change_user = (TextView) getView("ch_dialog_change_user");
        ch_dialog_username = (TextView) getView("ch_dialog_username");

        ch_dialog_change_user.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed on every tap, even when canChangeUser is already false
                // and the auto login request keeps running.
                dismiss();

                if (canChangeUser) {
                    cancelAutoLogin = true;

                    if (loginDialog == null) {
                        String sdkType = MetaDataUtil.getKey(activity, "SDK_TYPE");

                        // SDK_TYPE "2" uses LoginDialog; any other value, including a missing key,
                        // uses AllLoginDialog.
                        if (TextUtils.equals(sdkType, "2")) {
                            loginDialog = new LoginDialog(activity, callback, null);
                        } else {
                            loginDialog = new AllLoginDialog(activity, callback);
                        }
                        loginDialog.show();
                    }
                }

            }
        });


        // Only the first saved user is offered; an empty list would throw here.
        final LoginUserInfo info = session.getUserList().get(0);
        ch_dialog_username.setText(info.getAutoLoginName());

        // The 2000 ms delay leaves a window in which the change-user link can cancel the login
        // before the request starts.
        ch_dialog_username.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!cancelAutoLogin) {
                    canChangeUser = false;
                    // canChangeUser is cleared before this check, so the link stays inert even
                    // when the activity is finishing.
                    if (activity.isFinishing()) {
                        return;
                    }

                    // The link is disabled and relabelled with the loading text while the request
                    // runs.
                    ch_dialog_change_user.setEnabled(false);
                    ch_dialog_change_user.setText(getString("string_loading"));
                    doAutoLogin(info);
                }

            }
        }, 2000);
    }

    private void doAutoLogin(final LoginUserInfo info) {
        IRequestListener<String> requestListener = new IRequestListener<String>() {
            @Override
            public void success(String response) {
                // Results that arrive after the activity starts finishing are dropped without
                // calling back.
                if (activity.isFinishing()) {
                    return;
                }

                dismiss();
                AdjustMgr.getInstance().loginEvent(session.getCurrentUserId());
                FirebaseMgr.getInstance().loginEvent(session.getAccountType());
                SdkSession.getInstance().setLogin(true);

                MuuFloatClass.getInstance().showFloatWindow(getActivity(), session.getAccountType(), session.isBoundEmail(), false, callback);

                // This uses the same guest counter as the main dialog, so the bind prompt shows
                // from the second guest login onward.
                if (session != null && session.getAccountType().equals("2")) {
                    int count = SpUtil.getInt(activity, "muu_enter_game_count", 1);
                    if (count > 1) {
                        //访客登录两次弹出绑定界面
                        new AccountVisitorLoginDialog(activity, callback).show();
                    }
                    SpUtil.putInt(activity, "muu_enter_game_count", count + 1);
                }
                boolean isBound = session == null || !(session.IsBindMobile() && session.IsBindGift());
                // The reported user name is the saved one from info, not the one in the session.
                callbackSuccess(info.userName, session.getCurrentUserId(), session.getToken(), isBound);
            }

            @Override
            public void failed(int errorCode, String errorMsg) {
                if (activity.isFinishing()) {
                    return;
                }

                dismiss();
                SdkSession.getInstance().setLogin(false);
                CHToast.show(activity, errorMsg);

                // On failure the user is sent back to manual login, with the dialog type chosen by
                // SDK_TYPE as in the change-user link.
                String sdkType = MetaDataUtil.getKey(activity, "SDK_TYPE");

                if (TextUtils.equals(sdkType, "2")) {
                    new LoginDialog(activity, callback, null).show();
                } else {
                    new AllLoginDialog(activity, callback).show();
                }
            }
        };

        // Type 2 is a guest login that needs no credentials. Type 3 sends the name and password
        // with the stored SP_LAST_LOGIN_CC value, default "84". Every other type sends only the
        // name and password.
        if (info.type == 2) {//访客用户
            LoginRequestApi.loginGuest(requestListener);
        } else if (info.type == 3) {//手机号
            String defaultLang = SpUtil.getString(getContext(), MuuConsts.SP_LAST_LOGIN_CC, "84");
            LoginRequestApi.loginMobileNormal(info.userName, info.passwd, defaultLang, requestListener);
        } else {//正常用户
            LoginRequestApi.loginNormal(info.userName, info.passwd, requestListener);
        }
    }

    // back key is ignored during auto login
    @Override
    protected void handleBackAction() {
	}

}
