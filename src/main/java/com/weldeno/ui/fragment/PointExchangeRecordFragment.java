/*
 * Shows the current user's point-exchange orders in a vertical list, or an image in place of the
 * list when there are none. When the view is created, initFragment binds the list and the
 * empty-state image, attaches an adapter and immediately calls getPointExchangeRecordList. That
 * method resets the shared list, requests the records through UserRequestApi, and in the callback
 * fills the list and switches visibility through setNotData. The activity captured in onAttach is
 * used for the layout manager and the adapter, which works because the fragment lifecycle runs
 * onAttach before onCreateView.
 */
package com.weldeno.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.http.IRequestListener;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.moduel.account.adapter.PointExchangeAdapter;
import com.weldeno.moduel.account.bean.PointOrderInfo;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;
import com.rallero.api.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分订单页
 */
public class PointExchangeRecordFragment extends Fragment {

    private RecyclerView recyclerView;
    private ImageView noDataImg;
    private Activity mActivity;
    private PointExchangeAdapter adapter;
    /**
     * Backing list for the adapter; it stays null until the first fetch creates it, and later
     * fetches reuse the same instance.
     */
    private List<PointOrderInfo> list;

    public static PointExchangeRecordFragment newInstance(){
        return new PointExchangeRecordFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.muu_fragment_point_exchange, container, false);
        initFragment(view);
        return view;
    }

    private void initFragment(View view){
        recyclerView = view.findViewById(R.id.point_exchange_recycler);
        noDataImg = view.findViewById(R.id.point_exchange_nodata);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // list is still null at this point, so the adapter only receives real rows later through
        // setNewData in getPointExchangeRecordList.
        adapter = new PointExchangeAdapter(list,mActivity);
        recyclerView.setAdapter(adapter);
        getPointExchangeRecordList();
    }

    private void getPointExchangeRecordList() {

        // Reusing one instance and handing it to the adapter before the request wipes stale rows
        // from the screen while the new response is pending.
        if (list == null){
            list = new ArrayList<>();
        }else {
            list.clear();
        }
        adapter.setNewData(list);

        LoadingDialog.start(getActivity());
        UserRequestApi.getPointExchangeRecord(1, new IRequestListener<JSONArray>() {
            @Override
            public void success(JSONArray jsonArray) {
                // The dialog is stopped before parsing begins, so it closes even when parsing
                // throws.
                LoadingDialog.stop();
                try {
                    // Every field is read with getString, so a missing key throws JSONException;
                    // rows already added stay in list, but the catch block shows the empty image
                    // anyway.
                    if (jsonArray != null && jsonArray.length() > 0){
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            String orderno = json.getString("platform_orderno");
                            String goodsId = json.getString("goods_id");
                            String goodsName = json.getString("goods_name");
                            String receiveName = json.getString("receive_name");
                            String mobile = json.getString("mobile");
                            String address = json.getString("address");
                            String addTime = json.getString("add_time");
                            String point = json.getString("point");

                            list.add(new PointOrderInfo(orderno,goodsId,goodsName,receiveName,
                                    mobile,address,addTime,point));
                        }
                        // The argument means data exists: true shows the list and hides the image.
                        setNotData(true);
                        adapter.setNewData(list);
                    }else {
                        setNotData(false);//没有数据
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    setNotData(false);//没有数据
                }
            }

            @Override
            public void failed(int code, String message) {
                LoadingDialog.stop();
                // On failure the empty image is shown and the server's message appears as a toast.
                setNotData(false);//没有数据
                CHToast.show(getActivity(),message);
            }
        });

    }

    /**
     * Both views must already be bound by initFragment; true shows the list and hides the image,
     * and false does the reverse.
     */
    private void setNotData(boolean isHaveData){
        if (isHaveData){
            recyclerView.setVisibility(View.VISIBLE);
            noDataImg.setVisibility(View.GONE);
        }else {
            recyclerView.setVisibility(View.GONE);
            noDataImg.setVisibility(View.VISIBLE);
        }
    }
}
