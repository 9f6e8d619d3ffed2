/*
 * Shows a fixed table of VIP levels and their extra recharge rewards in a portrait or landscape
 * layout chosen from the session orientation. newInstance records the hosting portrait dialog in a
 * static field, and the portrait back button asks that dialog to remove this page. onClick has an
 * empty body.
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

public class VipRechargeFragment extends Fragment implements View.OnClickListener{

    private RecyclerView recyclerView;
    private VipRechargeRuleAdapter adapter;
    private LinearLayout backLayout;

    /**
     * Static, so every instance shares the dialog stored by the most recent matching newInstance
     * call.
     */
    private static CustomerPorSdkDialog sdkPorDialog;

    /**
     * Only a CustomerPorSdkDialog is stored; any other argument, or null, leaves the earlier value
     * in place.
     */
    public static VipRechargeFragment newInstance(DialogFragment fragment) {
        VipRechargeFragment fragment1 = new VipRechargeFragment();
        if (fragment instanceof CustomerPorSdkDialog) {
            sdkPorDialog = (CustomerPorSdkDialog) fragment;
        }
        return fragment1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int orientation = SdkSession.getInstance().getOrientation();
        View view = inflater.inflate(orientation == Configuration.ORIENTATION_PORTRAIT ?
                R.layout.muu_fragment_vip_recharge_por : R.layout.muu_fragment_vip_recharge, container, false);

        initFragment(view);
        return view;
    }

    @Override
    public void onClick(View v) {

    }

    private void initFragment(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.vip_RechargeRecord_RecyclerView);
        adapter = new VipRechargeRuleAdapter(getListData(), getActivity());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        int orientation = SdkSession.getInstance().getOrientation();
        // The back bar is bound only in portrait, where it passes 4 to removeFragment if a dialog
        // was recorded.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            backLayout = (LinearLayout) view.findViewById(R.id.top_tab_back);
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != sdkPorDialog) {
                        sdkPorDialog.removeFragment(4);
                    }
                }
            });
        }
    }

    /**
     * The first row holds the column headers from string resources; each later row pairs a level
     * label such as "Vip5" with its reward text.
     */
    private List<Formbean> getListData() {
        List<Formbean> list = new ArrayList<>();
        list.add(new Formbean(ViewUtil.getString(getActivity(), "string_vip_level_4"),
                ViewUtil.getString(getActivity(), "string_extra_reward_4")));
        list.add(new Formbean("Vip0", ViewUtil.getString(getActivity(), "string_none_2")));
        list.add(new Formbean("Vip5", ViewUtil.getString(getActivity(), "string_reward_real_pay_1_4")));
        list.add(new Formbean("Vip8", ViewUtil.getString(getActivity(), "string_reward_real_pay_2_4")));
        list.add(new Formbean("Vip10", ViewUtil.getString(getActivity(), "string_reward_real_pay_3_4")));
        return list;
    }
}
