/*
 * Loads claimable coupons from the server and lets the user claim one. initFragment picks a
 * two-column grid in landscape or a single-column list otherwise, attaches CouponListAdapter,
 * shows a loading dialog and requests the list with UserRequestApi.getCouponList(2, ...). On
 * success the JSON array is parsed into CouponBean objects, the adapter gets the new list, and
 * either the list or the empty-state layout is shown. Claiming goes through Receive, which asks
 * for confirmation in a SureDialog, calls receiveCoupon, and then tells the parent CouponFragment
 * (held in a static field) to switch to its other tab.
 */
package com.weldeno.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.http.IRequestListener;
import com.weldeno.listener.OnCouponClickListener;
import com.weldeno.listener.OnSureDialogListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.SureDialog;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.moduel.account.adapter.CouponListAdapter;
import com.weldeno.moduel.account.bean.CouponBean;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 可领取的优惠券
public class CouponListFragment extends DialogFragment implements OnCouponClickListener {

    private RecyclerView recyclerView;
    private CouponListAdapter adapter;
    private List<CouponBean> couponList;
    private ConstraintLayout noDataLayout;
    /**
     * Static, so every instance shares the parent passed to the most recent newInstance call.
     */
    private static CouponFragment sdkDialog;
    /**
     * Kept from onAttach so Receive can read resources and build the confirmation dialog from an
     * Activity.
     */
    private Activity mActivity;
    private SureDialog sureDialog;

    /**
     * A dialog that is not a CouponFragment leaves the previous static reference unchanged.
     */
    public static CouponListFragment newInstance(DialogFragment dialog) {
        if (dialog instanceof CouponFragment) {
            sdkDialog = (CouponFragment) dialog;
        }
        return new CouponListFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.muu_fragment_coupon_list, container, false);
        initFragment(view);
        return view;
    }

    private void initFragment(View view) {
        recyclerView = view.findViewById(R.id.coupon_list_recycler_view);
        noDataLayout = view.findViewById(R.id.receive_coupon_nodata);

        if (SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        // couponList is still null here on first creation. The adapter only receives real data
        // through setNewListData in the success callback.
        adapter = new CouponListAdapter(getActivity(), 1, couponList, this);
        recyclerView.setAdapter(adapter);

        LoadingDialog.start(getActivity());
        // The loading dialog started above is stopped first thing in both the success and the
        // failure callback.
        UserRequestApi.getCouponList(2, new IRequestListener<JSONArray>() {
            @Override
            public void success(JSONArray data) {
                LoadingDialog.stop();
                // Reuses the existing list when there is one; otherwise it creates a new one.
                if (couponList != null) {
                    couponList.clear();
                } else {
                    couponList = new ArrayList<>();
                }

                try {
                    // A null or empty array shows the no-data layout. If a field is missing,
                    // getString throws JSONException, which lands in the catch and shows the
                    // no-data layout; the beans parsed before the failure stay in couponList.
                    if (data != null && data.length() > 0) {
                        for (int i = 0; i < data.length(); i++) {
                            CouponBean bean = new CouponBean();
                            JSONObject obj = data.getJSONObject(i);
                            bean.setTitle(obj.getString("title"));
                            bean.setCouponId(obj.getString("coupon_id"));
                            bean.setType(obj.getString("type"));
                            bean.setOrderCoin(obj.getString("order_coin"));
                            bean.setGiveCoin(obj.getString("give_coin"));
                            bean.setReduceCoin(obj.getString("reduce_amt"));
                            bean.setUsageNum(obj.getString("usage_num"));
                            bean.setLimitTime(obj.getString("limit_time"));
                            bean.setUserCouponId(obj.getString("user_coupon_id"));
                            couponList.add(bean);
                        }
                        showDataLayout(true);
                    } else {
                        showDataLayout(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showDataLayout(false);
                }
                // Runs after both the parse branch and the catch, so the adapter is refreshed even
                // when parsing stopped part-way.
                adapter.setNewListData(couponList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int errCode, String msg) {
                LoadingDialog.stop();
                CHToast.show(getActivity(), msg);
            }
        });
    }

    /**
     * Switches between the list and the empty-state layout; exactly one of the two is visible
     * afterwards.
     */
    public void showDataLayout(boolean isShowData) {
        if (isShowData) {
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void Receive(final String couponId) {
        // 点击领取出二次确认，点击确认项接口
        sureDialog = new SureDialog(mActivity, mActivity.getResources().getString(R.string.string_is_recive_youhuiquan_4), new OnSureDialogListener() {
            @Override
            public void onSureClick() {
                LoadingDialog.start(getActivity());
                UserRequestApi.receiveCoupon(couponId, new IRequestListener<JSONArray>() {
                    @Override
                    public void success(JSONArray data) {
                        // sureDialog is dismissed here only, in the success path.
                        sureDialog.dismiss();
                        LoadingDialog.stop();
                        CHToast.show(getActivity(), ViewUtil.getString(getActivity(), "string_receive_coupon_success_4"));//领取成功
                        // Passing false moves the parent to its own-coupons tab, which replaces
                        // this fragment in the shared container.
                        if (sdkDialog != null) sdkDialog.SwitchToCoupon(false);
                    }

                    @Override
                    public void failed(int errCode, String msg) {
                        LoadingDialog.stop();
                        CHToast.show(getActivity(), msg);
                    }
                });
            }

            @Override
            public void onCancelClick() {

            }
        });
        sureDialog.show();
    }

    @Override
    public void UseCoupon() {

    }
}
