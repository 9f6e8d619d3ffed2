/*
 * Shows a customer-service dialog. initDialog binds the close, feedback and Facebook views and
 * then at once requests service info. A successful reply fills the email text and stores the
 * Facebook link in facebookUrl. Tapping the Facebook view opens whatever link is stored at that
 * moment, which is null if the request has not yet succeeded. Closing by the button or by the back
 * key dismisses the dialog and shows the MuuFloatClass singleton again.
 */
package com.weldeno.moduel.account;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldeno.base.BaseDialog;
import com.weldeno.http.IRequestListener;
import com.weldeno.moduel.init.MuuFloatClass;
import com.weldeno.moduel.web.WebActivity;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;

import java.util.Map;

/**
 * 联系客服 弹窗
 */
public class AccountCustomerDialog extends BaseDialog implements View.OnClickListener {

    private TextView customerEmailTv;
    private ImageView goBackTv;
    private TextView customerProbleFeedbackTv;
    private TextView customerFaceBookTv;

    /**
     * Set only by a successful service-info reply, from the "facebook_url" key. It stays null
     * until then and is read when the Facebook view is tapped.
     */
    private String facebookUrl;

    public AccountCustomerDialog(Activity mActivity) {
        super(mActivity, "ch_account_customer_dialog");
    }

    @Override
    protected void initDialog() {
        customerEmailTv = getView("customer_email");
        goBackTv = getView("close_customer_dialog_img");
        customerProbleFeedbackTv = getView("customer_problem_feedback_tv");
        customerFaceBookTv = getView("customer_facebook_tv");

        goBackTv.setOnClickListener(this);
        customerProbleFeedbackTv.setOnClickListener(this);
        customerFaceBookTv.setOnClickListener(this);

        // This is the last setup step, after customerEmailTv is bound, because the success
        // callback writes into that view.
        customerRequest();
    }

    /**
     * 联系客服 接口请求
     */
    private void customerRequest() {
        UserRequestApi.getServiceInfo(new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> objectA) {
                LoadingDialog.stop();

                // A map lookup gives null for a missing key, so an absent "facebook_url" leaves
                // the link null and an absent "service_email" sets null text.
                facebookUrl = objectA.get("facebook_url");
                String email = objectA.get("service_email");
                customerEmailTv.setText(email);
            }

            @Override
            public void failed(int errorCode, String message) {
                LoadingDialog.stop();
                // On failure the email view and facebookUrl are left as they were; only the
                // server's message is toasted.
                CHToast.show(activity, message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == goBackTv) {
            dismiss();
            // The close button and the back key both show the MuuFloatClass singleton again after
            // this dialog is dismissed.
            MuuFloatClass.getInstance().show();
        } else if (v == customerProbleFeedbackTv) {
            // 问题反馈：无操作
        } else if (v == customerFaceBookTv) {
            WebActivity.openByBrowser(activity, facebookUrl);
        }
    }

    @Override
    protected void handleBackAction() {
        super.handleBackAction();
        MuuFloatClass.getInstance().show();
    }
}
