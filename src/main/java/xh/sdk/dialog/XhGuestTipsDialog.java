/*
 * Prompts a guest user to bind an email. The message text comes from the cached login info. A
 * checkbox stores its state in shared preferences on every toggle. One button dismisses, and the
 * other opens XHEmailBindDialog and then dismisses.
 */
package xh.sdk.dialog;

import android.app.Activity;
import android.widget.CheckBox;

import xh.sdk.base.dialog.XhBaseDialog;
import xh.sdk.base.tool.SpHelper;
import xh.sdk.constanst.XhString;
import xh.sdk.tool.XhDataCacheHelper;

public class XhGuestTipsDialog extends XhBaseDialog {
    public XhGuestTipsDialog(Activity activity) {
        super(activity, XhString.decrypt(new byte[]{}, new byte[]{}));
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        // The cached login info is used without a null check, so it must be present when this
        // dialog is built.
        final String message = XhDataCacheHelper.getInstance().getXhLoginInfo().getOpenBindWinMsg();
        setTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), message);
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{})
        );
        CheckBox checkBox = findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Written on each toggle, so the last state is kept even if the dialog is closed
            // without pressing a button.
            SpHelper.getInstance().putBooleanValue(XhString.decrypt(new byte[]{}, new byte[]{}), isChecked);
        });
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{})).setOnClickListener(v -> dismiss());
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{})).setOnClickListener(v -> {
            // The bind dialog is shown before this one is dismissed, using the activity held by
            // the base dialog.
            new XHEmailBindDialog(mActivity).show();
            dismiss();
        });
    }
}
