/*
 * Shows the caller's coupons in a vertical list, using a portrait or landscape layout picked from
 * the session orientation. A checkbox saves its state, with a timestamp, to shared preferences on
 * every toggle. The coupon button dismisses this dialog and opens the SDK dialog, and the close
 * image only dismisses.
 */
package com.weldeno.moduel.account;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.base.BaseDialog;
import com.weldeno.base.MuuConsts;
import com.weldeno.listener.OnCouponDialogItemListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.adapter.AvailableCouponAdapter;
import com.weldeno.moduel.account.bean.CouponBean;
import com.weldeno.moduel.init.MuuFloatClass;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.TimeUtils;
import com.weldeno.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class CouponDialog extends BaseDialog implements View.OnClickListener, OnCouponDialogItemListener {

    private RecyclerView recyclerView;
    private AvailableCouponAdapter adapter;
    private List<CouponBean> couponList = new ArrayList<>();
    private LinearLayout checkBoxLayout;
    private CheckBox checkBox;
    private Activity mActivity;
    private TextView goToCouponBtn;
    private ImageView closeImg;

    public CouponDialog(Activity activity, List<CouponBean> list) {
        // A portrait orientation selects "muu_dialog_coupon_por", and any other value selects
        // "muu_dialog_coupon".
        super(activity, true, SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT ? "muu_dialog_coupon_por" : "muu_dialog_coupon");
        this.mActivity = activity;
        // Replaces the initial empty list, so the adapter is given the caller's list.
        this.couponList = list;
        this.setCancel(true);
    }

    @Override
    protected void initDialog() {
        recyclerView = getView("CouponRecycerView");
        checkBoxLayout = getView("checkbox_linear_layout");
        checkBox = getView("coupon_check_box");
        goToCouponBtn = getView("go_to_coupon_btn");
        closeImg = getView("close_img");

        // The whole row is clickable, so a tap anywhere on it toggles the checkbox through
        // onClick.
        checkBoxLayout.setOnClickListener(this);
        goToCouponBtn.setOnClickListener(this);
        closeImg.setOnClickListener(this);

        adapter = new AvailableCouponAdapter(mActivity, couponList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);

        // Stores "1" or "0", then MuuConsts.SPLIT_STRING, then the current time string, so a
        // reader can split the flag from when it was set. Row taps also reach this listener,
        // because they always flip the checked state.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                SpUtil.putString(mActivity, MuuConsts.SP_COUPON_CHECK, "1" + MuuConsts.SPLIT_STRING + TimeUtils.getTimeString());
            } else {
                SpUtil.putString(mActivity, MuuConsts.SP_COUPON_CHECK, "0" + MuuConsts.SPLIT_STRING + TimeUtils.getTimeString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == checkBoxLayout) {
            checkBox.setChecked(!checkBox.isChecked());
        } else if (v == goToCouponBtn) {
            // A rapid repeat tap is ignored, so the SDK dialog is not opened twice.
            if (!ViewUtil.isFastClick()) {
                dismiss();
                MuuFloatClass.getInstance().openSdkDialog(mActivity, true);
            }
        } else if (v == closeImg) {
            dismiss();
        }
    }

    /**
     * Item clicks reported by the adapter trigger nothing in this dialog.
     */
    @Override
    public void onItemClick() {

    }

}
