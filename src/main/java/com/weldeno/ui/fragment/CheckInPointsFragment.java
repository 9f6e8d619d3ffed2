/*
 * Shows a read-only table of check-in bonus points for each VIP level. onCreateView picks a
 * portrait or landscape layout from SdkSession's orientation, then initFragment binds a
 * RecyclerView to a VipRechargeRuleAdapter fed by the fixed rows from getListData. The factory
 * stores the host dialog and transaction in static fields shared by every instance, so the latest
 * newInstance call decides which dialog the back button talks to. Only the portrait layout wires a
 * back button, and it asks the stored portrait dialog to remove a fragment, passing 1.
 */
package com.weldeno.ui.fragment;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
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

public class CheckInPointsFragment extends Fragment implements View.OnClickListener {

    /**
     * Set by newInstance and not read anywhere else in this class.
     */
    private static FragmentTransaction mFragmentTransaction;
    private RecyclerView recyclerView;
    private VipRechargeRuleAdapter adapter;
    private static CustomerPorSdkDialog sdkPorDialog;
    private LinearLayout backLayout;

    /**
     * The static fields are overwritten on each call. A dialog that is not a CustomerPorSdkDialog
     * leaves the previous sdkPorDialog in place instead of clearing it.
     */
    public static CheckInPointsFragment newInstance(DialogFragment dialog, FragmentTransaction mFragTransaction) {
        CheckInPointsFragment fragment = new CheckInPointsFragment();
        mFragmentTransaction = mFragTransaction;
        if (dialog instanceof CustomerPorSdkDialog) sdkPorDialog = (CustomerPorSdkDialog) dialog;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT ? R.layout.muu_fragment_checkin_points_por : R.layout.muu_fragment_checkin_points, container, false);
        initFragment(view);
        return view;
    }

    @Override
    public void onClick(View v) {

    }

    private void initFragment(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.vip_CheckinPoints_Rule_RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VipRechargeRuleAdapter(getListData(), getActivity());
        recyclerView.setAdapter(adapter);

        // The back view is looked up only in portrait, so backLayout stays null in landscape and
        // any later use must check orientation first.
        if (SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            backLayout = view.findViewById(R.id.top_tab_back);
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Null when no portrait dialog was ever passed to newInstance; in that case
                    // the tap does nothing.
                    if (sdkPorDialog != null) {
                        sdkPorDialog.removeFragment(1);
                    }
                }
            });
        }
    }

    /**
     * The first row acts as the header and is built from two localized strings. The five rows
     * after it pair a VIP range with its points, e.g. "Vip 4~5" gets "5", for six rows in all.
     */
    private List<Formbean> getListData() {
        List<Formbean> dataList = new ArrayList<>();
        dataList.add(new Formbean(ViewUtil.getString(getActivity(), "string_vip_level_4"), ViewUtil.getString(getActivity(), "string_sign_in_bonus_points_4")));
        dataList.add(new Formbean("Vip 0~3", "3"));
        dataList.add(new Formbean("Vip 4~5", "5"));
        dataList.add(new Formbean("Vip 6~7", "7"));
        dataList.add(new Formbean("Vip 8~9", "9"));
        dataList.add(new Formbean("Vip 10", "12"));
        return dataList;
    }
}
