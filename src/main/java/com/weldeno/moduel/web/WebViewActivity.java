/*
 * Activity that loads the "h5_url" extra in the WebView from its layout, with JavaScript on and a
 * bridge named "muuAndroid" exposed to the page. The page can close the activity through that
 * bridge, and the user can close it through the back text view, which is debounced. The hardware
 * back key does nothing. Links with http or https schemes are reloaded in the same WebView, while
 * any other scheme is handed to outside apps.
 */
package com.weldeno.moduel.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.weldeno.utils.LogUtil;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

public class WebViewActivity extends Activity implements View.OnClickListener {
    private WebView mWebView;
    private TextView backTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ch_muu_webview_activity);
        mWebView = (WebView) findViewById(R.id.muu_pay_webview);

        backTv = (TextView) findViewById(R.id.back_tv);
        backTv.setOnClickListener(this);

        Intent intent=getIntent();
        String url=intent.getStringExtra("h5_url");
        LogUtil.debugLog("h5_url:"+url);
        // Without a URL, the settings, bridge and clients are never set up and the activity shows
        // an empty WebView that still closes from the back text view.
        if(url!=null && !TextUtils.isEmpty(url)){
            loadUrl(url);
        }
    }

    private void loadUrl(String url){
        WebSettings webSetting=mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setDisplayZoomControls(false);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        // Only methods annotated with @JavascriptInterface are callable from page script, so the
        // page can call muuAndroid.closeActivity() and nothing else here.
        mWebView.addJavascriptInterface(new AndroidToJs(),"muuAndroid");

        mWebView.setWebChromeClient(new WebChromeClient());

        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                // Type 0 is HitTestResult.UNKNOWN_TYPE. This branch only chooses whether to log
                // and does not change the navigation result below.
                if (!TextUtils.isEmpty(hitTestResult.getExtra()) && hitTestResult.getType() != 0) {
                    // Known hit target: nothing to log.
                } else {
                    // Unknown hit target, most likely a redirect.
                    Log.e("重定向","重定向: "+hitTestResult.getType()+" && EXTRA（）"+hitTestResult.getExtra()+"------");
                    Log.e("重定向","GetURL: "+view.getUrl()+"\ngetOriginalUrl()"+view.getOriginalUrl());
                    Log.d("重定向", "URL: "+url);
                }
                // A link such as "tel:123" or "mailto:a@b" goes to ACTION_VIEW. If no app can take
                // it, the exception is printed, and returning true still stops the WebView from
                // trying to load it.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    // Loading the URL here and returning true keeps http and https navigation
                    // inside this WebView, and both branches report the link as handled.
                    view.loadUrl(url);
                }
                return true;
            }
        });
        mWebView.loadUrl(url);
    }


    @Override
    public void onBackPressed() {
        // Back key is ignored; the page is closed via the back button or from JS.
    }

    @Override
    public void onClick(View v) {
        if(v == backTv){
            // The activity finishes only when ViewUtil.isFastClick() returns false.
            if (!ViewUtil.isFastClick())
                this.finish();
        }
    }

    public class AndroidToJs{

        @JavascriptInterface
        public void closeActivity(){
            // Page script triggers this through the muuAndroid bridge. It is the activity's only
            // exit besides the back text view, since onBackPressed is empty.
            WebViewActivity.this.finish();
        }

    }
}
