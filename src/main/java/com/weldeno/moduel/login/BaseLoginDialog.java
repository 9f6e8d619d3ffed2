/*
 * Holds what every login dialog shares: the game's LoginCallBack, the SdkSession singleton, and
 * helpers that report success, failure or exit to that callback. Success and failure reports are
 * dropped while the activity is finishing. The back key opens a logout dialog whose outcome,
 * either way, ends the session through callbackExit.
 */
package com.weldeno.moduel.login;

import android.app.Activity;

import com.weldeno.base.BaseDialog;
import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.google.GoogleProductMgr;
import com.weldeno.moduel.logout.LogoutDialog;
import com.weldeno.moduel.logout.LogoutRequestApi;
import com.rallero.api.LoginCallBack;

public abstract class BaseLoginDialog extends BaseDialog {

	protected LoginCallBack callback;
	protected SdkSession session;
	protected int loginType = 1;

	public BaseLoginDialog(Activity activity, LoginCallBack callback, String layout) {
		super(activity, layout);
		this.callback = callback;
		this.session = SdkSession.getInstance();
	}

	/**
	 * After the callback is notified, Google billing is set up for the activity; both steps are
	 * skipped when the activity is finishing.
	 */
	protected void callbackSuccess(String username, String userId, String token, boolean isBindMobile) {
		if (activity.isFinishing()) {
			return;
		}
		if (callback != null) {
			callback.success(username, userId, token, isBindMobile);
		}

		//google 接入 提前初始化
		GoogleProductMgr.getInstance().InitBillingClient(activity);
	}

	protected void callbackFailed(String error) {
		if (activity.isFinishing()) {
			return;
		}
		if (callback != null) {
			callback.failed(error);
		}
	}

	protected void callbackExit() {
		LogoutRequestApi.exit();
		if (callback != null) {
			callback.exit();
		}
	}

	@Override
	protected void handleBackAction() {
		showLogoutDialog();
	}

	protected void showLogoutDialog() {
		new LogoutDialog(activity, new IRequestListener<String>() {

			@Override
			public void success(String response) {
				logout();
			}

			@Override
			public void failed(int errorCode, String errorMsg) {
				// Failure is handled like success, so leaving through the back key always exits.
				logout();
			}

			private void logout() {
				dismiss();
				callbackExit();
			}
		}).show();
	}

}
