/*
 * First step of password recovery by email. The user types an email and the code shown in an
 * on-screen code view, and submit() checks both locally before asking the server to send a reset
 * code. The raw string reply is parsed here. On success this dialog closes and a ForgetPwdDialog
 * opens with the typed email and the masked address returned by the server. A failed status may
 * carry a support email, shown in a copy-to-clipboard alert. The parent dialog is kept so the back
 * button and the forgotten-ID path can return to it.
 */
package com.weldeno.moduel.email;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.weldeno.base.BaseDialog;
import com.weldeno.http.IRequestListener;
import com.weldeno.moduel.login.IDialogAction;
import com.weldeno.ui.widget.CHAlertDialog;
import com.weldeno.ui.widget.CHAuthCodeView;
import com.weldeno.ui.widget.CHEditText;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.JsonUtil;
import com.weldeno.utils.VerifyFormatUtil;
import com.weldeno.utils.ViewUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetDialog extends BaseDialog implements View.OnClickListener {
    private View back, forgetId, btn;
    private CHEditText editEmail, editCode;
    private CHAuthCodeView codeView;
    /**
     * The dialog that opened this one; it is shown again on back and is passed on to
     * ForgetPwdDialog and ForgetIdDialog.
     */
    private IDialogAction parentDialog;

    public ForgetDialog(IDialogAction parent) {
        super(parent.getActivity(), "ch_dialog_forget");
        parentDialog = parent;
    }

    @Override
    protected void initDialog() {
        back = getView("ch_dialog_forget_back");
        forgetId = getView("ch_dialog_forget_tv_forget_id");
        btn = getView("ch_dialog_forget_submit");
        editEmail = (CHEditText) getView("ch_dialog_forget_edit_email");
        editCode = (CHEditText) getView("ch_dialog_forget_edit_code");
        codeView = (CHAuthCodeView) getView("ch_dialog_forget_auth_view");
        back.setOnClickListener(this);
        forgetId.setOnClickListener(this);
        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            handleBackAction();
        } else if (v == btn) {
            submit();
        } else if (v == forgetId) {
            // Passes this dialog as the one to close and the parent as the one to return to, so
            // the ID list leads back to the parent rather than here.
            ForgetIdDialog.showDialog(this, parentDialog);
        }
    }

    @Override
    protected void handleBackAction() {
        // Runs the base back handling first, then shows the parent dialog again.
        super.handleBackAction();
        parentDialog.show();
    }

    private void submit() {
        final String email = editEmail.getContentText();
        String inputCode = editCode.getContentText();
        if (!VerifyFormatUtil.verifyEmail(email)) {
            CHToast.show(activity, getString("ch_register_verify_email_format"));//输入邮箱格式不正确
            return;
        }
        // The expected code comes from the view itself, so this check needs no request; the
        // comparison is exact and case-sensitive.
        String source = codeView.getAuthCode();
        if (!source.equals(inputCode)) {
            CHToast.show(activity, getString("ch_forget_verify_auth_code_format"));//输入验证码格式不正确
            codeView.performClick();
            return;
        }

        codeView.performClick();
        LoadingDialog.start(activity);
        EmailRequestApi.sendCodeByError(email, new IRequestListener<String>() {
            @Override
            public void success(String result) {
                LoadingDialog.stop();
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = null;
                    // A body that is not valid JSON leaves json null and falls through to the
                    // generic error below.
                    try {
                        json = new JSONObject(result);
                    } catch (JSONException e) {
                    }
                    if (json != null) {
                        int code = JsonUtil.getStatusCode(json);
                        String msg = JsonUtil.getServerMsg(json);
                        //请求失败时，若返回客服邮箱则弹窗提示
                        if (code != 200) {
                            CHToast.show(activity, msg);
                            // The data part is read even on a failed status because the support
                            // email arrives there under kf_email; without it only the toast is
                            // shown.
                            Map<String, String> mapData = JsonUtil.getMapFromJson(JsonUtil.getJsonData(json));
                            if (mapData != null) {
                                String service = mapData.get("kf_email");
                                if (!TextUtils.isEmpty(service)) {
                                    showServiceDialog(service);
                                }
                            }
                            return;
                        }
                        // On status 200 the flow continues only if the data holds a non-empty
                        // masked email; anything else counts as an unknown response.
                        Map<String, String> mapData = JsonUtil.getMapFromJson(JsonUtil.getJsonData(json));
                        if (mapData != null) {
                            String emailMasked = mapData.get("email");
                            if (!TextUtils.isEmpty(emailMasked)) {
                                dismiss();
                                // Both the typed email and the server's masked form are handed on,
                                // together with the original parent rather than this dialog.
                                new ForgetPwdDialog(parentDialog, email, emailMasked).show();
                                return;
                            }
                        }
                    }
                }
                // Empty bodies, unparsable JSON and a 200 without a masked email all end here.
                // Calling this listener's own failed() stops the loading dialog and shows the
                // message.
                failed(0, "Unknown response error(1005)");
            }

            @Override
            public void failed(int errorCode, String errorMsg) {
                LoadingDialog.stop();
                CHToast.show(activity, errorMsg);
            }
        });
    }

    /**
     * 显示客服邮箱弹窗
     *
     * @param email
     */
    private void showServiceDialog(final String email) {
        // The content joins a localized prompt with the support address. OK copies the bare
        // address to the clipboard and closes the alert; cancel is given no listener.
        final CHAlertDialog dialog = new CHAlertDialog(activity);
        dialog.show();

        dialog.setTitle(ViewUtil.getString(activity, "ch_login_del_dialog_title"));
        dialog.setContent(getString("string_please_contact_customer") + email);
        dialog.setCancelButton(ViewUtil.getString(activity, "ch_login_del_dialog_cancel"), null);
        dialog.setOkButton(ViewUtil.getString(activity, "ch_login_del_dialog_ok"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //复制邮箱到剪贴板
                ClipboardManager myClipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("Email", email);
                myClipboard.setPrimaryClip(myClip);
                CHToast.show(v.getContext(), "The email has been copied to the paste board");
                dialog.dismiss();
            }
        });
    }
}
