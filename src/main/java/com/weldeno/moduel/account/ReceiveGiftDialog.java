/*
 * Asks the user to confirm claiming a gift, then claims it through UserRequestApi.collectGift. The
 * layout is picked from SdkSession's orientation, and the buttons are found by R.id rather than by
 * name. On confirm the dialog closes before the request and a loading dialog covers the call.
 * Success opens AccountGiftRecevieDialog with the gift_name and lbm values from the response;
 * failure only shows the server message.
 */
package com.weldeno.moduel.account;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;

import com.weldeno.base.BaseDialog;
import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.ui.fragment.GiftFragment;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;
import com.rallero.api.R;

import java.util.Map;

public class ReceiveGiftDialog extends BaseDialog implements View.OnClickListener {

    private Button cancelBtn;
    private Button sureBtn;
    private String mGiftId;
    private Fragment mFragment;
    /**
     * Kept separately from the inherited activity and passed on to AccountGiftRecevieDialog
     * together with the fragment.
     */
    private Activity mActivity;

    public ReceiveGiftDialog(GiftFragment mFragment, Activity mActivity, String mGiftId) {
        super(mActivity, SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT ? "muu_dialog_receive_gift_por" : "muu_dialog_receive_gift");
        this.mGiftId = mGiftId;
        this.mFragment = mFragment;
        this.mActivity = mActivity;
    }

    @Override
    protected void initDialog() {
        cancelBtn = (Button) findViewById(R.id.cancel_receive_btn);
        sureBtn = (Button) findViewById(R.id.sure_receive_btn);
        cancelBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelBtn) {
            dismiss();
        } else if (v == sureBtn) {
            // Dismissed before the request, so on failure only the toast remains.
            dismiss();
            LoadingDialog.start(activity);
            UserRequestApi.collectGift(mGiftId, new IRequestListener<Map<String, String>>() {
                @Override
                public void success(Map<String, String> info) {
                    LoadingDialog.stop();
                    String giftName = info.get("gift_name");
                    String lbm = info.get("lbm");
                    new AccountGiftRecevieDialog(mFragment, mActivity, giftName, lbm).show();
                }

                @Override
                public void failed(int code, String msg) {
                    LoadingDialog.stop();
                    CHToast.show(activity, msg);
                }
            });
        }
    }
}
