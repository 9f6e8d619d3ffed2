/*
 * Chooses and shows the first login dialog: auto login when a saved account exists and loadLocal
 * is true, otherwise the single login dialog for SDK type 2, or the combined dialog for other
 * types.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.text.TextUtils;

import com.weldeno.local.SdkSession;
import com.weldeno.utils.MetaDataUtil;
import com.rallero.api.LoginCallBack;

public class LoginHelper {

    public static void doLogin(Activity activity, LoginCallBack loginCallBack, boolean loadLocal) {

        SdkSession session = SdkSession.getInstance();

        boolean userNotEmpty = session.hasAccount();

        BaseLoginDialog dialog;
        String sdkType = MetaDataUtil.getKey(activity, "SDK_TYPE");
        if (userNotEmpty && loadLocal) {
            dialog = new AutoLoginDialog(activity, loginCallBack);
        } else {
            if (TextUtils.equals(sdkType, "2")) {
                dialog = new LoginDialog(activity, loginCallBack, null);
            } else {
                dialog = new AllLoginDialog(activity, loginCallBack);
            }
        }
        // Nothing is shown when the activity is null or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog.show();
    }
}
