/*
 * Shows a record screen with three tabs inside a host SDK dialog: a title, three tab labels and a
 * content area that holds one child record list at a time. newInstance stores the host dialog in a
 * static field, and onCreateView inflates the portrait or landscape layout. initFragment then
 * wires the clicks and opens the recharge tab. Each tab click updates the selected states through
 * setTabStatus and swaps the child fragment. The back control calls replaceFragment(0) on
 * whichever host field is set.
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

import com.weldeno.local.SdkSession;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

public class AllRecordFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Static, so it holds the host from the latest newInstance call for every instance of this
     * class; each branch of newInstance nulls the other field, so at most one host is set.
     */
    private static CustomerSdkDialog sdkDialog;
    private static CustomerPorSdkDialog sdkPorDialog;

    private TextView recordTitleTv; //列表标题
    private TextView rechargeRecordTv; //充值记录
    private TextView platformCoinRecordTv; //平台币记录
    private TextView pointExchangeTv; //点券兑换记录
    private LinearLayout back;

    /**
     * An argument of neither dialog type leaves both static host fields at their previous values
     * and still returns a new fragment.
     */
    public static AllRecordFragment newInstance(DialogFragment fragment) {
        if (fragment instanceof CustomerSdkDialog) {
            sdkDialog = (CustomerSdkDialog) fragment;
            sdkPorDialog = null;
        } else if (fragment instanceof CustomerPorSdkDialog) {
            sdkPorDialog = (CustomerPorSdkDialog) fragment;
            sdkDialog = null;
        }
        return new AllRecordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout follows the orientation stored in SdkSession, not the live configuration; any
        // value other than portrait gets the landscape layout.
        View inflate = inflater.inflate(SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT ?
                R.layout.muu_fragment_all_record_por : R.layout.muu_fragment_all_record, container, false);
        initFragment(inflate);
        return inflate;
    }

    /**
     * 初始化视图
     */
    private void initFragment(View v) {
        recordTitleTv = v.findViewById(R.id.title_all_record_tv);
        rechargeRecordTv = v.findViewById(R.id.recharge_record_tv);
        platformCoinRecordTv = v.findViewById(R.id.platform_coin_tv);
        pointExchangeTv = v.findViewById(R.id.point_exchange_tv);
        back = v.findViewById(R.id.modify_pwd_linear_layout_back);

        rechargeRecordTv.setOnClickListener(this);
        platformCoinRecordTv.setOnClickListener(this);
        pointExchangeTv.setOnClickListener(this);
        back.setOnClickListener(this);


        // The first tab is opened with add, and later switches use replace, so the content area
        // keeps a single child list.
        setTabStatus(0);
        // The container id is resolved by name at runtime through ViewUtil.getIdRs rather than
        // from R.id.
        getChildFragmentManager().beginTransaction().add(ViewUtil.getIdRs(getActivity(), "record_content"),
                RechargeRecordFragment.newInstance()).commit();
    }

    /**
     * @param position 0 充值记录 1 平台币记录 2 点券兑换记录
     */
    private void setTabStatus(int position) {
        // Each branch sets the matching title and marks exactly one tab selected; a position other
        // than 0, 1 or 2 leaves the title and all states unchanged.
        if (position == 0) {
            recordTitleTv.setText(getActivity().getResources().getString(R.string.string_recharge_record_4));
            rechargeRecordTv.setSelected(true);
            platformCoinRecordTv.setSelected(false);
            pointExchangeTv.setSelected(false);
        } else if (position == 1) {
            recordTitleTv.setText(getActivity().getResources().getString(R.string.string_platform_coin_record_4));
            rechargeRecordTv.setSelected(false);
            platformCoinRecordTv.setSelected(true);
            pointExchangeTv.setSelected(false);
        } else if (position == 2) {
            recordTitleTv.setText(getActivity().getResources().getString(R.string.string_point_exchange_record_4));
            rechargeRecordTv.setSelected(false);
            platformCoinRecordTv.setSelected(false);
            pointExchangeTv.setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the tab that is already selected still replaces the child with a fresh instance,
        // so that list is rebuilt.
        if (v == rechargeRecordTv) {
            setTabStatus(0);
            getChildFragmentManager().beginTransaction().replace(ViewUtil.getIdRs(getActivity(), "record_content"),
                    RechargeRecordFragment.newInstance()).commit();
        } else if (v == platformCoinRecordTv) {
            setTabStatus(1);
            getChildFragmentManager().beginTransaction().replace(ViewUtil.getIdRs(getActivity(), "record_content"),
                    PlatformCoinRecordFragment.newInstance()).commit();
        } else if (v == pointExchangeTv) {
            setTabStatus(2);
            getChildFragmentManager().beginTransaction().replace(ViewUtil.getIdRs(getActivity(), "record_content"),
                    PointExchangeRecordFragment.newInstance()).commit();
        } else if (v == back) {
            //快速点击检测
            if (ViewUtil.isFastClick()) {
                // A repeated fast tap on back is dropped before any navigation happens.
                return;
            }
            // replaceFragment(0) returns the host dialog to its first page.
            if(sdkDialog!=null){
                sdkDialog.replaceFragment(0);
            }
            // Both checks run independently, but newInstance keeps the fields exclusive, so only
            // one host receives the call.
            if(sdkPorDialog!=null){
                sdkPorDialog.replaceFragment(0);
            }
        }
    }
}
