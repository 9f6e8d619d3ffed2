/*
 * Shows two gift tabs, all available gifts and the user's own gifts, each as a grid with its own
 * no-data view, inside a host SDK dialog. newInstance stores the host dialog, the starting tab and
 * the new instance in static fields, so every instance reads whatever the latest call stored.
 * onCreateView picks a portrait or landscape layout, then initFragment wires adapters and
 * listeners and starts a 100 ms timer whose finish calls switchGiftInfo. switchGiftInfo toggles
 * the two layouts and the tab selection and fires the matching request, whose callback parses a
 * JSONArray into beans, refreshes the adapter and toggles the no-data view.
 */
package com.weldeno.ui.fragment;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.MuuRecyclerView;
import com.weldeno.moduel.account.ReceiveGiftDialog;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.moduel.account.adapter.GiftAdapter;
import com.weldeno.moduel.account.adapter.MyGiftAdapter;
import com.weldeno.moduel.account.bean.GiftBean;
import com.weldeno.moduel.account.bean.MyGiftBean;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GiftFragment extends Fragment implements View.OnClickListener {
    private TextView allGiftBtn;
    private TextView myGiftBtn;
    private ConstraintLayout allGiftLayout;
    private ConstraintLayout myGiftLayout;
    private RecyclerView recyclerView;
    private MuuRecyclerView myGiftRecycerView;
    private ConstraintLayout allGiftNoData;
    private ConstraintLayout myGiftNoData;
    private List<GiftBean> giftList = new ArrayList<>();
    private List<MyGiftBean> myGiftList = new ArrayList<>();
    private LinearLayout backBtn;
    private static CustomerSdkDialog sdkDialog;
    private GiftAdapter adapter;
    private MyGiftAdapter myGiftAdapter;
    private static CustomerPorSdkDialog sdkPorDialog;
    /**
     * Holds the instance most recently returned by newInstance; the item-click listener passes
     * this one to ReceiveGiftDialog rather than the enclosing instance.
     */
    private static Fragment mFragment;

    /**
     * Starting tab chosen by newInstance, read only when the start-up timer finishes, so it is the
     * value from the latest newInstance call at that moment.
     */
    private static boolean isAllGift;
    private CountDownTimer countDownTimer;

    /**
     * 构造器
     */
    public static GiftFragment newInstance(DialogFragment fragment, boolean isAll) {
        isAllGift = isAll;
        // Exactly one host field is set and the other is nulled, so the back button later reaches
        // a single dialog; a fragment of neither type leaves both fields as they were.
        if (fragment instanceof CustomerSdkDialog) {
            sdkDialog = (CustomerSdkDialog) fragment;
            sdkPorDialog = null;
        } else if (fragment instanceof CustomerPorSdkDialog) {
            sdkPorDialog = (CustomerPorSdkDialog) fragment;
            sdkDialog = null;
        }
        GiftFragment fragment1 = new GiftFragment();
        mFragment = fragment1;
        return fragment1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // The same orientation check is repeated in initFragment for the grid column count, so
        // layout and column count always agree.
        if (SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            /**
             * 竖屏对象
             */
            view = inflater.inflate(R.layout.muu_fragment_gift_por, container, false);
        } else {
            /**
             * 横屏对象
             */
            view = inflater.inflate(R.layout.muu_fragment_gift, container, false);
        }
        initFragment(view);
        return view;

    }

    private void initFragment(View view) {
        allGiftBtn = (TextView) view.findViewById(R.id.all_gift_tv);
        myGiftBtn = (TextView) view.findViewById(R.id.my_gift_tv);
        allGiftLayout = (ConstraintLayout) view.findViewById(R.id.all_gift_conlayout);
        myGiftLayout = (ConstraintLayout) view.findViewById(R.id.my_gift_conlayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.gift_recycler_view);
        myGiftRecycerView = (MuuRecyclerView) view.findViewById(R.id.my_gift_recycler_view);
        allGiftNoData = (ConstraintLayout) view.findViewById(R.id.allGift_nodata);
        myGiftNoData = (ConstraintLayout) view.findViewById(R.id.myGift_nodata);
        backBtn = (LinearLayout) view.findViewById(R.id.gift_linear_layout_back);
        // Both adapters are handed the fragment's own list objects, which the request callbacks
        // later clear and refill.
        adapter = new GiftAdapter(giftList, getActivity());
        myGiftAdapter = new MyGiftAdapter(myGiftList, getActivity());
        /**
         *
         * 用于判断是横屏还是竖屏  竖屏则显示为一行两列数据 横屏显示一行三列数据
         *
         */
        if (SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            /*
                一行三列
             */
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            myGiftRecycerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        } else {
            /*
                一行两列
             */
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            myGiftRecycerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        }
        recyclerView.setAdapter(adapter);
        myGiftRecycerView.setAdapter(myGiftAdapter);
        //监听
        setListener();
        // The two tab views and the back view share this fragment as listener; onClick tells them
        // apart by identity.
        allGiftBtn.setOnClickListener(this);
        myGiftBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);

        /**
         * 短暂延时后按 isAllGift 加载对应的礼包列表
         */
        if (countDownTimer == null) {
            // Total time and interval are both 100 ms, so onTick does nothing useful and onFinish
            // fires once about 100 ms after start; the timer is built once per instance but
            // restarted each time a view is created.
            countDownTimer = new CountDownTimer(100, 100) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    switchGiftInfo(isAllGift);
                }
            };
        }
        countDownTimer.start();

    }

    /**
     * 监听
     */
    private void setListener() {
        adapter.setOnItemClick(new GiftAdapter.OnIteamClickListener() {
            @Override
            public void onItemClick(int position, List<GiftBean> list) {

                // position indexes the list the adapter passes back, so the gift id comes from the
                // tapped grid cell.
                new ReceiveGiftDialog((GiftFragment) mFragment, getActivity(), list.get(position).getGiftId()).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab tap reloads its list from the network, even when that tab is already selected;
        // only the back button is debounced.
        if (v == allGiftBtn) {
            switchGiftInfo(true);
        } else if (v == myGiftBtn) {
            switchGiftInfo(false);
        } else if (v == backBtn) {
            // A back tap arriving too soon after the previous one is dropped, so the host page is
            // not replaced twice.
            if (ViewUtil.isFastClick()) {
                return;
            }
            // setModelClick(0) runs before replaceFragment(10) on whichever host dialog
            // newInstance stored.
            if (sdkDialog != null) {
                sdkDialog.setModelClick(0);
                sdkDialog.replaceFragment(10);

            }

            if (sdkPorDialog != null) {
                sdkPorDialog.setModelClick(0);
                sdkPorDialog.replaceFragment(10);
            }
        }
    }

    /**
     * Visibility, selected state and the request always switch together, so the selected tab
     * always matches the shown layout and the list being loaded.
     */
    private void switchGiftInfo(boolean isAll) {
        if (isAll) {
            allGiftLayout.setVisibility(View.VISIBLE);
            myGiftLayout.setVisibility(View.GONE);
            allGiftBtn.setSelected(true);
            myGiftBtn.setSelected(false);
            getAllGiftInfoRequest();
        } else {
            allGiftLayout.setVisibility(View.GONE);
            myGiftLayout.setVisibility(View.VISIBLE);
            allGiftBtn.setSelected(false);
            myGiftBtn.setSelected(true);
            getMyGiftInfo();

        }
    }

    /**
     * 获取所有礼包信息
     */
    public void getAllGiftInfoRequest() {
        // The list is cleared and redrawn before the request, so while it runs the adapter shows an
        // empty list.
        if (giftList != null) {
            giftList.clear();
            adapter.notifyDataSetChanged();
        }
        /**
         * 网络加载弹窗
         */
        LoadingDialog.start(getActivity());
        // Both callbacks stop the loading dialog first, so it closes whether the request succeeds
        // or fails.
        UserRequestApi.getAllGiftInfo(new IRequestListener<JSONArray>() {
            @Override
            public void success(JSONArray jsonArray) {
                LoadingDialog.stop();
                try {
                    // A null or empty array shows the no-data view.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            GiftBean bean = new GiftBean();
                            // getString throws JSONException for a missing key, which jumps to the
                            // catch below: beans already added stay in giftList, but the no-data
                            // view is shown and the grid hidden.
                            bean.setGiftId(jsonArray.getJSONObject(i).getString("gift_id"));
                            bean.setGiftName(jsonArray.getJSONObject(i).getString("gift_name"));
                            bean.setStartTime(jsonArray.getJSONObject(i).getString("start_time"));
                            bean.setEndTime(jsonArray.getJSONObject(i).getString("end_time"));
                            bean.setGiftDescription(jsonArray.getJSONObject(i).getString("gift_description"));
                            bean.setGetCondition(jsonArray.getJSONObject(i).getString("get_condition"));
                            bean.setSurplusQuantity(jsonArray.getJSONObject(i).getString("surplus_quantity"));
                            bean.setGiftStatus(jsonArray.getJSONObject(i).getString("status"));
                            giftList.add(bean);
                        }

                        // Only after the whole array is parsed is the grid shown and the no-data
                        // view hidden; for example three objects give three cells, three per row
                        // in landscape.
                        adapter.setDataList(giftList);
                        adapter.notifyDataSetChanged();
                        allGiftNoData.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                    } else {
                        allGiftNoData.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    allGiftNoData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }


            }

            @Override
            public void failed(int errorCode, String msg) {
                LoadingDialog.stop();
                allGiftNoData.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                // The server message is shown as a toast on top of the no-data view.
                CHToast.show(getActivity(), msg);
            }
        });
    }

    /**
     * 获取我的礼包信息
     */
    private void getMyGiftInfo() {
        // Clearing first means a reload never appends to the previous result.
        if (myGiftList != null) {
            myGiftList.clear();
            myGiftAdapter.notifyDataSetChanged();
        }
        /**
         * 网络加载弹窗
         */
        LoadingDialog.start(getActivity());
        UserRequestApi.getMyGiftInfo(new IRequestListener<JSONArray>() {
            @Override
            public void success(JSONArray jsonArray) {
                LoadingDialog.stop();
                // A null or empty array shows the no-data view for my gifts.
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MyGiftBean bean = new MyGiftBean();
                        // Unlike the all-gifts path, the try wraps one item: a missing key stops
                        // filling that bean, but the bean is still added with the fields set
                        // before the failure, and the loop continues.
                        try {
                            bean.setGiftId(jsonArray.getJSONObject(i).getString("gift_id"));
                            bean.setGiftName(jsonArray.getJSONObject(i).getString("gift_name"));
                            bean.setStartTime(jsonArray.getJSONObject(i).getString("start_time"));
                            bean.setEndTime(jsonArray.getJSONObject(i).getString("end_time"));
                            bean.setGiftDescription(jsonArray.getJSONObject(i).getString("gift_description"));
                            // The gift code is read from the "lbm" key.
                            bean.setGiftCode(jsonArray.getJSONObject(i).getString("lbm"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        myGiftList.add(bean);
                    }

                    // The adapter gets the same list it already holds, then redraws.
                    myGiftAdapter.setMyGiftList(myGiftList);
                    myGiftAdapter.notifyDataSetChanged();
                    myGiftNoData.setVisibility(View.GONE);
                    myGiftRecycerView.setVisibility(View.VISIBLE);

                } else {
                    myGiftNoData.setVisibility(View.VISIBLE);
                    myGiftRecycerView.setVisibility(View.GONE);

                }

            }

            @Override
            public void failed(int errorCode, String msg) {
                // Failure stops the loader, shows the no-data view for my gifts and a toast.
                LoadingDialog.stop();
                myGiftNoData.setVisibility(View.VISIBLE);
                myGiftRecycerView.setVisibility(View.GONE);
                CHToast.show(getActivity(), msg);
            }
        });

    }
}
