/*
 * Lists the user's recharge orders, each with order number, amount, payment status and time, or
 * shows an empty-state image when there are none. initFragment binds the views, enlarges the image
 * in portrait, gives an adapter the rechargeRecordList instance and starts getRechargeRecord. The
 * callback appends parsed rows to that same list, and showRecyclerView then decides visibility and
 * notifies the adapter. The fragment only clears and appends this list and never replaces it, so
 * updates reach the adapter through notifyDataSetChanged.
 */
package com.weldeno.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.moduel.account.adapter.RechargeRecordAdapter;
import com.weldeno.moduel.account.bean.RechargeRecordInfo;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.LogUtil;
import com.weldeno.utils.ScreenUtil;
import com.rallero.api.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值记录
 */
public class RechargeRecordFragment extends Fragment {

    private RechargeRecordAdapter adapter;
    private Activity mActivity;
    private RecyclerView recyclerView;
    private ImageView nodataImg;
    /**
     * Created at construction and never reassigned in this class, so the null checks below always
     * pass.
     */
    private List<RechargeRecordInfo> rechargeRecordList = new ArrayList<>();


    public static RechargeRecordFragment newInstance(){
        return new RechargeRecordFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.muu_fragment_recharge_record, container, false);
        initFragment(view);
        return view;
    }

    private void initFragment(View view) {
        recyclerView = view.findViewById(R.id.recharge_record_recyclerview);
        nodataImg = view.findViewById(R.id.recharge_record_nodata);
        // In portrait only, the empty image is sized to 150 dp per side by multiplying by the
        // display density. For example, 150 × 2.0 gives 300 px, and because the cast truncates,
        // 150 × 1.33 gives 199. Landscape keeps the layout's own size.
        if (SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT){
            ConstraintLayout.LayoutParams mParams = (ConstraintLayout.LayoutParams) nodataImg.getLayoutParams();
            mParams.width = (int) (150 * ScreenUtil.getMetrics(mActivity.getApplication()).density);
            mParams.height = (int) (150 * ScreenUtil.getMetrics(mActivity.getApplication()).density);
        }
        adapter = new RechargeRecordAdapter(rechargeRecordList, getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        getRechargeRecord();
    }


    /**
     * 获取充值记录
     */
    private void getRechargeRecord() {
        LoadingDialog.start(getActivity());
        // The list is cleared before the request, so a failure shows the empty image instead of
        // stale rows; the adapter is not told until showRecyclerView runs.
        if (rechargeRecordList != null){
            rechargeRecordList.clear();
        }
        UserRequestApi.getRechargeRecord(new IRequestListener<JSONArray>() {
            @Override
            public void success(JSONArray jsonArray) {
                LoadingDialog.stop();
                try {
                    // All four fields are read with getString, so a missing key throws
                    // JSONException. Rows added before the failure are kept and still shown by the
                    // catch block.
                    if (jsonArray != null && jsonArray.length() > 0){
                        for (int i = 0; i<jsonArray.length(); i++){
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String orderNo = jsonObject.getString("order_no");
                            String orderamt = jsonObject.getString("order_amt");
                            String paystatus = jsonObject.getString("pay_status");
                            String addtime = jsonObject.getString("add_time");
                            RechargeRecordInfo info = new RechargeRecordInfo();
                            info.setOrderNumber(orderNo);
                            info.setOrderMoney(orderamt);
                            info.setOrderStatus(paystatus);
                            info.setRechargeTime(addtime);
                            if (rechargeRecordList != null){
                                rechargeRecordList.add(info);
                            }
                        }
                    }
                    showRecyclerView(rechargeRecordList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.debugLog("Recharge_Record:" + e.getMessage().toString());
                    showRecyclerView(rechargeRecordList);
                }

            }

            @Override
            public void failed(int code, String message) {
                LoadingDialog.stop();
                // The list was cleared before the request, so a failure always ends in the empty
                // image; unlike the points pages, no message is shown.
                showRecyclerView(rechargeRecordList);
            }
        });
    }

    /**
     * Only the non-empty branch notifies the adapter; the empty branch just hides the list, so the
     * adapter's view of the list is not refreshed there.
     */
    private void showRecyclerView(List<RechargeRecordInfo> list){
        if (list != null && list.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            nodataImg.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
            nodataImg.setVisibility(View.VISIBLE);
        }
    }
}
