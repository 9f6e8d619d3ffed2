/*
 * Shows a fixed table of VIP levels and recovery counts in a vertical list, using a portrait or
 * landscape layout. newInstance keeps the host portrait dialog in a static field shared by all
 * instances. The rows are built locally from string resources, with no request, and only the
 * portrait layout gets a back control, which asks that dialog to remove fragment 7.
 */
package com.weldeno.ui.fragment;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.adapter.VipRechargeRuleAdapter;
import com.weldeno.moduel.account.bean.Formbean;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import java.util.ArrayList;
import java.util.List;

public class MisoperationRecoveryFragment extends Fragment {
    private LinearLayout backLayout;
    private static CustomerPorSdkDialog sdkPorDialog;
    private RecyclerView recyclerView;
    private VipRechargeRuleAdapter adapter;

    public static MisoperationRecoveryFragment newInstance(DialogFragment fragment) {
        MisoperationRecoveryFragment misoperationRecoveryFragment = new MisoperationRecoveryFragment();
        // Only a portrait host dialog is stored; any other dialog type leaves the field as it was.
        if (fragment instanceof CustomerPorSdkDialog) {
            sdkPorDialog = (CustomerPorSdkDialog) fragment;
        }
        return misoperationRecoveryFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        if (SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            view = inflater.inflate(R.layout.muu_fragment_misoperation_recovery_por, container, false);
        } else {
            view = inflater.inflate(R.layout.muu_fragment_misoperation_recovery, container, false);
        }
        initFragment(view);
        return view;
    }

    private void initFragment(View view) {
        recyclerView = view.findViewById(R.id.vip_misoperation_recyclerview);
        // A LinearLayoutManager stacks the rows vertically, one row per Formbean.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VipRechargeRuleAdapter(getListData(), getActivity());
        recyclerView.setAdapter(adapter);
        // The back view is looked up only in portrait, so in landscape backLayout stays null and
        // no back handler exists here.
        if (SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            backLayout = view.findViewById(R.id.top_tab_back);
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing when no portrait host dialog was ever stored.
                    if (sdkPorDialog != null) {
                        sdkPorDialog.removeFragment(7);
                    }
                }
            });
        }

    }

    /**
     * Returns five rows: a header row of two column titles, then one row per level range.
     */
    private List<Formbean> getListData() {
        List<Formbean> dataList = new ArrayList<>();
        dataList.add(new Formbean(ViewUtil.getString(getActivity(), "string_vip_level_4"), ViewUtil.getString(getActivity(), "string_recovery_times_4")));
        dataList.add(new Formbean("0 ~ 7", ViewUtil.getString(getActivity(), "string_none_2")));
        // The count is joined in front of the localized suffix, so level 8 shows "1" followed by
        // the half-year text.
        dataList.add(new Formbean("8", "1" + ViewUtil.getString(getActivity(), "string_times_half_a_year_4")));
        dataList.add(new Formbean("9", "2" + ViewUtil.getString(getActivity(), "string_times_half_a_year_4")));
        dataList.add(new Formbean("10", "3" + ViewUtil.getString(getActivity(), "string_times_half_a_year_4")));
        return dataList;
    }
}
