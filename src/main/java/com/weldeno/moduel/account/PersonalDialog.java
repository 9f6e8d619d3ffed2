/*
 * Personal centre dialog that loads the current user's profile from the server and fills in
 * account, bound email, level and points. initDialog starts a 100 ms CountDownTimer whose onFinish
 * shows the loading dialog and calls getUserInfo, so the request runs shortly after the views are
 * set up. The returned points are also cached in SpUtil under MuuConsts.SP_POINT_KEY, which
 * SureAddressDialog later reduces after an exchange. The bind-email button opens BindEmaiDialog
 * and is shown only while no email is bound.
 */
package com.weldeno.moduel.account;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldeno.base.BaseDialog;
import com.weldeno.base.MuuConsts;
import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.login.IDialogAction;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.SpUtil;

import java.util.Map;

/**
 * 个人中心
 */
public class PersonalDialog extends BaseDialog implements View.OnClickListener {


    private TextView bindEmailBtn;
    private AccountDialog accountDialog;
    private IDialogAction dialogAction;
    private TextView accountTv;
    private TextView emailTv;
    private TextView levelTv;
    private TextView userPointsTv;
    private CountDownTimer countDownTimer;
    private ImageView backImg;


    public PersonalDialog(final AccountDialog accountDialog, final IDialogAction dialogAction) {
        super(dialogAction.getActivity(), "ch_personal_dialog");
        this.dialogAction = dialogAction;
        this.accountDialog = accountDialog;
    }

    @Override
    protected void initDialog() {
        bindEmailBtn = (TextView) getView("bindin_email_btn_tv");
        accountTv = (TextView) getView("account_tv");
        emailTv = (TextView) getView("bind_email_tv");
        levelTv = (TextView) getView("account_level_tv");
        userPointsTv = (TextView) getView("user_points_tv");
        backImg = (ImageView) getView("personal_dialog_back");
        bindEmailBtn.setOnClickListener(this);
        backImg.setOnClickListener(this);
        // The timer is created once per instance but started on every initDialog call. onTick is
        // empty, and the single 100 ms wait only defers the request.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(100, 100) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    LoadingDialog.start(activity);
                    getUserInfo();
                }
            };
        }
        countDownTimer.start();

    }

    /**
     * Both callbacks stop the loading dialog started in the timer's onFinish; failure shows the
     * server message and leaves the views unchanged.
     */
    public void getUserInfo() {
        UserRequestApi.getUserInfo(new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> msg) {
                LoadingDialog.stop();
                SdkSession session = SdkSession.getInstance();
                // 用户点数
                String userPoint = msg.get("user_points");
                //绑定邮箱
                final String bindEmail = msg.get("bind_email");
                //用户等级
                String level = msg.get("user_level");
                //用户账号
                final String userId = session.getCurrentUserId();
                // Account type and user id come from SdkSession, not the response. The other three
                // values are read from the response map and are null if a key is missing.
                String accountType = session.getAccountType();
                // An empty or missing email shows the bind button and the string_none_2 text;
                // otherwise the email is shown and the button hidden.
                if (TextUtils.isEmpty(bindEmail)) {
                    bindEmailBtn.setVisibility(View.VISIBLE);
                    emailTv.setText(getString("string_none_2"));
                } else {
                    bindEmailBtn.setVisibility(View.GONE);
                    emailTv.setText(bindEmail);
                }
                // For account type "1" the account line shows the bound email instead of the user
                // id, so it is blank when no email is bound.
                if (TextUtils.equals(accountType, "1")) {
                    accountTv.setText(bindEmail);
                } else {
                    accountTv.setText(userId);
                }
                levelTv.setText(level);
                userPointsTv.setText(userPoint);
                // Caches the raw points string; SureAddressDialog parses it back with
                // Integer.parseInt and writes the reduced value.
                SpUtil.putString(activity, MuuConsts.SP_POINT_KEY, userPoint);
            }

            @Override
            public void failed(int code, String msg) {
                LoadingDialog.stop();
                CHToast.show(activity, msg);
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v == bindEmailBtn) {
            //绑定邮箱
            new BindEmaiDialog(accountDialog, this, this).show();
        } else if (v == backImg) {
            dismiss();
        }

    }
}
