/*
 * Confirmation dialog for exchanging a points-mall item. It shows the item's point cost and the
 * user's cached point balance. On confirm it requests the exchange. On success it closes, sends
 * the fragment back to the mall, deducts the cost from the cached balance and, if the response
 * carries a gift code, opens a dialog showing it.
 */
package com.weldeno.moduel.account;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weldeno.base.BaseDialog;
import com.weldeno.base.MuuConsts;
import com.weldeno.http.IRequestListener;
import com.weldeno.moduel.account.bean.PointMallBean;
import com.weldeno.ui.fragment.GoodsDetailsFragment;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.ViewUtil;

import java.util.Map;

public class FictitiousGoodsDialog extends BaseDialog implements View.OnClickListener {

    private PointMallBean bean;
    private TextView goodsTitle, userPointTv;
    private Button cancelBtn, sureBtn;
    private GoodsDetailsFragment fragment;

    public FictitiousGoodsDialog(Activity activity, GoodsDetailsFragment f, PointMallBean bean) {
        super(activity, "muu_dialog_fictitious_goods");
        this.bean = bean;
        this.fragment = f;
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        goodsTitle = getView("goods_exchange_title");
        cancelBtn = getView("exchange_cancel");
        sureBtn = getView("exchange_sure");
        userPointTv = getView("user_point_tv");

        if (bean != null) {
            // The title joins three localized strings around the item's point cost, with two
            // spaces between the parts.
            goodsTitle.setText(ViewUtil.getString(getActivity(), "string_does_it_cost_4") + "  " + bean.getGoodsPoint() + ViewUtil.getString(getActivity(), "string_user_integral_2_4") + "  " + ViewUtil.getString(getActivity(), "string_exchange_the_goods_4"));
        }
        cancelBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        // The balance shown is the locally cached string, with "0" when none is stored.
        userPointTv.setText(SpUtil.getString(activity, MuuConsts.SP_POINT_KEY, "0"));
    }

    @Override
    public void onClick(View v) {
        if (v == cancelBtn) {
            if (!ViewUtil.isFastClick()) {
                dismiss();
            }
        } else if (v == sureBtn) {
            // With a null bean the confirm button does nothing, because the request needs the item
            // id and cost.
            if (!ViewUtil.isFastClick() && bean != null) {
                LoadingDialog.start(getActivity());
                UserRequestApi.exchangeGoods(bean.getGoodsId(), null, null, null, new IRequestListener<Map<String, String>>() {
                    @Override
                    public void success(Map<String, String> map) {
                        LoadingDialog.stop();
                        // Dismiss happens before the toast and navigation, so the dialog is gone
                        // even if later steps throw.
                        dismiss();
                        CHToast.show(getActivity(), ViewUtil.getString(getActivity(), "string_goods_exchangge_success_4"));
                        if (fragment != null) {
                            fragment.backPointMall();
                        }

                        // Updates only the cached balance by subtracting the cost from the stored
                        // value. For example, "500" with a cost of 120 becomes "380". The stored
                        // value must parse as an int, or parseInt throws.
                        int exchangePoint = Integer.parseInt(SpUtil.getString(activity, MuuConsts.SP_POINT_KEY, "0")) - bean.getGoodsPoint();
                        SpUtil.putString(activity, MuuConsts.SP_POINT_KEY, String.valueOf(exchangePoint));
                        // A missing or empty "gift_code" entry skips the gift code dialog.
                        String giftCode = map.get("gift_code");
                        if (!TextUtils.isEmpty(giftCode)) {
                            new GiftCodeDialog(giftCode, activity).show();
                        }
                    }

                    @Override
                    public void failed(int code, String msg) {
                        LoadingDialog.stop();
                        CHToast.show(getActivity(), msg);
                    }
                });
            }
        }
    }
}
