/*
 * Builds a cancelable bind dialog from a layout name and wires its buttons: send asks for a bind
 * code for the typed email, submit posts email, password and code, and close dismisses. Both
 * requests use the user id and token of the login captured when the dialog is made, so an account
 * must be logged in by then.
 */
package xh.sdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;

import xh.sdk.base.bean.XhResponseBaseCallBack;
import xh.sdk.base.dialog.XhBaseDialog;
import xh.sdk.base.tool.CommonUtils;
import xh.sdk.base.tool.SpHelper;
import xh.sdk.bean.response.XhLoginInfo;
import xh.sdk.common.base.XhLogger;
import xh.sdk.constanst.XhConstants;
import xh.sdk.tool.XhDataCacheHelper;
import xh.sdk.tool.XhRetrofitHelper;

/**
 * Binds an email (with a password and the code mailed to it) to the logged-in account.
 */
public class XHEmailBindDialog extends XhBaseDialog {

    public XHEmailBindDialog(Activity activity) {
        super(activity, "xh_dialog_bind_email");
        setCancelable(true);
        XhLoginInfo loginInfo = XhDataCacheHelper.getInstance().getXhLoginInfo();
        EditText emailEt = findViewByIdName("xh_bind_email_et");
        EditText passwordEt = findViewByIdName("xh_bind_password_et");
        EditText codeEt = findViewByIdName("xh_bind_code_et");
        findViewByIdName("xh_bind_close").setOnClickListener(v -> dismiss());
        findViewByIdName("xh_bind_send_bt").setOnClickListener(v -> {
            String email = emailEt.getText().toString();
            // An empty email sends nothing, and a successful code request only logs the call.
            if (TextUtils.isEmpty(email)) {
                return;
            }
            XhRetrofitHelper.getInstance().service().code(loginInfo.getUserId(), loginInfo.getToken(), email,
                    XhConstants.EmailCodeType.BIND_EMAIL.getTypeCode()).enqueue(new XhResponseBaseCallBack<Void>() {
                @Override
                protected void processData(Void data) {
                    XhLogger.invoke();
                }
            });
        });
        findViewByIdName("xh_bind_submit_bt").setOnClickListener(v -> {
            String email = emailEt.getText().toString();
            XhRetrofitHelper.getInstance().service().bindEmail(loginInfo.getUserId(), loginInfo.getToken(), email,
                    passwordEt.getText().toString(), codeEt.getText().toString()).enqueue(new XhResponseBaseCallBack<Void>() {
                @Override
                protected void processData(Void data) {
                    // loginInfo is the cached object itself, so setting the email also updates the
                    // in-memory login before it is saved for the next start.
                    loginInfo.setEmail(email);
                    SpHelper.getInstance().saveUserInfo(CommonUtils.sGson.toJson(loginInfo));
                    // The dismiss goes through runOnUiThread so the dialog closes on the main
                    // thread, whichever thread delivers processData.
                    mActivity.runOnUiThread(XHEmailBindDialog.this::dismiss);
                }
            });
        });
    }
}
