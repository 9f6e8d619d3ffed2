/*
 * Activity that the WeChat SDK opens to hand back requests and responses. onCreate builds an
 * IWXAPI for the configured app id and passes the launching intent to handleIntent, which calls
 * back onReq or onResp with this activity as the handler. onNewIntent does the same for an intent
 * delivered to an instance that is already running. Both callbacks end with finish, so the screen
 * closes after one event; onResp first shows a toast with the error code, error string and type.
 */
package com.google.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

/**
 * Receives WeChat SDK requests and responses.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	private static String TAG = "MicroMsg.WXEntryActivity";
	private MyHandler handler ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new MyHandler(this);
		// The WeChat app id comes from the manifest meta-data WX_APP_ID.
		try {
			// getApplicationInfo can throw NameNotFoundException, and metaData is null when the
			// manifest has no meta-data; either failure lands in the catch below and leaves api
			// null.
			api = WXAPIFactory.createWXAPI(this, getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("WX_APP_ID"), false);
			Intent intent = getIntent();
			api.handleIntent(intent, this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		req.getType();
		finish();

	}

	@Override
	public void onResp(BaseResp resp) {
		int errCode = resp.errCode;
		Toast.makeText(this, "errCode=" + errCode + ", " + resp.errStr + ", type=" + resp.getType(), Toast.LENGTH_SHORT).show();

		// 1: SendAuth response
		if(resp.getType() == 1) {
			SendAuth.Resp authResp = (SendAuth.Resp) resp;
			String code = authResp.code;
		}

		finish();
	}

	private static class MyHandler extends  Handler{
		private final WeakReference<WXEntryActivity> wxEntryActivityWeakReference;
		public MyHandler(WXEntryActivity activity){
			wxEntryActivityWeakReference = new WeakReference<WXEntryActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	}

}
