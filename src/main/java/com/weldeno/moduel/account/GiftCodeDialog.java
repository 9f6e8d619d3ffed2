/*
 * Shows one gift code with a close image and a copy button. Copying puts the code on the system
 * clipboard through the application context and shows a toast, and the dialog stays open. Back
 * handling is replaced by an empty override, so the close image dismisses the dialog.
 */
package com.weldeno.moduel.account;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldeno.base.BaseDialog;
import com.weldeno.local.SdkSession;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.utils.ViewUtil;

public class GiftCodeDialog extends BaseDialog implements View.OnClickListener {

    private ImageView closeImg;
    private Button copyBtn;
    private TextView giftCodeTv;
    private String giftCode;

    public GiftCodeDialog(String giftCode, Activity activity) {
        super(activity, "muu_dialog_giftcode");
        this.giftCode=giftCode;
    }

    /**
     * An empty override, so any back action the base class routes here does nothing.
     */
    @Override
    protected void handleBackAction() {

    }

    @Override
    protected void initDialog() {
        closeImg=getView("close_img");
        copyBtn=getView("copy_giftcode_btn");
        giftCodeTv=getView("gift_code_content");
        giftCodeTv.setText(giftCode);

        closeImg.setOnClickListener(this);
        copyBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v==closeImg){
            dismiss();
        }else if(v==copyBtn){
            // The clipboard service is taken from the session's application context rather than
            // the dialog's activity. "Label" becomes the clip's description and the code its text.
            ClipboardManager clipboard = (ClipboardManager)SdkSession.getInstance().getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", giftCode);
            clipboard.setPrimaryClip(clip);
            CHToast.show(activity, ViewUtil.getString(activity,"string_gift_code_copy_success_2"));
        }
    }
}
