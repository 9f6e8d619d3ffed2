/*
 * Shows a fixed three-row, two-column table built locally with no network request: a header read
 * from string resources, then the ranges "0 ~ 5" and "6 ~ 10", each paired with a text.
 * onCreateView inflates a portrait or landscape layout according to the session orientation, and
 * initFragment fills the list from getListData. In portrait, a back bar asks the stored portrait
 * dialog to remove this page. The dialog sits in a static field set by newInstance, so it is
 * shared by every instance.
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

public class StolenRecoveryFragment extends Fragment implements View.OnClickListener {

    /**
     * Set only when newInstance receives a CustomerPorSdkDialog; any other dialog type leaves the
     * earlier value in place.
     */
    private static CustomerPorSdkDialog sdkPorDialog;
    private RecyclerView recyclerView;
    private VipRechargeRuleAdapter adapter;
    private LinearLayout backLayout;

    public static StolenRecoveryFragment newInstance(DialogFragment dialog){
        StolenRecoveryFragment stolenRecoveryFragment = new StolenRecoveryFragment();
        if (dialog instanceof CustomerPorSdkDialog){
            sdkPorDialog = (CustomerPorSdkDialog) dialog;
        }
        return stolenRecoveryFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int orientation = SdkSession.getInstance().getOrientation();
        View view = inflater.inflate(orientation == Configuration.ORIENTATION_PORTRAIT
                ? R.layout.muu_fragment_stolen_recovery_por : R.layout.muu_fragment_stolen_recovery, container, false);
        initFragment(view);
        return view;
    }

    private void initFragment(View view){
        recyclerView = view.findViewById(R.id.vip_stolen_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VipRechargeRuleAdapter(getListData(), getActivity());
        recyclerView.setAdapter(adapter);

        // The back bar is looked up and wired only in portrait, so backLayout stays null in
        // landscape.
        if (SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT) {

            backLayout = view.findViewById(R.id.top_tab_back);

            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (sdkPorDialog != null){
                        // Does nothing if no portrait dialog was ever stored.
                        sdkPorDialog.removeFragment(5);
                    }
                }
            });
        }

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Rows are added in display order with the header first. The second data row's text is the
     * literal "1" followed by a localised string.
     */
    private List<Formbean> getListData(){
        List<Formbean> list = new ArrayList<>();
        list.add(new Formbean(ViewUtil.getString(getActivity(),"string_vip_level_4"),
                ViewUtil.getString(getActivity(),"string_retrieval_times_4")));
        list.add(new Formbean("0 ~ 5",ViewUtil.getString(getActivity(),"string_none_2")));
        list.add(new Formbean("6 ~ 10","1" + ViewUtil.getString(getActivity(),"string_times_half_a_year_4")));
        return list;
    }
}
