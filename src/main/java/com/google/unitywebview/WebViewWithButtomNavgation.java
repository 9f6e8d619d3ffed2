/*
 * Overlays a WebView with back, forward, refresh, open-in-browser and close buttons on top of an
 * existing activity's content. init keeps one shared instance bound to the first activity passed
 * in, then builds and adds the overlay on that activity's UI thread. Button clicks are routed back
 * through onClick, and close detaches the overlay again.
 */
package com.google.unitywebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewWithButtomNavgation implements View.OnClickListener{

    private static WebViewWithButtomNavgation _instance = null;
    private Activity mActivity;
    private WebView mWebView;

    private View mView;
    private View mBackBtn;
    private View mFowardBtn;
    private View mRefreshBtn;
    private View mOpenInBrowserBtn;
    private View mCloseBtn;

    /**
     * A null activity is ignored. Later calls reuse the instance from the first call, so the
     * overlay is always added to that first activity even if another one is passed.
     */
    public static void init(Activity activity, String url) {
        if(null == activity) {
            return;
        }

        if(null == _instance) {
            _instance = new WebViewWithButtomNavgation(activity);
        }

        _instance.doInit(url);
    }

    private WebViewWithButtomNavgation(Activity activity) {
        this.mActivity = activity;
    }

    private void doInit(final String url) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showWebView(url);
            }
        });
    }

    /**
     * Each call inflates a new overlay and replaces the stored view and button references, so
     * after repeated init calls the buttons act on the newest WebView. Pages load from the cache
     * when possible and fall back to the network.
     */
    private void showWebView(String url) {
        int layoutId = getResourcesId(mActivity, "layout", "dodlib_web_with_navgation");
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        mView = inflater.inflate(layoutId, null);

        int webviewId = getResourcesId(mActivity, "id", "dodlib_navweb_webview");
        mWebView= (WebView) mView.findViewById(webviewId);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(url);


        // Each control is resolved by name; a missing id gives 0, findViewById returns null, and
        // setting its listener throws.
        int rid = 0;
        rid = getResourcesId(mActivity, "id", "dodlib_navweb_back_button");
        mBackBtn = mView.findViewById(rid);
        mBackBtn.setOnClickListener(this);

        rid = getResourcesId(mActivity, "id", "dodlib_navweb_forward_button");
        mFowardBtn = mView.findViewById(rid);
        mFowardBtn.setOnClickListener(this);

        rid = getResourcesId(mActivity, "id", "dodlib_navweb_refresh_button");
        mRefreshBtn = mView.findViewById(rid);
        mRefreshBtn.setOnClickListener(this);

        rid = getResourcesId(mActivity, "id", "dodlib_navweb_openinbrowser_button");
        mOpenInBrowserBtn = mView.findViewById(rid);
        mOpenInBrowserBtn.setOnClickListener(this);

        rid = getResourcesId(mActivity, "id", "dodlib_navweb_close_btn");
        mCloseBtn = mView.findViewById(rid);
        mCloseBtn.setOnClickListener(this);

        // Added on top of the activity's existing content and sized to fill it, covering the game
        // view until close removes it.
        mActivity.addContentView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the stored buttons; back and forward only move
        // when history exists in that direction.
        if(v == mBackBtn) {
            if(mWebView.canGoBack()) {
                mWebView.goBack();
            }
        } else if(v == mFowardBtn) {
            if(mWebView.canGoForward()) {
                mWebView.goForward();
            }
        }else if(v == mRefreshBtn) {
            mWebView.reload();
        }else if(v == mOpenInBrowserBtn) {
            // Opens the WebView's current URL in whatever app handles ACTION_VIEW, using the
            // WebView's context.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(mWebView.getUrl()));
            mWebView.getContext().startActivity(intent);
        }else if(v == mCloseBtn) {
            ViewGroup vt=(ViewGroup)mView.getParent();
            vt.removeView(mView);
        }
    }

    /**
     * Returns 0 when no resource with that type and name exists in the app's package.
     */
    private int getResourcesId(Context context, String type, String name){
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

}
