/*
 * Shows the user's coupons in a list inside an SDK dialog and opens the recharge web page when a
 * coupon is used. initFragment picks a two-column grid in landscape and a single column otherwise,
 * binds an adapter, then requests coupon list type 3 from UserRequestApi.getCouponList. The
 * response is parsed into CouponBean objects and handed to the adapter, and showDataLayout
 * switches between the list and the empty-state layout. UseCoupon and Receive are the adapter's
 * callbacks through OnCouponClickListener.
 */
package com.weldeno.ui.fragment;

import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.base.MuuConsts;
import com.weldeno.http.HttpConsts;
import com.weldeno.http.IRequestListener;
import com.weldeno.listener.OnCouponClickListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.moduel.account.adapter.CouponListAdapter;
import com.weldeno.moduel.account.bean.CouponBean;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.CryptionUtil;
import com.weldeno.utils.LanguageUtils;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.ViewUtil;
import com.weldeno.utils.WebviewUtils;
import com.rallero.api.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Des 优惠券界面
 */

public class MyCouponFragment extends DialogFragment implements OnCouponClickListener {


    private RecyclerView recyclerView;
    private CouponListAdapter adapter;
    private List<CouponBean> couponList;
    /**
     * These are static and set by newInstance only for the matching dialog type; the reference for
     * the other type keeps whatever it held before.
     */
    private static CustomerSdkDialog sdkDialog;
    private static CustomerPorSdkDialog sdkPorDialog;
    private ConstraintLayout noDataLayout;

    public static MyCouponFragment newInstance(DialogFragment fragment) {
        if (fragment instanceof CustomerSdkDialog) {
            sdkDialog = ((CustomerSdkDialog) fragment);
        } else if (fragment instanceof CustomerPorSdkDialog) {
            sdkPorDialog = ((CustomerPorSdkDialog) fragment);
        }
        return new MyCouponFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.muu_my_coupon_fragment, container, false);
        initFragment(view);
        return view;
    }

    private void initFragment(View view) {
        recyclerView = view.findViewById(R.id.my_coupon_recyclerview);
        noDataLayout = view.findViewById(R.id.my_coupon_nodata);

        if (SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        } else {
            //竖屏
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        // The adapter is created before any data exists, and on first creation couponList has not
        // been assigned. The real list reaches the adapter through setNewListData once the request
        // succeeds.
        adapter = new CouponListAdapter(getActivity(), 2, couponList, this);
        recyclerView.setAdapter(adapter);

        // Both the success and failure callbacks stop this loading dialog.
        LoadingDialog.start(getActivity());
        UserRequestApi.getCouponList(3, new IRequestListener<JSONArray>() {
            @Override
            public void success(JSONArray jsonArray) {
                LoadingDialog.stop();
                // On later loads the same list object is reused and cleared first, so a reload
                // replaces the entries rather than appending to them.
                if (couponList != null) {
                    couponList.clear();
                } else {
                    couponList = new ArrayList<>();
                }
                try {
                    // A null or empty array skips parsing and shows the empty-state layout with an
                    // empty list.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CouponBean bean = new CouponBean();
                            // getString throws JSONException when any of these keys is missing,
                            // which ends the loop and moves to the catch block.
                            JSONObject jsonData = jsonArray.getJSONObject(i);
                            bean.setTitle(jsonData.getString("title"));
                            bean.setCouponId(jsonData.getString("coupon_id"));
                            bean.setType(jsonData.getString("type"));
                            bean.setOrderCoin(jsonData.getString("order_coin"));
                            bean.setGiveCoin(jsonData.getString("give_coin"));
                            // The reduce_amt key feeds setReduceCoin; every field is kept as a
                            // string, with no number parsing.
                            bean.setReduceCoin(jsonData.getString("reduce_amt"));
                            bean.setUsageNum(jsonData.getString("usage_num"));
                            bean.setLimitTime(jsonData.getString("limit_time"));
                            bean.setUserCouponId(jsonData.getString("user_coupon_id"));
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
                // This runs on every success path, including after a parse exception, so the
                // adapter is always handed the current list before the refresh.
                adapter.setNewListData(couponList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int code, String msg) {
                LoadingDialog.stop();
                CHToast.show(getActivity(), msg);
            }
        });
    }

    /**
     * After each call exactly one of the list and the empty-state layout is visible.
     */
    public void showDataLayout(boolean show) {
        if (show) {
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds an auto-login URL on the recharge host and opens it through WebviewUtils. Nothing
     * about the chosen coupon goes into the URL.
     */
    @Override
    public void UseCoupon() {
        if (ViewUtil.isFastClick()) return;
        String HOST_RECHARGE;

        // When HOST_RECHARGE_ONLINE is set and the Service_Type metadata equals "1", the base is
        // the stored payment URL with a trailing slash added. In every other case the constant
        // HttpConsts.HOST_RECHARGE is the base.
        if (HttpConsts.HOST_RECHARGE_ONLINE) {
            HOST_RECHARGE = TextUtils.equals("1", MetaDataUtil.getKey(getActivity(), "Service_Type")) ?
                    SpUtil.getString(getActivity(), MuuConsts.SP_PAYMENT_URL, "") + "/" : HttpConsts.HOST_RECHARGE;
        } else {
            HOST_RECHARGE = HttpConsts.HOST_RECHARGE;
        }
        // The user id is sent as its MD5 hash and the token as Base64. Language and country come
        // from the system's preferred locale in upper case; for example, a zh_CN locale yields
        // language=ZH&country=CN.
        String URL = HOST_RECHARGE
                + "login/autoLogin?game_id=" + SdkSession.getInstance().getAppId()
                + "&userid=" + CryptionUtil.encodeMd5(SdkSession.getInstance().getCurrentUserId())
                + "&token=" + CryptionUtil.enBase64(SdkSession.getInstance().getToken())
                + "&language=" + LanguageUtils.getSystemPreferredLanguage().getLanguage().toUpperCase()
                + "&country=" + LanguageUtils.getSystemPreferredLanguage().getCountry().toUpperCase();

        WebviewUtils.isOpenByBrowser(getActivity(), true, URL);
    }

    @Override
    public void Receive(String userCouponId) {

    }
}
