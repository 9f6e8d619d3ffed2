/*
 * Displays the current user's account details in an SDK dialog, choosing a portrait or landscape
 * layout from the orientation stored in SdkSession. initFragment finds the text views, then
 * getUserInfo fetches the profile map, writes each value into its view and stores the points under
 * MuuConsts.SP_POINT_KEY. The back button asks whichever host dialog newInstance recorded in
 * static fields to show page 0. onAttach keeps the Activity in mActivity, which the loading
 * dialog, toasts and SpUtil all use.
 */
package com.weldeno.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldeno.base.MuuConsts;
import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import java.util.Map;

public class MyFragment extends DialogFragment implements View.OnClickListener {

    private LinearLayout backBtn;
    /**
     * Set in onAttach, which Android calls before onCreateView, so it is ready for the request
     * that initFragment starts.
     */
    private Activity mActivity;
    private TextView userNameTv, userEmailTv, userMobileTv, userPointsTv;
    private TextView userLevelTv, userExpTv, upgradeAccountTv, bindEmailTv, bindMobileTv;

    /**
     * These are static and shared by all instances; newInstance keeps at most one of them
     * non-null.
     */
    private static CustomerSdkDialog mDialogFragment;
    private static CustomerPorSdkDialog mPorDialogFragment;

    public static MyFragment newInstance(DialogFragment fragment) {
        if (fragment instanceof CustomerSdkDialog) {
            mDialogFragment = ((CustomerSdkDialog) fragment);
            mPorDialogFragment = null;
        } else if (fragment instanceof CustomerPorSdkDialog) {
            mPorDialogFragment = ((CustomerPorSdkDialog) fragment);
            mDialogFragment = null;
        }
        return new MyFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 默认布局为横屏布局
        int layoutId = R.layout.muu_user_info_dialog;
        // 判断屏幕方向
        if (SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            // The landscape layout is the default, so any orientation other than
            // ORIENTATION_PORTRAIT, including an undefined one, gets the landscape layout.
            layoutId = R.layout.muu_user_info_por_dialog;
        }
        View view = inflater.inflate(layoutId, container, false);
        initFragment(view);
        return view;
    }

    private void initFragment(View view) {
        userNameTv = (TextView) view.findViewById(R.id.user_account_tv);
        userEmailTv = (TextView) view.findViewById(R.id.user_email_tv);
        userMobileTv = (TextView) view.findViewById(R.id.user_mobile_tv);
        userPointsTv = (TextView) view.findViewById(R.id.user_points_tv);
        userLevelTv = (TextView) view.findViewById(R.id.user_level_tv);
        userExpTv = (TextView) view.findViewById(R.id.user_exp_tv);
        upgradeAccountTv = (TextView) view.findViewById(R.id.account_upgrade_tv);
        bindEmailTv = (TextView) view.findViewById(R.id.email_bind_tv);
        bindMobileTv = (TextView) view.findViewById(R.id.mobile_bind_tv);

        backBtn = (LinearLayout) view.findViewById(R.id.my_linear_layout_back);

        backBtn.setOnClickListener(this);

        setAccount();
        // The request starts only after every view reference is assigned, so the success callback
        // can fill them.
        getUserInfo();
    }

    private void setAccount() {
    }

    private void getUserInfo() {
        LoadingDialog.start(mActivity);
        UserRequestApi.getUserInfo(new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> map) {
                LoadingDialog.stop();
                // A key missing from the map gives null, and setText(null) shows empty text rather
                // than failing.
                String username = map.get("username");
                String email = map.get("bind_email");
                String mobile = map.get("mobile");
                // points is shown and also saved to shared preferences under SP_POINT_KEY, so that
                // key holds the value from the latest successful load.
                String points = map.get("user_points");
                String level = map.get("user_level");
                String exp = map.get("user_exp");
                userNameTv.setText(username);
                userEmailTv.setText(email);
                userMobileTv.setText(mobile);
                userPointsTv.setText(points);
                userLevelTv.setText(level);
                userExpTv.setText(exp);

                // 保存积分
                SpUtil.putString(mActivity, MuuConsts.SP_POINT_KEY, points);

            }

            @Override
            public void failed(int code, String msg) {
                LoadingDialog.stop();
                // The server's message is shown directly, and the views keep their layout
                // defaults.
                CHToast.show(mActivity, msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            // Returns early when ViewUtil.isFastClick() reports true, and otherwise sends
            // whichever host dialog is recorded back to page 0.
            if (ViewUtil.isFastClick()) return;
            if (mDialogFragment != null) {
                mDialogFragment.replaceFragment(0);
            }
            if (mPorDialogFragment != null) {
                mPorDialogFragment.replaceFragment(0);
            }
        }
    }
}
