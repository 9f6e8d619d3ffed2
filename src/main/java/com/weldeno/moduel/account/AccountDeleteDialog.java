/*
 * Asks the user to confirm account deletion. The constructor keeps the caller's DialogFragment in
 * one of two typed fields, depending on whether it is a CustomerSdkDialog or a
 * CustomerPorSdkDialog. On confirm, the delete request runs behind a loading indicator. On success
 * this dialog closes, the kept parent is told to log out or exit, and a success toast appears.
 * Cancel only dismisses.
 */
package com.weldeno.moduel.account;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.weldeno.base.BaseDialog;
import com.weldeno.http.IRequestListener;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.ViewUtil;

import java.util.Map;

public class AccountDeleteDialog extends BaseDialog implements View.OnClickListener {

    private TextView accountDeleteCancel;
    private TextView accountDeleteSure;

    private CustomerSdkDialog sdkDialog;
    private CustomerPorSdkDialog porSdkDialog;

    /**
     * A fragment of any other type, or null, fails both instanceof checks and leaves both fields
     * null. A successful delete then only dismisses and shows the toast.
     */
    public AccountDeleteDialog(DialogFragment customerSdkDialog, Activity mActivity) {
        super(mActivity, "muu_dialog_account_delete");

        if (customerSdkDialog instanceof CustomerSdkDialog) {
            this.sdkDialog = (CustomerSdkDialog) customerSdkDialog;
        } else if (customerSdkDialog instanceof CustomerPorSdkDialog) {
            this.porSdkDialog = (CustomerPorSdkDialog) customerSdkDialog;
        }
    }

    @Override
    protected void initDialog() {
        // The base setup runs before this dialog binds and wires its own two buttons.
        super.initDialog();

        accountDeleteCancel = getView("account_delete_cancel");
        accountDeleteSure = getView("account_delete_sure");

        accountDeleteCancel.setOnClickListener(this);
        accountDeleteSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == accountDeleteCancel) {
            dismiss();
        } else if (v == accountDeleteSure) {
            accountDelete();
        }
    }

    private void accountDelete() {
        // The indicator is started here and stopped in both callbacks, so it covers the whole
        // request.
        LoadingDialog.start(activity);
        UserRequestApi.accountDelete(new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> objectA) {
                LoadingDialog.stop();
                AccountDeleteDialog.this.dismiss();

                // The constructor sets at most one of the two fields, so at most one parent reacts
                // to the deletion.
                if (sdkDialog != null) {
                    sdkDialog.logoutAccount();
                }
                if (porSdkDialog != null) {
                    porSdkDialog.porSdkAccountExit();
                }
                CHToast.show(activity, ViewUtil.getString(getActivity(), "string_account_delete_success"));
            }

            @Override
            public void failed(int errorCode, String message) {
                LoadingDialog.stop();
                // On failure this dialog stays open, so the user can confirm again or cancel.
                CHToast.show(activity, message);
            }
        });
    }
}
