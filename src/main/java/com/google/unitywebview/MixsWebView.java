/*
 * Runs a separate activity that shows a full-screen transparent WebView for the URL passed in the
 * launch intent. It exposes a JavaScript bridge named "Unity", tied to the game object given in
 * the intent, and publishes itself through the static _instance. setHiddenWebView closes it from
 * any thread.
 */
package com.google.unitywebview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MixsWebView extends Activity {
    private WebView mWebView;
    /**
     * Set to the live activity in onCreate, so after launch getInstance returns the activity that
     * is actually showing.
     */
    private static MixsWebView _instance = null;


    public static MixsWebView getInstance() {
        if (_instance == null)
            _instance = new MixsWebView();
        return _instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        // Layout and view ids are looked up by name at runtime, so the host app must ship
        // "dod_webview_layout" with a WebView whose id is "webcontent".
        setContentView(getResources().getIdentifier("dod_webview_layout",
                "layout", getPackageName()));
        String gameobject = getIntent().getStringExtra("gameObject");
        String url = getIntent().getStringExtra("url");
        _instance = this;
        int _id = getResources().getIdentifier("webcontent",
                "id", getPackageName());
        mWebView = (WebView) findViewById(_id);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setBackgroundColor(0); // 设置背景色透明
        mWebView.setBackground(null);

        // Page scripts call the bridge through the global "Unity" object, and it sends its results
        // to the game object named in the intent.
        JsBridgeUtils bridgeUtils = new JsBridgeUtils(gameobject, _instance, mWebView);
        mWebView.addJavascriptInterface(bridgeUtils, "Unity");

        WebSettings settings = mWebView.getSettings();
        settings.setSupportZoom(false);
        settings.setJavaScriptEnabled(true);

        Log.i("WebViewPlugin", "Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
        // File pages may not read other files or other origins, while JavaScript, DOM storage and
        // the database stay on.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Every load skips the HTTP cache, so the page is always fetched again from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        String databasePath = mWebView.getContext().getDir("databases", Context.MODE_PRIVATE).getPath();
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabasePath(databasePath);

        mWebView.loadUrl(url);
    }

    /**
     * Hides the view and finishes the activity on the UI thread, so it can be called from the
     * JavaScript bridge thread; a null view does nothing.
     */
    public void setHiddenWebView(final WebView webView, final MixsWebView mixsWebView) {
        mixsWebView.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.setVisibility(View.INVISIBLE);
                    mixsWebView.finish();
                }
            }
        });
    }
}
