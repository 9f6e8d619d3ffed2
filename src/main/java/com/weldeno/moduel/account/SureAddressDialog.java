/*
 * Confirmation step for a physical-item exchange: it lists the receiver name, phone and address
 * entered earlier and submits them with the item id. The earlier form arrives as dialogAction.
 * Cancel dismisses this dialog and shows that form again, while a successful exchange dismisses
 * both, returns the fragment to the points mall and lowers the cached points. The phone is sent
 * with a prefix chosen from the SDK_Language metadata key.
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
import com.weldeno.moduel.login.IDialogAction;
import com.weldeno.ui.fragment.GoodsDetailsFragment;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.ViewUtil;

import java.util.Map;

public class SureAddressDialog extends BaseDialog implements View.OnClickListener {

    private TextView contentTv;
    private Button cancelBtn;
    private Button sureBtn;
    private String name;
    private String mobile;
    private String address;
    private IDialogAction dialogAction;
    private PointMallBean bean;
    private GoodsDetailsFragment fragment;

    public SureAddressDialog(Activity activity, String name, String mobile, String address, IDialogAction dialogAction, GoodsDetailsFragment fragment, PointMallBean bean) {
        super(activity, "muu_dialog_sure_address");
        this.name = name;
        this.mobile = mobile;
        this.address = address;
        this.dialogAction = dialogAction;
        this.bean = bean;
        this.fragment = fragment;
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        contentTv = (TextView) getView("address_content_tv");
        cancelBtn = (Button) getView("exchange_cancel");
        sureBtn = (Button) getView("exchange_sure");
        cancelBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        // append adds after any text already set in the layout; each entry is a localized label, a
        // space and the value, separated by blank lines.
        contentTv.append(ViewUtil.getString(activity, "string_receive_name_4") + " " + name + "\n\n"
                + ViewUtil.getString(activity, "string_phone_number_4") + " " + mobile + "\n\n"
                + ViewUtil.getString(activity, "string_receive_address_4") + " " + address);
    }


    @Override
    public void onClick(View v) {
        if (v == cancelBtn) {
            dismiss();
            if (dialogAction != null) {
                dialogAction.show();
            }
        } else if (v == sureBtn) {
            if (ViewUtil.isFastClick()) {
                return;
            }
            // Without a bean there is no item id or price, so the tap is ignored with no message.
            if (bean == null) {
                return;
            }
            String mCountryCode = MetaDataUtil.getKey(activity, "SDK_Language");
            String realPhone = "";
            // Language "th" gives "66-" plus the mobile, and any other or missing value gives
            // "84-" plus the mobile; for example, mobile 912345678 with "th" is sent as
            // 66-912345678.
            if (TextUtils.equals(mCountryCode, "th")) {
                realPhone = "66-" + mobile;
            } else {
                realPhone = "84-" + mobile;
            }
            UserRequestApi.exchangeGoods(bean.getGoodsId(), name, realPhone, address, new IRequestListener<Map<String, String>>() {
                @Override
                public void success(Map<String, String> info) {
                    LoadingDialog.stop();
                    // Unlike the cancel path, this uses dialogAction without a null check, so it
                    // must be non-null here.
                    dialogAction.dismiss();
                    dismiss();
                    CHToast.show(getActivity(), ViewUtil.getString(activity, "string_goods_exchangge_success_4"));
                    if (fragment != null) {
                        fragment.backPointMall();
                    }
                    // Subtracts the item's price from the points cached by PersonalDialog,
                    // defaulting to "0" when none is stored. Cached "500" with a price of 120
                    // stores "380"; with nothing cached the result is -120.
                    int points = Integer.parseInt(SpUtil.getString(activity, MuuConsts.SP_POINT_KEY, "0")) - bean.getGoodsPoint();
                    SpUtil.putString(activity, MuuConsts.SP_POINT_KEY, String.valueOf(points));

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
