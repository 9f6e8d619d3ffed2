/*
 * Shows the VIP gift table and, for users whose level is not "0", lets them choose a server and a
 * role before opening a gift-claim dialog. onCreateView picks a portrait or landscape layout from
 * the session orientation and hands it to initFragment. initFragment binds the views, fills the
 * fixed rule table, wires both spinners and decides which controls to show. getRoleInfo loads
 * servers with their roles into serviceInfoList and fills the server spinner. Picking a server
 * rebuilds the role spinner from that server's roles, and the claim button passes the list and
 * both chosen positions to VipGiftDialog.
 */
package com.weldeno.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.moduel.account.VipGiftDialog;
import com.weldeno.moduel.account.adapter.VipRechargeRuleAdapter;
import com.weldeno.moduel.account.bean.Formbean;
import com.weldeno.moduel.account.bean.RoleInfo;
import com.weldeno.moduel.account.bean.ServiceInfo;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipGiftFragment extends Fragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private VipRechargeRuleAdapter adapter;
    private LinearLayout backLayout;
    private TextView receiveVipGift;
    private TextView noRoleTv;
    private Activity mActivity;
    private Spinner serviceSpinner;
    private Spinner roleSpinner;
    private List<ServiceInfo> serviceInfoList;
    /**
     * Both arrays are static, so every instance shares them; each is replaced whole by the code
     * that fills it.
     */
    private static String[] roleSpinnerArray;
    private static String[] serviceList;
    /**
     * Set by newInstance and shared by every instance, so the back button uses whichever portrait
     * dialog was passed in most recently.
     */
    private static CustomerPorSdkDialog sdkPorDialog;
    private ArrayAdapter<String> serviceAdapter;
    private ArrayAdapter<String> roleAdapter;
    /**
     * Spinner indices, starting at 0; they index serviceInfoList and the chosen server's role
     * list, not any id.
     */
    private int servicePosition;
    private int rolePosition;

    /**
     * Only a CustomerPorSdkDialog is stored; any other DialogFragment, or null, leaves the static
     * field holding whatever an earlier call set.
     */
    public static VipGiftFragment newInstance(DialogFragment fragment) {
        VipGiftFragment fragment1 = new VipGiftFragment();
        if (fragment instanceof CustomerPorSdkDialog) {
            sdkPorDialog = (CustomerPorSdkDialog) fragment;
        }
        return fragment1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int orientation = SdkSession.getInstance().getOrientation();
        // Orientation comes from SdkSession rather than the current configuration, so the layout
        // follows the SDK setting.
        View view = inflater.inflate(orientation == Configuration.ORIENTATION_PORTRAIT ?
                R.layout.muu_fragment_vip_gift_por : R.layout.muu_fragment_vip_gift, container, false);

        initFragment(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so mActivity is set by the time initFragment and the
        // request callbacks use it.
        mActivity = activity;
    }

    public void switchFragment() {

    }

    private void initFragment(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.vip_gift_recyclerview);
        serviceSpinner = (Spinner) view.findViewById(R.id.service_spinner);
        roleSpinner = (Spinner) view.findViewById(R.id.role_spinner);
        receiveVipGift = (TextView) view.findViewById(R.id.receive_vip_gift);
        noRoleTv = (TextView) view.findViewById(R.id.no_role_content);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VipRechargeRuleAdapter(getListData(), getActivity());
        recyclerView.setAdapter(adapter);

        receiveVipGift.setOnClickListener(this);

        int orientation = SdkSession.getInstance().getOrientation();
        // Only the portrait layout's back bar is looked up, so backLayout stays null in landscape.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            backLayout = (LinearLayout) view.findViewById(R.id.top_tab_back);
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != sdkPorDialog) {
                        // Passes 2 to the dialog's removeFragment; nothing happens if no portrait
                        // dialog was recorded.
                        sdkPorDialog.removeFragment(2);
                    }
                }
            });
        }

        serviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                servicePosition = position;
                // Skips the rebuild while serviceInfoList is still null or empty, since position
                // has nothing to index yet.
                if(serviceInfoList != null && serviceInfoList.size() > 0){
                    List<RoleInfo> roleList = serviceInfoList.get(position).getRoleList();
                    // If getRoleList returns null, the server is treated as having no roles and
                    // the role spinner gets an empty adapter.
                    if (roleList == null) {
                        roleList = new ArrayList<RoleInfo>();
                    }
                    roleSpinnerArray = new String[roleList.size()];
                    for (int i = 0; i < roleList.size(); i++) {
                        roleSpinnerArray[i] = roleList.get(i).getRoleName();
                    }
                    // A new adapter is built for each server selection; setting it replaces the
                    // role spinner's items, and its own listener then updates rolePosition.
                    roleAdapter = new ArrayAdapter<String>(mActivity, R.layout.muu_spinner_item_bg,roleSpinnerArray);
                    roleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    roleSpinner.setAdapter(roleAdapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });
        roleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                rolePosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });
        // Level "0" hides the claim button and both spinners, and no role request is made.
        if(TextUtils.equals(SdkSession.getInstance().getUserLv(), "0")){
            receiveVipGift.setVisibility(View.GONE);
            serviceSpinner.setVisibility(View.GONE);
            roleSpinner.setVisibility(View.GONE);
        }else {
            // Because both comparisons use constant strings, any other level takes the branch that
            // shows all three controls and starts the role fetch.
            if(TextUtils.equals("2", "1")){
                receiveVipGift.setVisibility(View.VISIBLE);
                serviceSpinner.setVisibility(View.GONE);
                roleSpinner.setVisibility(View.GONE);
            }else if(TextUtils.equals("1", "1")){
                receiveVipGift.setVisibility(View.VISIBLE);
                serviceSpinner.setVisibility(View.VISIBLE);
                roleSpinner.setVisibility(View.VISIBLE);
                getRoleInfo();
            }else {
                receiveVipGift.setVisibility(View.GONE);
                serviceSpinner.setVisibility(View.GONE);
                roleSpinner.setVisibility(View.GONE);
            }
        }
    }
    private void getRoleInfo(){
        // The loading dialog stays up until either the success or the failed callback stops it.
        LoadingDialog.start(mActivity);
        UserRequestApi.getUserRoleInfo(new IRequestListener<JSONArray>() {
            @Override
            public void success(JSONArray data) {
                LoadingDialog.stop();
                // Clearing the list lets a repeated fetch replace the servers instead of adding to
                // them.
                if (serviceInfoList != null) {
                    serviceInfoList.clear();
                } else {
                    serviceInfoList = new ArrayList<ServiceInfo>();
                }
                try {
                    if (data != null && data.length() > 0) {
                        for (int i = 0; i < data.length(); i++) {
                            ServiceInfo serviceInfo = new ServiceInfo();
                            JSONObject obj = data.getJSONObject(i);
                            // optString returns an empty string for a missing key, so an entry
                            // without "id" or "value" is still added.
                            String serviceId = obj.optString("id");
                            String serviceName = obj.optString("value");
                            serviceInfo.setServiceId(serviceId);
                            serviceInfo.setServiceName(serviceName);

                            // optJSONArray returns null when "childs" is missing, so that service
                            // is kept without a role list and the loop goes on.
                            JSONArray childs = obj.optJSONArray("childs");
                            if( childs != null && childs.length() > 0) {
                                List<RoleInfo> roleInfos = new ArrayList<RoleInfo>();
                                for(int j = 0; j < childs.length(); j++){
                                    // getJSONObject throws JSONException if an element is not an
                                    // object; the catch below then stops parsing, keeping the
                                    // servers already added but setting no new spinner adapter.
                                    JSONObject object = childs.getJSONObject(j);
                                    String brRoleId = object.optString("id");
                                    String brRoleName = object.optString("value");
                                    RoleInfo roleInfo = new RoleInfo(brRoleId, brRoleName);
                                    roleInfos.add(roleInfo);
                                }
                                serviceInfo.setRoleList(roleInfos);
                            }
                            serviceInfoList.add(serviceInfo);
                        }
                        // Names are copied in list order, so spinner positions match
                        // serviceInfoList indices: servers S1 and S2 give serviceList ["S1",
                        // "S2"], and position 1 selects S2's roles.
                        serviceList = new String[serviceInfoList.size()];
                        for (int i = 0;i < serviceInfoList.size(); i++){
                            serviceList[i] = serviceInfoList.get(i).getServiceName();
                        }
                        serviceAdapter = new ArrayAdapter<String>(mActivity, R.layout.muu_spinner_item_bg,serviceList);
                        serviceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // Setting the adapter lets the spinner select its first item, which runs
                        // the server listener and fills the role spinner for the first server.
                        serviceSpinner.setAdapter(serviceAdapter);

                    }else {
                        // A null or empty response hides the claim controls and shows the no-role
                        // text instead.
                        receiveVipGift.setVisibility(View.GONE);
                        serviceSpinner.setVisibility(View.GONE);
                        roleSpinner.setVisibility(View.GONE);
                        noRoleTv.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(int errorCode, String message) {
                LoadingDialog.stop();
                // On failure the spinners keep their previous state and the server's message is
                // shown.
                CHToast.show(mActivity, message);
            }
        });
    }

    /**
     * The first row holds the column headers. Each later row pairs a level range with a gift
     * label, and the shared privilege text gets a Roman numeral suffix, so "4~6" maps to that text
     * plus " II".
     */
    private List<Formbean> getListData() {
        List<Formbean> list = new ArrayList<>();
        list.add(new Formbean(ViewUtil.getString(getActivity(), "string_vip_level_4"),
                ViewUtil.getString(getActivity(), "string_vip_gift_4")));
        list.add(new Formbean("0", ViewUtil.getString(getActivity(), "string_none_2")));
        list.add(new Formbean("1~3", ViewUtil.getString(getActivity(), "string_privilege_gift_bag_4")+" I"));
        list.add(new Formbean("4~6", ViewUtil.getString(getActivity(), "string_privilege_gift_bag_4")+" II"));
        list.add(new Formbean("7~9", ViewUtil.getString(getActivity(), "string_privilege_gift_bag_4")+" III"));
        list.add(new Formbean("10", ViewUtil.getString(getActivity(), "string_privilege_gift_bag_4")+" IV"));
        return list;
    }

    @Override
    public void onClick(View v) {
        if(v == receiveVipGift){
            // isFastClick swallows repeated taps so only one dialog opens per burst of clicks.
            if (ViewUtil.isFastClick()) {
                return;
            }
            // The dialog receives the server list, the current server and role positions, and this
            // fragment.
            new VipGiftDialog(mActivity,serviceInfoList,servicePosition,rolePosition,this).show();
        }
    }
}
