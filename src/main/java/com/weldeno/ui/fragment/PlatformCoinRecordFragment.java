/*
 * Shows the platform-coin history inside a dialog fragment. onAttach stores the activity,
 * onCreateView inflates the layout, and initFragment wires a vertical list and sends one request.
 * The callback parses each record into a bean, hands the list to the adapter and switches between
 * the list and a no-data image. The image replaces the list when the response is empty, fails to
 * parse, or the request fails.
 */
package com.weldeno.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.moduel.account.adapter.PlatformCoinAdapter;
import com.weldeno.moduel.account.bean.PlatformCoinBean;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.ScreenUtil;
import com.rallero.api.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformCoinRecordFragment extends DialogFragment {

    private RecyclerView recyclerView;
    private PlatformCoinAdapter adapter;
    /**
     * Null until the first successful response. The adapter starts with this null reference and is
     * given the filled list through setNewData.
     */
    private List<PlatformCoinBean> beanList;
    private ImageView nodataImg;
    private Activity mActivity;

    public static PlatformCoinRecordFragment newInstance() {
        PlatformCoinRecordFragment fragment = new PlatformCoinRecordFragment();
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.muu_fragment_platform_coin, container, false);
        initFragment(view);
        return view;
    }

    private void initFragment(View view) {
        recyclerView = view.findViewById(R.id.platform_coin_recyclerview);
        nodataImg = view.findViewById(R.id.platform_coin_nodata);
        // In portrait, the no-data image becomes 150 dp square by multiplying by the display
        // density, so a density of 2.0 gives 300 px. The params are changed in place before the
        // view is first laid out.
        if (SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT){
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) nodataImg.getLayoutParams();
            layoutParams.width = (int) (150*ScreenUtil.getMetrics(mActivity.getApplication()).density);
            layoutParams.height = (int) (150*ScreenUtil.getMetrics(mActivity.getApplication()).density);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PlatformCoinAdapter(getActivity(),beanList);
        recyclerView.setAdapter(adapter);

        platformCoinRequest();

    }

    private void platformCoinRequest() {
        // Started before the request and stopped in both callbacks.
        LoadingDialog.start(getActivity());
        UserRequestApi.platformCoinRecordList(new IRequestListener<JSONArray>() {
            @Override
            public void success(JSONArray dataArray) {
                LoadingDialog.stop();
                if (beanList != null){
                    beanList.clear();
                }else{
                    beanList = new ArrayList<>();
                }
                try {
                    // A null or empty array shows the no-data image. A parse error partway through
                    // keeps the earlier records in beanList but still switches to the no-data
                    // image.
                    if (dataArray != null && dataArray.length() >0){
                        PlatformCoinBean platformCoinBean;
                        for (int i = 0 ; i < dataArray.length() ; i ++){
                            platformCoinBean = new PlatformCoinBean();
                            JSONObject jsonObject = dataArray.getJSONObject(i);
                            String time = jsonObject.getString("add_time");
                            String coin = jsonObject.getString("coin");
                            String channel = jsonObject.getString("type");
                            platformCoinBean.setTime(time);
                            platformCoinBean.setCoinNumber(coin);
                            platformCoinBean.setChannel(channel);
                            beanList.add(platformCoinBean);
                        }
                        setDataShow(true);

                    }else{
                        setDataShow(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    setDataShow(false);
                }
                // This runs after every successful response, including one with a parse error, so
                // the adapter receives the current list, possibly partial.
                adapter.setNewData(beanList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int failCode, String failMsg) {
                LoadingDialog.stop();
                setDataShow(false);
                CHToast.show(getActivity(),failMsg);
            }
        });
    }

    /**
     * true shows the list and removes the image from layout; false does the reverse.
     */
    private void setDataShow(boolean b) {
        if (b){
            recyclerView.setVisibility(View.VISIBLE);
            nodataImg.setVisibility(View.GONE);
        }else{
            recyclerView.setVisibility(View.GONE);
            nodataImg.setVisibility(View.VISIBLE);
        }
    }


}
