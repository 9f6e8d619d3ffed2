/*
 * Bridges a page's script to the game. Each instance is bound to one game object, one web view and
 * the MixsWebView activity that holds it.
 */
package com.google.unitywebview;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.utilities.MixsBaseContext;

/**
 * The page's "Unity" object: Unity.call(msg) sends msg to the game object's CallFromJS, and
 * Unity.close() closes the web view.
 */
public class JsBridgeUtils {
    private final String mGameObject;
    private final MixsWebView mActivity;
    private final WebView mWebView;

    public JsBridgeUtils(String gameObject, MixsWebView activity, WebView webView) {
        mGameObject = gameObject;
        mActivity = activity;
        mWebView = webView;
    }

    @JavascriptInterface
    public void call(String message) {
        // The message is passed through unchanged as the argument of CallFromJS.
        MixsBaseContext.UnitySendMessage(mGameObject, "CallFromJS", message);
    }

    @JavascriptInterface
    public void close() {
        // Passes both the view and its activity, so the bridge hides exactly the view it was made
        // for.
        mActivity.setHiddenWebView(mWebView, mActivity);
    }
}
