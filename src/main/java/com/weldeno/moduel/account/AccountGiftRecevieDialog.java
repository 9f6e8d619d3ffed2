/*
 * Shows the result of a successful gift claim. The layout is chosen from the session orientation,
 * the gift name is put into the tip text in place of its placeholder, and the code is shown as
 * given. The back image gets this listener too, but onClick acts only on the confirm button.
 * Confirm dismisses the dialog and, when a fragment was given, asks it to fetch all gifts again.
 * The back key is overridden to do nothing.
 */
package com.weldeno.moduel.account;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldeno.base.BaseDialog;
import com.weldeno.local.SdkSession;
import com.weldeno.ui.fragment.GiftFragment;

/**
 * 礼包码领取弹窗
 */
public class AccountGiftRecevieDialog extends BaseDialog implements View.OnClickListener {

    private TextView giftCodeTv;
    private TextView giftSuccessTipsTv;
    private TextView sureTv;
    private ImageView backImg;

    private String giftName;
    private String giftCode;
    private Fragment mFragment;
    private Activity mActivity;

    public AccountGiftRecevieDialog(Fragment mFragment, Activity mActivity, String giftName, String giftCode) {
        // The portrait layout is used only when the orientation equals ORIENTATION_PORTRAIT; any
        // other value gives the landscape layout.
        super(mActivity, SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT ? "ch_account_gift_success_por_dialog":"ch_account_gift_success_dialog");

        this.giftName = giftName;
        this.giftCode = giftCode;

        this.mFragment = mFragment;
    }

    @Override
    protected void initDialog() {
        giftCodeTv = getView("gift_code_tv");
        giftSuccessTipsTv = getView("gift_received_success_tips");
        sureTv = getView("sure_tv");
        backImg = getView("gift_get_success_back");

        sureTv.setOnClickListener(this);
        backImg.setOnClickListener(this);

        // The literal "xxxxxxxx" in the layout text is replaced by the gift name. giftName must be
        // non-null, because String.replace throws on a null replacement.
        giftSuccessTipsTv.setText(giftSuccessTipsTv.getText().toString().replace("xxxxxxxx", giftName));
        giftCodeTv.setText(giftCode);
    }

    @Override
    public void onClick(View v) {
        if (v == sureTv) {
            dismiss();

            // The cast needs mFragment to be a GiftFragment or null. A null fragment passes the
            // cast and skips the refresh.
            GiftFragment fragment = (GiftFragment) mFragment;
            if(fragment != null) {
                fragment.getAllGiftInfoRequest();
            }
        }
    }

    @Override
    protected void handleBackAction() {
        // 返回键不关闭弹窗
    }
}
