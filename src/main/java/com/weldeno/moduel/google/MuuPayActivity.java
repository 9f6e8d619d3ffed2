/*
 * Shows a payment page in a full-screen WebView and keeps the user there until the page or the
 * back label closes it. onCreate takes the URL from the "pay_url" intent extra and passes it to
 * loadUrl. loadUrl enables JavaScript and DOM storage, exposes a close hook to the page, routes
 * every navigation through its own client and registers the Adjust web bridge before loading. The
 * system back key never closes the activity: inside the WebView it steps back through page
 * history, and everywhere else onBackPressed swallows it.
 */
package com.weldeno.moduel.google;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.adjust.sdk.webbridge.AdjustBridge;
import com.weldeno.utils.LogUtil;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.RalleRo;
import com.rallero.api.R;

import java.net.URISyntaxException;

public class MuuPayActivity extends AppCompatActivity implements View.OnClickListener {

    private WebView mWebView;
    private TextView backTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ch_muu_pay_activity);
        mWebView = findViewById(R.id.muu_pay_webview);
        backTv = findViewById(R.id.back_tv);
        backTv.setOnClickListener(this);
        Intent intent = getIntent();
        String pay_url = intent.getStringExtra("pay_url");
        LogUtil.debugLog("__pay_url:" + pay_url);
        // A missing or empty extra leaves the WebView blank, and the activity stays open until
        // back_tv is tapped.
        if (pay_url != null && !TextUtils.isEmpty(pay_url)) {
            loadUrl(pay_url);
        }
    }

    /**
     * Left empty so the back key cannot finish the activity. Only back_tv's click and the page
     * calling muuAndroid.closeActivity() can close it.
     */
    @Override
    public void onBackPressed() {
        //禁用系统返回键
    }

    private void loadUrl(String payUrl) {
        WebSettings webSettings = mWebView.getSettings();
        //支持javascript
        webSettings.setJavaScriptEnabled(true);

        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        //缩放操作
        webSettings.setSupportZoom(false); //不支持缩放
        webSettings.setBuiltInZoomControls(false); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件

        //其他细节操作
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        webSettings.setDomStorageEnabled(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // AndroidToJs is an inner class, so the finish() it calls closes this activity instance.
        mWebView.addJavascriptInterface(new AndroidToJs(), "muuAndroid");

        mWebView.setWebChromeClient(new WebChromeClient());

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                // HitTestResult type 0 is UNKNOWN_TYPE, which with an empty extra means the
                // navigation did not come from a tapped element. This branch only logs and does
                // not change how the URL is handled.
                if (TextUtils.isEmpty(hitTestResult.getExtra()) || hitTestResult.getType() == 0) {
                    //如果有重定向问题，会执行此处代码
                    Log.e("重定向", "重定向: " + hitTestResult.getType() + " && EXTRA（）" + hitTestResult.getExtra() + "------");
                    Log.e("重定向", "GetURL: " + view.getUrl() + "\ngetOriginalUrl()" + view.getOriginalUrl());
                    //获取当前网页的url,可用于判断是否重定向
                    Log.d("重定向", "URL: " + url);
                }
                //处理http和https开头的url
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Web links are reloaded into this same view. Like every branch, this one
                    // returns true, so the WebView never navigates on its own and non-web URLs are
                    // handed to other apps.
                    view.loadUrl(url);
                    return true;
                } else if (url.startsWith("intent://")) {
                    //处理intent协议
                    try {
                        Intent intent;
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component and selector leaves the parsed intent to be
                        // resolved only by its action, data and categories. The added BROWSABLE
                        // category limits it to activities that accept links from a browser.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else { //处理自定义scheme协议
                    try {
                        // If no installed app handles the scheme, startActivity throws. The catch
                        // below keeps the page in place instead of crashing the activity.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) { //防止crash
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        });

        // 设置按键监听
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, final int keyCode, KeyEvent event) {
                // Back is consumed only on key-down while page history exists. At the first page
                // this returns false, and the key falls through to onBackPressed, which ignores
                // it.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
                        && mWebView.canGoBack()) {
                    mWebView.goBack();//返回上个页面
                    return true;
                }
                return false;
            }
        });
        AdjustBridge.registerAndGetInstance(getApplication(), mWebView);
        //加载网页
        mWebView.loadUrl(payUrl);
    }

    @Override
    public void onClick(View v) {
        if (v == backTv) {
            if (!ViewUtil.isFastClick()) {
                finish();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Both the base context and any override configuration pass through RalleRo first, so this
        // activity's resources come from what RalleRo returns.
        super.attachBaseContext(RalleRo.getContextThemeWrapper(newBase));
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        super.applyOverrideConfiguration(RalleRo.getConfiguration(overrideConfiguration));
    }

    public class AndroidToJs {
        @JavascriptInterface
        public void closeActivity() {
            finish();
        }
    }
}
