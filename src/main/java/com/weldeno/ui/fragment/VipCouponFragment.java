/*
 * Shows a read-only table of VIP levels and their coupon gifts in a vertical list, with the layout
 * chosen from the orientation stored in SdkSession. getListData builds the rows once, a header
 * plus VIP0 to VIP10, and hands them to VipRechargeRuleAdapter. Only in portrait does a back bar
 * ask the portrait host dialog stored by newInstance to remove this fragment.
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

public class VipCouponFragment extends Fragment implements View.OnClickListener {
    /**
     * Static and set only when newInstance receives a CustomerPorSdkDialog; any other host leaves
     * the value from an earlier call in place.
     */
    private static CustomerPorSdkDialog sdkPorDialog;
    private RecyclerView recyclerView;
    private VipRechargeRuleAdapter adapter;
    private LinearLayout backLayout;

    public static VipCouponFragment newInstance(DialogFragment sdkDialog){
        VipCouponFragment fragment = new VipCouponFragment();
        if(sdkDialog instanceof CustomerPorSdkDialog){
            sdkPorDialog = (CustomerPorSdkDialog) sdkDialog;
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int resourId;
        int orientation = SdkSession.getInstance().getOrientation();
        // Only an exact portrait value gets the portrait layout; every other value falls through
        // to the landscape one.
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            //竖屏
            resourId = R.layout.muu_fragment_vip_coupon_por;
        }else{
            resourId = R.layout.muu_fragment_vip_coupon;
        }
        View view = inflater.inflate(resourId, container, false);
        initFragment(view);
        return view;
    }

    private void initFragment(View view) {
        recyclerView = view.findViewById(R.id.vip_coupon_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The rows are built here from string resources, which needs the fragment to be attached
        // to an activity.
        adapter = new VipRechargeRuleAdapter(getListData(), getActivity());
        recyclerView.setAdapter(adapter);
        //返回或关闭
        if(SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT){
            backLayout = view.findViewById(R.id.top_tab_back);
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(sdkPorDialog != null){
                        // Passes 3 to the host's removeFragment; if no portrait host was stored,
                        // the tap does nothing.
                        sdkPorDialog.removeFragment(3);
                    }
                }
            });
        }
    }

    private List<Formbean> getListData(){
        //充值规则表格
        ArrayList<Formbean> beanList = new ArrayList<>();
        // The first row is the column header, with level and coupon labels looked up by resource
        // name through ViewUtil.getString.
        beanList.add(new Formbean(ViewUtil.getString(getActivity(), "string_vip_level_4"),
                ViewUtil.getString(getActivity(), "string_vip_coupon_4")));
        // VIP0 gives nothing. VIP1 to VIP3 give the normal gift text with no suffix, "*2" and
        // "*3".
        beanList.add(new Formbean("VIP0", ViewUtil.getString(getActivity(), "string_none_2")));
        beanList.add(new Formbean("VIP1", ViewUtil.getString(getActivity(), "string_normal_give_coupon_gift_4")));
        beanList.add(new Formbean("VIP2", ViewUtil.getString(getActivity(), "string_normal_give_coupon_gift_4") + "*2"));
        beanList.add(new Formbean("VIP3", ViewUtil.getString(getActivity(), "string_normal_give_coupon_gift_4") + "*3"));

        // Senior gift tiers: VIP4 to VIP6 carry suffixes "*1" to "*3". For example, VIP5 shows the
        // senior text followed by "*2".
        beanList.add(new Formbean("VIP4", ViewUtil.getString(getActivity(), "string_senior_give_coupon_gift_4") + "*1"));
        beanList.add(new Formbean("VIP5", ViewUtil.getString(getActivity(), "string_senior_give_coupon_gift_4") + "*2"));
        beanList.add(new Formbean("VIP6", ViewUtil.getString(getActivity(), "string_senior_give_coupon_gift_4") + "*3"));

        // Super gift tiers follow the same pattern for VIP7 to VIP9.
        beanList.add(new Formbean("VIP7", ViewUtil.getString(getActivity(), "string_super_give_coupon_gift_4") + "*1"));
        beanList.add(new Formbean("VIP8", ViewUtil.getString(getActivity(), "string_super_give_coupon_gift_4") + "*2"));
        beanList.add(new Formbean("VIP9", ViewUtil.getString(getActivity(), "string_super_give_coupon_gift_4") + "*3"));

        // The single top tier ends the table, giving 12 rows in all, header included.
        beanList.add(new Formbean("VIP10", ViewUtil.getString(getActivity(), "string_top_give_coupon_gift_4") + "*1"));
        return beanList;
    }

    @Override
    public void onClick(View v) {

    }
}
