/*
 * Shows a fixed table of welfare gifts by VIP level, together with the user's meeting time.
 * initFragment binds a VipRechargeRuleAdapter to the rows from getListData, fills the meeting-time
 * text from a localized label plus SdkSession's register time, and bolds it. In portrait only, the
 * back button asks the static portrait dialog set by newInstance to remove a fragment, passing 6.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.adapter.VipRechargeRuleAdapter;
import com.weldeno.moduel.account.bean.Formbean;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.utils.TextMuuUtils;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import java.util.ArrayList;
import java.util.List;

// 遇见福利
public class EncounterWelfareFragment extends Fragment {

    private RecyclerView recyclerView;
    private VipRechargeRuleAdapter adapter;
    private TextView meetingTime;
    /**
     * Static, so all instances share it. It holds the portrait dialog from the latest newInstance
     * call that passed one.
     */
    private static CustomerPorSdkDialog sdkPorDialog;
    private LinearLayout backLayout;

    public static EncounterWelfareFragment newInstance(DialogFragment dialog) {
        EncounterWelfareFragment fragment = new EncounterWelfareFragment();
        // A dialog that is not a portrait dialog leaves the previous reference in place.
        if (dialog instanceof CustomerPorSdkDialog) sdkPorDialog = (CustomerPorSdkDialog) dialog;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT ? R.layout.muu_fragment_encounter_welfare_por : R.layout.muu_fragment_encounter_welfare, container, false);
        initFragment(view);
        return view;
    }

    private void initFragment(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.vip_encounter_recyclerview);
        meetingTime = (TextView) view.findViewById(R.id.vip_meet_time);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VipRechargeRuleAdapter(getListData(), getActivity());
        recyclerView.setAdapter(adapter);

        // The register time is appended as SdkSession returns it, after a single space following
        // the localized label.
        meetingTime.setText(ViewUtil.getString(getActivity(), "string_meeting_time_4") + " " + SdkSession.getInstance().getRegisterTime());

        TextMuuUtils.setTextViewStyles(meetingTime);
        // backLayout is looked up only in portrait, so it stays null in landscape.
        if (SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            backLayout = view.findViewById(R.id.top_tab_back);
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sdkPorDialog != null) {
                        sdkPorDialog.removeFragment(6);
                    }
                }
            });
        }
    }

    /**
     * The first row is the header. Levels 0 to 6 share one row with the none string, and levels 7
     * to 10 each map to one coupon string, for six rows in total.
     */
    private List<Formbean> getListData() {
        List<Formbean> dataList = new ArrayList<>();
        dataList.add(new Formbean(ViewUtil.getString(getActivity(), "string_vip_level_4"), ViewUtil.getString(getActivity(), "string_meeting_welfare_gifts_4")));
        dataList.add(new Formbean("0 ~ 6", ViewUtil.getString(getActivity(), "string_none_2")));
        dataList.add(new Formbean("7", ViewUtil.getString(getActivity(), "string_value_18w_coupon_4")));
        dataList.add(new Formbean("8", ViewUtil.getString(getActivity(), "string_value_36w_coupon_4")));
        dataList.add(new Formbean("9", ViewUtil.getString(getActivity(), "string_value_72w_coupon_4")));
        dataList.add(new Formbean("10", ViewUtil.getString(getActivity(), "string_value_180w_coupon_4")));


        return dataList;
    }
}
