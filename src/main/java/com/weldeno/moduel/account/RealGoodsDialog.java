/*
 * Collects receiver name, phone and address for exchanging a physical item from the points mall.
 * On confirm the three trimmed fields are checked in order, and the first empty one stops the flow
 * with its own toast. When all are filled, this dialog is hidden rather than dismissed and a
 * SureAddressDialog is opened with the entries, the fragment, the item bean and this dialog as its
 * IDialogAction. That lets the confirm step show the form again on cancel or dismiss it after a
 * successful exchange.
 */
package com.weldeno.moduel.account;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.weldeno.base.BaseDialog;
import com.weldeno.moduel.account.bean.PointMallBean;
import com.weldeno.ui.fragment.GoodsDetailsFragment;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.utils.ViewUtil;

public class RealGoodsDialog extends BaseDialog implements View.OnClickListener {

    private Button cancelBtn;
    private Button sureBtn;
    private EditText etName;
    private EditText etMobile;
    private EditText etAddress;
    private PointMallBean bean;
    private GoodsDetailsFragment fragment;

    public RealGoodsDialog(Activity activity, GoodsDetailsFragment fragment, PointMallBean bean) {
        super(activity, "muu_dialog_real_goods");
        this.bean = bean;
        this.fragment = fragment;
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        cancelBtn = (Button) getView("exchange_cancel");
        sureBtn = (Button) getView("exchange_sure");
        etName = (EditText) getView("et_goods_name");
        etMobile = (EditText) getView("et_goods_mobile");
        etAddress = (EditText) getView("et_goods_address");
        cancelBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == cancelBtn) {
            dismiss();
        } else if (v == sureBtn) {
            String name = etName.getText().toString().trim();
            String mobile = etMobile.getText().toString().trim();
            String address = etAddress.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                CHToast.show(activity, ViewUtil.getString(activity, "string_please_input_receive_name_4"));
                return;
            }
            if (TextUtils.isEmpty(mobile)) {
                CHToast.show(activity, ViewUtil.getString(activity, "string_please_input_receive_phone_4"));
                return;
            }
            if (TextUtils.isEmpty(address)) {
                CHToast.show(activity, ViewUtil.getString(activity, "string_please_input_receive_address_4"));
                return;
            }
            // hide keeps the entered text, so returning from SureAddressDialog shows the same
            // filled form.
            hide();
            new SureAddressDialog(activity, name, mobile, address, this, fragment, bean).show();
        }
    }
}
