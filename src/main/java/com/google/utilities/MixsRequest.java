/*
 * Runs an HTTP GET in the background through MixsSdkEngine, shows a modal progress dialog on the
 * game activity while it runs, and hands the parsed JSON to a callback. Failures before parsing
 * arrive as fixed code strings, and parse failures arrive as the exception message. All dialog
 * work is posted to the UI thread, so requests share one static dialog.
 */
package com.google.utilities;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.utils.MixsSdkEngine;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

import org.json.JSONObject;

public class MixsRequest {

    private static MixsProgressDialog mProgressDialog;

    public static void request(String url, List<Pair<String, String>> params, RequestCallback callback) {
        // Defaults to an 8-second connect timeout.
        request(url, params, 8, callback);
    }

    public static void request(
            final String url,
            final List<Pair<String, String>> listParams,
            final int timeoutSec,
            final RequestCallback callback) {
        showProgressDialog();
        MixsSdkEngine.post(new Runnable() {
            @Override
            public void run() {
                // Whatever the outcome, the dialog is hidden before the callback is called. The
                // callback runs on the thread that MixsSdkEngine.post uses, not on the UI thread.
                String ret = "";
                try {
                    ret = MixsHttpConnection.connect(url, listParams, timeoutSec);

                    // An empty body gives "-1", a malformed URL "-2", an I/O failure "-3" and any
                    // other exception "-4", which includes the non-200 status thrown by connect.
                    if (TextUtils.isEmpty(ret)) {
                        hideProgressDialog();
                        callback.onFail("-1");
                        return;
                    }
                } catch (MalformedURLException e) {
                    hideProgressDialog();
                    e.printStackTrace();
                    callback.onFail("-2");
                    return;
                } catch (IOException e) {
                    hideProgressDialog();
                    e.printStackTrace();
                    callback.onFail("-3");
                    return;
                } catch (Exception e) {
                    hideProgressDialog();
                    e.printStackTrace();
                    callback.onFail("-4");
                    return;
                }

                hideProgressDialog();
                try {
                    // A body that is not a JSON object reaches onFail with the parser's message
                    // instead of a numeric code.
                    JSONObject json = new JSONObject(ret);
                    callback.onSuccess(json);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFail(e.getMessage());
                }
            }
        });
    }

    private static void showProgressDialog() {
        // Queues a dismissal of any earlier dialog before queuing the new one; both run on the UI
        // thread in the order they were posted.
        hideProgressDialog();
        final Activity currAct = MixsBaseContext.GetGameActivity();
        if (currAct == null) {
            Log.e("Unity", "SDK showProgressDialog faield, no game activity found ");
            return;
        }

        currAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without a game activity no dialog is shown, and the request still goes ahead.
                mProgressDialog = null;

                try {
                    // Touching outside the dialog cannot close it.
                    mProgressDialog = new MixsProgressDialog(currAct);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static void hideProgressDialog() {
        final Activity currAct = MixsBaseContext.GetGameActivity();
        if (currAct == null) {
            return;
        }

        currAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a dialog that is still showing is dismissed, so extra hide calls do
                // nothing.
                if (mProgressDialog != null) {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
            }
        });
    }
}
