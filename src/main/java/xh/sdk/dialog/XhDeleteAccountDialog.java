/*
 * A confirmation dialog for cancelling the signed-in account. Its message is two localized strings
 * joined, and the submit button works only when the typed text equals a localized phrase exactly.
 * A match sends a cancel-account request with the cached user id and token. On success, event 13
 * is published and the dialog closes. A cancel button just dismisses.
 */
package xh.sdk.dialog;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import xh.sdk.base.bean.XhResponseBaseCallBack;
import xh.sdk.base.dialog.XhBaseDialog;
import xh.sdk.base.report.AliReportHelper;
import xh.sdk.base.tool.LanguageHelper;
import xh.sdk.bean.response.XhLoginInfo;
import xh.sdk.common.base.even.SDKEventPublisher;
import xh.sdk.constanst.XhString;
import xh.sdk.tool.XhDataCacheHelper;
import xh.sdk.tool.XhRetrofitHelper;

public class XhDeleteAccountDialog extends XhBaseDialog {
    public XhDeleteAccountDialog(Activity activity) {
        super(activity, XhString.decrypt(new byte[]{}, new byte[]{}));
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        // The two localized strings are joined with no separator between them.
        final String showMsg = LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{}, new byte[]{})) + LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{}, new byte[]{}));
        TextView msgTv = findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        msgTv.setText(showMsg);
        final EditText deletePasswordEditText = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{})).setOnClickListener((v) -> {
            // The typed confirmation text must match the localized phrase
            if (!deletePasswordEditText.getText().toString().equals(LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{}, new byte[]{})))) {
                // On mismatch a toast is shown and the handler returns, so no request is sent and
                // no report is made; equals is case-sensitive and counts spaces.
                toastFormKey(XhString.decrypt(new byte[]{}, new byte[]{})
                );
                return;
            }
            // The cached login info is dereferenced without a null check, so this requires a
            // logged-in user.
            XhLoginInfo xhLoginInfo = XhDataCacheHelper.getInstance().getXhLoginInfo();
            XhRetrofitHelper.getInstance().service().cancelAccount(xhLoginInfo.getUserId(), xhLoginInfo.getToken()).enqueue(
                    new XhResponseBaseCallBack<Void>() {
                        @Override
                        protected void processData(Void data) {
                            // Subscribers receive event 13 before the dialog closes.
                            SDKEventPublisher.getInstance().publish(13);
                            XhDeleteAccountDialog.this.dismiss();
                        }
                    }
            );
            // The report is sent right after the request is queued, before any response, so it
            // counts submissions whether or not the cancellation succeeds.
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_ACCOUNT_CANCEL_SUBMIT);
        });
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{})).setOnClickListener((v) -> dismiss());
    }
}
