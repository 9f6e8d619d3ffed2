/*
 * Shows the accounts the server links to this device, fetched by showDialog() through
 * EmailRequestApi.findAccount before the dialog is built. On success the calling dialog is
 * dismissed, the parent is hidden, and this dialog is shown with the result. Back, or picking an
 * account, dismisses it and shows the parent again, with a picked username first handed to the
 * parent when it is a LoginDialog. A non-empty support email is shown as text that copies the
 * address on tap.
 */
package com.weldeno.moduel.email;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.weldeno.base.BaseDialog;
import com.weldeno.http.IRequestListener;
import com.weldeno.moduel.login.IDialogAction;
import com.weldeno.moduel.login.LoginDialog;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.ViewUtil;

import java.util.List;

public class ForgetIdDialog extends BaseDialog implements View.OnClickListener {
    private TextView tvService, tv;
    private View back, noData;
    private IDialogAction parentDialog;
    private UserListAdapter myBaseAdapter;
    private ListView listView;
    private ForgetEntry entry;

    public ForgetIdDialog(IDialogAction parent, ForgetEntry entry) {
        super(parent.getActivity(), "ch_dialog_forget_id");
        parentDialog = parent;
        this.entry = entry;
    }

    @Override
    protected void initDialog() {
        tvService = (TextView) getView("ch_dialog_forget_tv_custom");
        noData = getView("ch_dialog_forget_img_no_data");
        back = getView("ch_dialog_forget_back");
        listView = (ListView) getView("ch_dialog_forget_lv");
        tv = (TextView) getView("ch_dialog_forget_tv");
        back.setOnClickListener(this);
        // accounts is null both when the server list was empty and when no entry parsed, so either
        // case shows the no-history text and image.
        if (entry != null && entry.accounts != null) {
            setData(entry.accounts);
        } else {
            tv.setText(getString("string_no_account_history"));//No Account History
            noData.setVisibility(View.VISIBLE);
        }

        // The support line keeps its layout state unless the service string is non-empty.
        if (entry != null && !TextUtils.isEmpty(entry.service)) {
            tvService.setVisibility(View.VISIBLE);
            tvService.setText(getString("string_customer_service") + entry.service);
            tvService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager myClipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText("Email", entry.service);
                    myClipboard.setPrimaryClip(myClip);
                    CHToast.show(v.getContext(), getString("string_copy_email_address"));
                }
            });

        }
    }

    private void setData(List<LoginHistory> listData) {
        tv.setText(getString("string_history_your_account"));
        myBaseAdapter = new UserListAdapter(activity, listData,
                new UserListAdapter.SelectListener() {
                    @Override
                    public void selected(String username) {
                        selectAccount(username);
                    }
                });
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(myBaseAdapter);
        // With more than two rows the list gets a fixed height of 150dp, so longer histories
        // scroll inside it; with two or fewer it keeps its layout height.
        if (listData.size() > 2) {
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = ViewUtil.dp2px(activity, 150);
            listView.setLayoutParams(params);
        }
    }

    /**
     * Only the back view has this listener, so every click here means go back.
     */
    @Override
    public void onClick(View v) {
        handleBackAction();
    }


    @Override
    protected void handleBackAction() {
        dismiss();
        parentDialog.show();
    }

    private void selectAccount(String username) {
        // A parent of any other type is still shown again but receives no username.
        if (parentDialog instanceof LoginDialog) {
            LoginDialog dialog = (LoginDialog) parentDialog;
            dialog.setFindAccount(username);
        }
        handleBackAction();
    }

    /**
     * currentDialog is closed only after the request succeeds; on failure it stays open and only a
     * toast is shown.
     */
    public static void showDialog(final IDialogAction currentDialog, final IDialogAction parentDialog) {
        final Activity activity = parentDialog.getActivity();
        LoadingDialog.start(activity);
        EmailRequestApi.findAccount(new IRequestListener<ForgetEntry>() {
            @Override
            public void success(ForgetEntry result) {
                LoadingDialog.stop();
                currentDialog.dismiss();
                parentDialog.hide();

                ForgetIdDialog dialog = new ForgetIdDialog(parentDialog, result);
                dialog.show();
            }

            @Override
            public void failed(int errorCode, String errorMsg) {
                LoadingDialog.stop();
                CHToast.show(activity, errorMsg);
            }
        });
    }
}
