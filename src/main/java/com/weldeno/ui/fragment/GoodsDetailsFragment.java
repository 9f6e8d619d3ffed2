/*
 * Shows one point-mall item and decides whether its exchange button is enabled. newInstance stores
 * the item bean and the host dialog in static fields, so the view built later reads whatever the
 * latest call stored. onAttach keeps the activity used for image loading, string lookups and the
 * saved point balance. initFragment fills the texts, resizes the image in portrait, and runs a
 * chain of checks that sets the button's enabled state and label. Tapping exchange opens a
 * virtual-goods or physical-goods dialog chosen by goods type; back and backPointMall both pass 20
 * to the host dialog's replaceFragment.
 */
package com.weldeno.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.weldeno.base.MuuConsts;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.FictitiousGoodsDialog;
import com.weldeno.moduel.account.RealGoodsDialog;
import com.weldeno.moduel.account.bean.PointMallBean;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.utils.ScreenUtil;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

public class GoodsDetailsFragment extends Fragment implements View.OnClickListener {
    private ImageView img;
    private TextView title;
    private TextView content;
    private TextView point;
    private Button exchange;
    private LinearLayout back;
    private static PointMallBean pointMallBean;
    private Activity mActivity;
    private static CustomerPorSdkDialog porSdkDialog;
    private static CustomerSdkDialog sdkDialog;
    private TextView dailyExchange;
    private TextView allExchange;

    public static GoodsDetailsFragment newInstance(DialogFragment fragment, PointMallBean bean) {
        pointMallBean = bean;
        // One host field is set and the other nulled; a dialog of neither type leaves both as they
        // were.
        if (fragment instanceof CustomerPorSdkDialog) {
            porSdkDialog = (CustomerPorSdkDialog) fragment;
            sdkDialog = null;
        } else if (fragment instanceof CustomerSdkDialog) {
            sdkDialog = (CustomerSdkDialog) fragment;
            porSdkDialog = null;
        }
                return new GoodsDetailsFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept because initFragment runs in onCreateView, after attach, and needs a context for
        // Glide, ScreenUtil, SpUtil and string lookups.
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.muu_fragment_goods_details, container, false);
        initFragment(view);
        return view;
    }

    private void initFragment(View view) {
        img = (ImageView) view.findViewById(R.id.goods_details_img);
        title = (TextView) view.findViewById(R.id.goods_details_title);
        content = (TextView) view.findViewById(R.id.goods_details_content);
        point = (TextView) view.findViewById(R.id.goods_details_point);
        back = view.findViewById(R.id.level_linear_layout_back);
        exchange = view.findViewById(R.id.point_mall_exchange);
        dailyExchange = view.findViewById(R.id.goods_daily_exchange_tv);
        allExchange = view.findViewById(R.id.goods_all_exchange_tv);

        if (SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            // Sizes are in dp scaled by density, so at density 2.0 the image becomes 576 by 324
            // pixels, a 16:9 box.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) img.getLayoutParams();
            params.width = (int) (288 * ScreenUtil.getMetrics(mActivity.getApplication()).density);
            params.height = (int) (162 * ScreenUtil.getMetrics(mActivity.getApplication()).density);
            img.setLayoutParams(params);

        }

        // With no bean the texts and button keep their layout defaults, while the listeners below
        // are still attached.
        if (pointMallBean != null) {
            Glide.with(mActivity).load(pointMallBean.getGoodsImgUrl()).into(img);
            title.setText(ViewUtil.getString(mActivity, "string_goods_name_4") + " : " + pointMallBean.getGoodsName());
            point.setText(ViewUtil.getString(mActivity, "string_user_integral_2_4") + " : " + String.valueOf(pointMallBean.getGoodsPoint()));
            dailyExchange.setText(ViewUtil.getString(mActivity, "string_today_surplus_4") + " : " + pointMallBean.getUserDailyExchange() + "/" + pointMallBean.getUserDailyLimit());
            //已兑换/总兑换
            allExchange.setText(ViewUtil.getString(mActivity, "string_restricted_quantity_4") + " : " + pointMallBean.getUserExchange() + "/" + pointMallBean.getUserLimit());
            content.setText(Html.fromHtml(pointMallBean.getGoodsIntroduce()));
            // The balance is read from shared preferences as a string; a missing entry counts as 0
            // points.
            int userIntegral = Integer.parseInt(SpUtil.getString(mActivity, MuuConsts.SP_POINT_KEY, "0"));
            // Checks run in a fixed order and the first match sets the label: points, then stock,
            // then total limit, then daily limit. For example a balance of 50 against a 80-point
            // item shows the insufficient-points label, whatever the limits are.
            if (userIntegral < pointMallBean.getGoodsPoint()) {
                exchange.setEnabled(false);
                exchange.setText(ViewUtil.getString(mActivity, "string_insufficient_points_4"));
            } else {
                // Disabled when getGoodsSurplus is at least getGoodsTotal, compared exactly as the
                // bean returns them.
                if (pointMallBean.getGoodsSurplus() >= pointMallBean.getGoodsTotal()) {
                    exchange.setEnabled(false);
                    exchange.setText(ViewUtil.getString(mActivity, "string_not_enough_goods_today_4"));
                } else if (pointMallBean.getUserExchange() >= pointMallBean.getUserLimit()) {
                    exchange.setEnabled(false);
                    exchange.setText(ViewUtil.getString(mActivity, "string_reached_exchange_limit_4"));
                } else if (pointMallBean.getUserDailyExchange() >= pointMallBean.getUserDailyLimit()) {
                    exchange.setEnabled(false);
                    exchange.setText(ViewUtil.getString(mActivity, "string_exchange_capped_4"));
                } else {
                    exchange.setEnabled(true);
                    exchange.setText(ViewUtil.getString(mActivity, "string_exchange_4"));
                }
            }


        }

        // Listeners are set even when the button is disabled; a disabled button does not report
        // clicks.
        back.setOnClickListener(this);
        exchange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            if (sdkDialog != null) {
                sdkDialog.replaceFragment(20);
            }
            if (porSdkDialog != null) {
                porSdkDialog.replaceFragment(20);
            }


        } else if (v == exchange) {
            if (pointMallBean != null) {
                // Only types 1 and 0 open a dialog; any other type does nothing on tap.
                if (pointMallBean.getGoodsType() == 1) {
                    /**
                     * 虚拟商品
                     */
                    new FictitiousGoodsDialog(mActivity, this, pointMallBean).show();

                } else if (pointMallBean.getGoodsType() == 0) {
                    /**
                     *  实物商品
                     */
                    new RealGoodsDialog(mActivity, this, pointMallBean).show();
                }
            }


        }
    }

    /**
     * Does the same as the back button, for callers outside this fragment.
     */
    public void backPointMall() {
        if (sdkDialog != null) {
            sdkDialog.replaceFragment(20);
        }
        if (porSdkDialog != null) {
            porSdkDialog.replaceFragment(20);
        }

    }
}
