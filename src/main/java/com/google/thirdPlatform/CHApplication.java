/*
 * Application that, in onCreate, logs, calls DexBridge.appClassOnCreateBefore with itself, and
 * only then runs XhApplication.onCreate. That last step goes through the static forwarder and the
 * private super$onCreate helper, because a static method cannot call super directly.
 */
package com.google.thirdPlatform;

import android.content.Context;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import xh.sdk.XhApplication;

public class CHApplication extends XhApplication {
	// Forwards to XhApplication.onCreate
	public static void safedk_CHApplication_onCreate_7e68278756ef2cee0c1f2d0b6bd2456f(CHApplication application) {
		application.super$onCreate();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		Logger.d("SafeDK|SafeDK: App> Lcom/google/thirdPlatform/CHApplication;->onCreate()V");
		DexBridge.appClassOnCreateBefore(this);
		safedk_CHApplication_onCreate_7e68278756ef2cee0c1f2d0b6bd2456f(this);
	}

	private void super$onCreate() {
		super.onCreate();
	}
}
