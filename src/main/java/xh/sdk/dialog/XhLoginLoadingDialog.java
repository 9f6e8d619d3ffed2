/*
 * Shows a loading dialog during login that displays the account being signed in and lets the user
 * switch accounts. The account shown comes from the cached login info first, then the email
 * argument, then the previously stored tip. The email argument is saved as the new tip on every
 * construction. Tapping the account view turns off auto-login, clears the cached login info, opens
 * the login dialog and closes this one.
 */
package xh.sdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import xh.sdk.base.dialog.XhBaseDialog;
import xh.sdk.base.tool.SpHelper;
import xh.sdk.bean.response.XhLoginInfo;
import xh.sdk.constanst.XhString;
import xh.sdk.tool.XhDataCacheHelper;

/**
 * 加载提示
 */
public class XhLoginLoadingDialog extends XhBaseDialog {
    public XhLoginLoadingDialog(Activity activity,String email) {
        super(activity, XhString.decrypt(new byte[]{}, new byte[]{}));
        XhLoginInfo fastRegXhLoginInfo = XhDataCacheHelper.getInstance().getXhLoginInfo();
        String lastLoginTip = SpHelper.getInstance().getLastLoginTip();
        // The old tip is read just before this overwrite, so the fallback below can still use it.
        SpHelper.getInstance().upLastLoginTip(email);
        if (!TextUtils.isEmpty(fastRegXhLoginInfo.getEmail())){
            setTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}),fastRegXhLoginInfo.getEmail());
        }else {
            if (!TextUtils.isEmpty(email)){
                setTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}),email);
            }else if (!TextUtils.isEmpty(lastLoginTip)){
                // The earlier save stored the empty email argument, so the previous tip is written
                // back here to keep it for later logins.
                SpHelper.getInstance().upLastLoginTip(lastLoginTip);
                setTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}),lastLoginTip);
            }else {
                translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}),XhString.decrypt(new byte[]{}, new byte[]{}));
            }
        }
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}),XhString.decrypt(new byte[]{}, new byte[]{}));
        TextView accountTv = (TextView) translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        accountTv.setOnClickListener(v -> {
            XhDataCacheHelper.getInstance().setAutoLogin(false);
            XhDataCacheHelper.getInstance().setXhLoginInfo(null);
            new XhLoginDialog(activity);
            dismiss();
        });
    }
}
