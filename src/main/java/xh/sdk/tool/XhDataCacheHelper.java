/*
 * Holds the session objects in a lazily created singleton and wires a fresh login into storage,
 * auto login and the timed handover to the game. The three fields are plain references with no
 * copying, so a caller that changes a returned object changes the cached one. Auto login lives in
 * preferences instead of memory, so it survives a restart.
 */
package xh.sdk.tool;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import xh.sdk.base.tool.CommonUtils;
import xh.sdk.base.tool.SpHelper;
import xh.sdk.bean.response.XhGameInfo;
import xh.sdk.bean.response.XhLoginInfo;
import xh.sdk.common.base.bean.XhRoleInfo;
import xh.sdk.common.base.even.SDKEventPublisher;
import xh.sdk.dialog.XhGuestTipsDialog;
import xh.sdk.dialog.XhLoginLoadingDialog;

/**
 * What the SDK holds in memory: the game settings, the logged-in account (null when logged
 * out) and the current role.
 */
public class XhDataCacheHelper {
    private static final String KEY_AUTO_LOGIN = "auto_login";
    /**
     * How long the login tip stays up, giving the player time to switch account.
     */
    private static final long LOGIN_TIP_MILLIS = 2000;

    private XhGameInfo mXhGameInfo;
    private XhLoginInfo mXhLoginInfo;
    private XhRoleInfo mXhRoleInfo;

    private XhDataCacheHelper() {
    }

    public static XhDataCacheHelper getInstance() {
        return InnerHolder.sInstance;
    }

    public XhGameInfo getXhGameInfo() {
        return mXhGameInfo;
    }

    public void setXhGameInfo(XhGameInfo xhGameInfo) {
        mXhGameInfo = xhGameInfo;
    }

    public XhLoginInfo getXhLoginInfo() {
        return mXhLoginInfo;
    }

    public void setXhLoginInfo(XhLoginInfo xhLoginInfo) {
        mXhLoginInfo = xhLoginInfo;
    }

    public XhRoleInfo getXhRoleInfo() {
        return mXhRoleInfo;
    }

    public void setXhRoleInfo(XhRoleInfo xhRoleInfo) {
        mXhRoleInfo = xhRoleInfo;
    }

    public boolean isAutoLogin() {
        return SpHelper.getInstance().getBooleanValue(KEY_AUTO_LOGIN);
    }

    public void setAutoLogin(boolean autoLogin) {
        SpHelper.getInstance().putBooleanValue(KEY_AUTO_LOGIN, autoLogin);
    }

    /**
     * Keeps a fresh login (also for the next auto login) and shows the login tip with the account;
     * unless the player switches account meanwhile, the game then gets event 4 and, if the server
     * asks for it, the tip to bind the account.
     *
     * @param snsDesc the social account used, shown when the account has no email
     */
    public void processLoginResponse(Activity activity, XhLoginInfo loginInfo, String snsDesc) {
        // Storage and the auto-login flag are written before any UI, so the login is kept even if
        // the tip never completes.
        setXhLoginInfo(loginInfo);
        SpHelper.getInstance().saveUserInfo(CommonUtils.sGson.toJson(loginInfo));
        setAutoLogin(true);
        // Dialogs must be made on the main thread, and the delayed check is posted to the main
        // looper as well, so the check and the dialog changes run on one thread.
        activity.runOnUiThread(() -> {
            XhLoginLoadingDialog loadingDialog = new XhLoginLoadingDialog(activity, snsDesc);
            loadingDialog.show();
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // If the tip was closed within the two seconds, as when the player switches
                // account, the game gets neither event 4 nor the bind tip.
                if (!loadingDialog.isShowing()) {
                    return;
                }
                loadingDialog.dismiss();
                // Receivers with one reference parameter of the user info's type get it; a null
                // user info would fit any method with one reference parameter.
                SDKEventPublisher.getInstance().publish(4, loginInfo.getUserInfo());
                if (!TextUtils.isEmpty(loginInfo.getOpenBindWinMsg())) {
                    new XhGuestTipsDialog(activity).show();
                }
            }, LOGIN_TIP_MILLIS);
        });
    }

    private static class InnerHolder {
        private static final XhDataCacheHelper sInstance = new XhDataCacheHelper();
    }
}
