/*
 * Shows the VIP level rule image and a three-column table of each level's experience and recharge
 * figures, using a portrait or landscape layout chosen from the session orientation. newInstance
 * stores the hosting dialog in one of two static fields according to its type. Only the portrait
 * field is read, by the back button, which asks that dialog to remove this page. The rule image is
 * chosen from the "SDK_Language" meta-data value.
 */
package com.weldeno.ui.fragment;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.adapter.VipRuleAdapter;
import com.weldeno.moduel.account.bean.Form2Bean;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import java.util.ArrayList;
import java.util.List;

public class VipRuleFragment extends Fragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private VipRuleAdapter adapter;
    private LinearLayout backLayout;
    private ImageView ruleImg;

    /**
     * Both fields are static and shared by every instance; each newInstance call sets at most one
     * of them and leaves the other as it was.
     */
    private static CustomerPorSdkDialog porSdkDialog;
    private static CustomerSdkDialog sdkDialog;

    /**
     * A portrait dialog is checked first; a DialogFragment of neither type, or null, changes
     * neither field.
     */
    public static VipRuleFragment newInstance(DialogFragment fragment) {
        VipRuleFragment fragment1 = new VipRuleFragment();
        if (fragment instanceof CustomerPorSdkDialog) {
            porSdkDialog = (CustomerPorSdkDialog) fragment;
        } else if (fragment instanceof CustomerSdkDialog) {
            sdkDialog = (CustomerSdkDialog) fragment;
        }
        return fragment1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int orientation = SdkSession.getInstance().getOrientation();
        View view = inflater.inflate(orientation == Configuration.ORIENTATION_PORTRAIT ?
                R.layout.muu_fragment_vip_rule_por : R.layout.muu_fragment_vip_rule, container, false);

        initFragment(view);
        return view;
    }

    private void initFragment(View view) {
        ruleImg = (ImageView) view.findViewById(R.id.vip_lv_rule_img);
        recyclerView = (RecyclerView) view.findViewById(R.id.vip_rule_recyclerview);
        adapter = new VipRuleAdapter(getListData(), getActivity());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // Only an exact "th" selects the _th image; any other value, including a missing key,
        // falls back to the _vi image.
        if (TextUtils.equals("th", MetaDataUtil.getKey(getActivity(), "SDK_Language"))) {
            ruleImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.vip_lv_rule_image_th));
        } else {
            ruleImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.vip_lv_rule_image_vi));
        }

        int orientation = SdkSession.getInstance().getOrientation();
        // The back bar exists only in the portrait layout, so it is bound only there.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            backLayout = (LinearLayout) view.findViewById(R.id.top_tab_back);
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != porSdkDialog) {
                        // Passes 8 to removeFragment; nothing happens if no portrait dialog was
                        // recorded.
                        porSdkDialog.removeFragment(8);
                    }
                }
            });
        }
    }

    /**
     * The first row holds the headers in column order: level, experience deducted, and graded
     * recharge. Each later row stores its numbers as strings, so Vip3 displays "1494" and "990" as
     * given, with no arithmetic done here.
     */
    private List<Form2Bean> getListData() {
        List<Form2Bean> list = new ArrayList<>();
        list.add(new Form2Bean(ViewUtil.getString(getActivity(), "string_vip_level_4"),
                ViewUtil.getString(getActivity(), "string_deduct_exp_4"),
                ViewUtil.getString(getActivity(), "string_graded_recharge_4")));
        list.add(new Form2Bean("Vip1", "240", "120"));
        list.add(new Form2Bean("Vip2", "720", "450"));
        list.add(new Form2Bean("Vip3", "1494", "990"));
        list.add(new Form2Bean("Vip4", "2656", "1760"));
        list.add(new Form2Bean("Vip5", "5395", "3575"));
        list.add(new Form2Bean("Vip6", "12800", "8000"));
        list.add(new Form2Bean("Vip7", "28000", "17500"));
        list.add(new Form2Bean("Vip8", "52500", "35000"));
        list.add(new Form2Bean("Vip9", "140000", "80000"));
        list.add(new Form2Bean("Vip10", "420000", "240000"));
        return list;
    }

    @Override
    public void onClick(View v) {

    }
}
