/*
 * Hosts the coupon screen with two tabs: claimable coupons (CouponListFragment) and the user's own
 * coupons (MyCouponFragment). Both are placed in the "coupon_content" container through the child
 * fragment manager. initFragment adds the first tab and marks it selected, and later tab clicks go
 * through SwitchToCoupon, which restyles the tabs and replaces the child. The host dialog is kept
 * in one of two static fields depending on its type, and the back button calls setModelClick(0)
 * and replaceFragment(10) on whichever one is set.
 */
package com.weldeno.ui.fragment;

import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.weldeno.local.SdkSession;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.utils.TextMuuUtils;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

// 优惠券
public class CouponFragment extends DialogFragment implements View.OnClickListener {

    private TextView availableBtn;
    private TextView canUseBtn;
    private static CustomerSdkDialog sdkDialog;
    private static CustomerPorSdkDialog sdkPorDialog;
    private LinearLayout backBtn;

    /**
     * Sets exactly one of the two static references and clears the other. A dialog of neither type
     * leaves both as they were.
     */
    public static CouponFragment newInstance(DialogFragment dialog) {
        if (dialog instanceof CustomerSdkDialog) {
            sdkDialog = (CustomerSdkDialog) dialog;
            sdkPorDialog = null;
        } else if (dialog instanceof CustomerPorSdkDialog) {
            sdkPorDialog = (CustomerPorSdkDialog) dialog;
            sdkDialog = null;
        }
        return new CouponFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT ? R.layout.muu_fragment_coupon_por : R.layout.muu_fragment_coupon, container, false);
        initFragment(view);
        return view;
    }

    private void initFragment(View view) {
        // Uses add rather than replace because the container is empty on first inflation. The
        // child is given this fragment so it can switch tabs after a coupon is received.
        getChildFragmentManager().beginTransaction().add(ViewUtil.getIdRs(getActivity(), "coupon_content"), CouponListFragment.newInstance(this)).commit();

        backBtn = view.findViewById(R.id.coupon_linear_layout_back);
        availableBtn = view.findViewById(R.id.available_coupon_tv);
        canUseBtn = view.findViewById(R.id.can_use_coupon_tv);
        backBtn.setOnClickListener(this);
        availableBtn.setOnClickListener(this);
        canUseBtn.setOnClickListener(this);

        setTabStatus(true);
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            // isFastClick filters rapid repeat taps so the navigation below is not triggered
            // twice.
            if (!ViewUtil.isFastClick()) {
                if (sdkDialog != null) {
                    sdkDialog.setModelClick(0);
                    sdkDialog.replaceFragment(10);
                }
                if (sdkPorDialog != null) {
                    sdkPorDialog.setModelClick(0);
                    sdkPorDialog.replaceFragment(10);
                }
            }
        } else if (v == availableBtn) {
            SwitchToCoupon(true);
        } else if (v == canUseBtn) {
            SwitchToCoupon(false);
        }
    }

    // 设置tab的样式
    private void setTabStatus(boolean isAvailable) {
        // Calling setSelected on both tabs keeps exactly one of them selected, and the styles
        // below follow suit: the active tab is bolded and the other goes back to default.
        availableBtn.setSelected(isAvailable);
        canUseBtn.setSelected(!isAvailable);
        if (isAvailable) {
            TextMuuUtils.setTextViewStyles(availableBtn);//激活状态文案加粗
            TextMuuUtils.setDefaultStyles(canUseBtn);
        } else {
            TextMuuUtils.setDefaultStyles(availableBtn);
            TextMuuUtils.setTextViewStyles(canUseBtn);
        }
    }

    /**
     * Public so the child list can jump to the own-coupons tab (false) after a successful claim;
     * true shows claimable coupons. Each call builds a new child fragment rather than reusing an
     * existing one.
     */
    public void SwitchToCoupon(boolean isShowCoupon) {
        setTabStatus(isShowCoupon);
        // 切换优惠券界面
        if (isShowCoupon) {//可领取的优惠券
            getChildFragmentManager().beginTransaction().replace(ViewUtil.getIdRs(getActivity(), "coupon_content"), CouponListFragment.newInstance(this)).commit();
        } else {//我的优惠券
            getChildFragmentManager().beginTransaction().replace(ViewUtil.getIdRs(getActivity(), "coupon_content"), MyCouponFragment.newInstance(this)).commit();
        }
    }
}
