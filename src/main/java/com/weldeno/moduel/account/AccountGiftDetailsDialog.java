/*
 * Shows one gift's details and lets the user claim it. The constructor keeps the GiftBean and
 * takes the activity from the action. initDialog binds the views, makes the description scroll,
 * and setGiftInfo fills in the name, the remaining percentage with its bar, the claim condition
 * and the validity range. Tapping receive sends collectGift with the gift id behind a loading
 * indicator. Success closes this dialog and opens a receipt dialog with the returned name and
 * code; failure shows a toast and keeps this dialog open.
 */
package com.weldeno.moduel.account;

import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldeno.base.BaseDialog;
import com.weldeno.http.IRequestListener;
import com.weldeno.moduel.account.bean.GiftBean;
import com.weldeno.moduel.login.IDialogAction;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;

import java.util.Map;

public class AccountGiftDetailsDialog extends BaseDialog implements View.OnClickListener {

    private TextView giftContentTv;
    private TextView giftName;
    private TextView giftSurplusQuantitTv;
    private ProgressBar giftSurplusPb;
    private TextView giftConditionsReceipt;
    private TextView giftTimeTv;
    private TextView giftReceivTv;
    private ImageView gobackImg;

    private AccountGiftDetailsDialog dialogAction = this;
    private GiftBean giftBean;
    private IDialogAction iDialogAction;
    private AccountGiftDialog giftDialog;

    public AccountGiftDetailsDialog(AccountGiftDialog giftDialog, IDialogAction action, GiftBean giftBean) {
        super(action.getActivity(), "ch_account_gift_details");

        this.giftBean = giftBean;
        this.iDialogAction = action;
        this.giftDialog = giftDialog;
    }

    @Override
    protected void initDialog() {
        giftContentTv = getView("gift_details_content_tv");
        giftName = getView("gift_details_name");
        giftSurplusQuantitTv = getView("gift_surplus_quantity_tv");
        giftSurplusPb = getView("gift_details_surplus_quantity_pb");
        giftConditionsReceipt = getView("gift_details_conditions_of_receipt");
        giftTimeTv = getView("gift_details_time");
        gobackImg = getView("gift_details_back");
        giftReceivTv = getView("gift_details_receive");
        // ScrollingMovementMethod lets the description TextView scroll its own text when the text
        // is longer than the view.
        giftContentTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        gobackImg.setOnClickListener(this);
        giftReceivTv.setOnClickListener(this);

        setGiftInfo();
    }

    private void setGiftInfo() {
        // With a null bean every view keeps its layout text.
        if (giftBean != null) {
            giftContentTv.setText(giftBean.getGiftDescription());
            giftName.setText(giftBean.getGiftName());
            // The remaining quantity is shown as a percentage, and the same value drives the
            // progress bar. Example: a value of "35" gives the label followed by "35%" and a
            // progress of 35.
            giftSurplusQuantitTv.setText(getString("string_surplus_2") + giftBean.getSurplusQuantity() + "%");
            // Integer.valueOf needs a plain integer string; a null or non-numeric remaining value
            // throws NumberFormatException here.
            giftSurplusPb.setProgress(Integer.valueOf(giftBean.getSurplusQuantity()));
            // A null or empty condition shows the "none" string after the label, so the label
            // never appears bare.
            if (!TextUtils.isEmpty(giftBean.getGetCondition())) {
                giftConditionsReceipt.setText(getString("string_conditions_receipt_2") + giftBean.getGetCondition());
            } else {
                giftConditionsReceipt.setText(getString("string_conditions_receipt_2") + getString("string_none_2"));
            }

            // The validity range is written as the label, then the start time, then "~", then the
            // end time, exactly as the bean holds them.
            giftTimeTv.setText(getString("string_term_validity_2") + giftBean.getStartTime() + "~" + giftBean.getEndTime());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == gobackImg) {
            dismiss();
        } else if (v == giftReceivTv) {
            // With no bean, tapping receive does nothing.
            if (giftBean != null) {
                // The indicator is stopped in both callbacks.
                LoadingDialog.start(activity);
                UserRequestApi.collectGift(giftBean.getGiftId(), new IRequestListener<Map<String, String>>() {
                    @Override
                    public void success(Map<String, String> objectA) {
                        LoadingDialog.stop();
                        dismiss();
                        // The receipt's name and code come from the "gift_name" and "lbm" keys of
                        // the reply; a missing key gives null.
                        String name = objectA.get("gift_name");
                        String code = objectA.get("lbm");

                        // No fragment is passed, so the receipt dialog's confirm button has no
                        // gift list to refresh and only dismisses.
                        new AccountGiftRecevieDialog(null, null, name, code).show();
                    }

                    @Override
                    public void failed(int errorCode, String message) {
                        LoadingDialog.stop();
                        CHToast.show(activity, message);
                    }
                });
            }
        }
    }
}
