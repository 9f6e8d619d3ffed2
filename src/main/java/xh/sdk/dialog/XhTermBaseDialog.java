/*
 * Extends the base dialog with two actions that each fetch a term document from the server and
 * show it in a separate term dialog. The JSON of each response must contain a specific key whose
 * value is Base64 text of HTML. That text is decoded, rendered with Html.fromHtml and set on the
 * content view of XhTermDialog. While the term dialog is open this dialog is dismissed, and the
 * term dialog's dismiss listener shows it again.
 */
package xh.sdk.dialog;

import android.app.Activity;
import android.text.Html;
import android.util.Base64;

import com.google.gson.JsonObject;

import xh.sdk.base.bean.XhResponseBaseCallBack;
import xh.sdk.base.dialog.XhBaseDialog;
import xh.sdk.constanst.XhString;
import xh.sdk.tool.XhRetrofitHelper;

/**
 * Both constructors only forward to XhBaseDialog; the three-argument form passes the fullscreen
 * value through.
 */
public class XhTermBaseDialog extends XhBaseDialog {
    public XhTermBaseDialog(Activity context, String idName) {
        super(context, idName);
    }

    public XhTermBaseDialog(Activity activity, String idName, String fullscreen) {
        super(activity, idName, fullscreen);
    }

    public void showUserTerm() {
        XhRetrofitHelper.getInstance().service().getYhxyContent()
                .enqueue(new XhResponseBaseCallBack<JsonObject>() {
                    @Override
                    protected void processData(JsonObject jsonObject) {
                        // If the key is missing, nothing is shown and this dialog stays open.
                        if (jsonObject.has(XhString.decrypt(new byte[]{}, new byte[]{}))) {
                            String s = jsonObject.get(XhString.decrypt(new byte[]{}, new byte[]{})).getAsString();
                            // new String(byte[]) turns the decoded bytes into the HTML text using
                            // the platform default charset.
                            String base64Content = new String(Base64.decode(s, Base64.DEFAULT));
                            XhTermDialog xhTermDialog = new XhTermDialog(mActivity);
                            xhTermDialog.setTitle(XhString.decrypt(new byte[]{}, new byte[]{}));
                            xhTermDialog.getContentTv().setText(Html.fromHtml(base64Content));
                            xhTermDialog.show();
                            // The listener is set before this dialog is dismissed, so closing the
                            // term dialog brings back the dialog that opened it.
                            xhTermDialog.setOnDismissListener(dialog -> {
                                XhTermBaseDialog.this.show();
                            });
                            dismiss();
                        }
                    }
                });
    }

    public void showPrivacyTerm() {
        XhRetrofitHelper.getInstance().service().getYszcContent()
                .enqueue(new XhResponseBaseCallBack<JsonObject>() {
                    @Override
                    protected void processData(JsonObject jsonObject) {
                        // Same flow as showUserTerm, but for the privacy content request with its
                        // own title.
                        if (jsonObject.has(XhString.decrypt(new byte[]{}, new byte[]{}))) {
                            String s = jsonObject.get(XhString.decrypt(new byte[]{}, new byte[]{})).getAsString();
                            String base64Content = new String(Base64.decode(s, Base64.DEFAULT));
                            XhTermDialog xhTermDialog = new XhTermDialog(mActivity);
                            xhTermDialog.setTitle(XhString.decrypt(new byte[]{}, new byte[]{}));
                            xhTermDialog.getContentTv().setText(Html.fromHtml(base64Content));
                            xhTermDialog.show();
                            xhTermDialog.setOnDismissListener(dialog -> {
                                XhTermBaseDialog.this.show();
                            });
                            dismiss();
                        }
                    }
                });
    }
}
