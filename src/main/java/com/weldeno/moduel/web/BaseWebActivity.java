/*
 * Activity that shows a single URL in a WebView it builds at runtime inside the layout's
 * container. onCreate reads the URL extra and finishes early when it is missing. Otherwise it
 * inflates the layout by name, wires the views and clients in initView, then loads the URL. The
 * chrome client drives the progress bars and the title bar text. Subclasses can take over link
 * handling and page-start events through the two protected hooks. A static helper hands a URL to
 * another app instead.
 */
package com.weldeno.moduel.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldeno.base.BaseActivity;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.utils.LogUtil;
import com.weldeno.utils.NetworkUtils;

public class BaseWebActivity extends BaseActivity {
    /**
     * Intent extra key that onCreate reads the page URL from, and that WebActivity.openWebView
     * writes it under.
     */
    public static final String KEY_URL = "url";
    View btnBack;
    WebView mWebView;
    String targetUrl;

    WebChromeClient webChromeClient;
    ProgressBar mProgressBar;
    ProgressBar imgProgress;
    RelativeLayout webViewContainer, titleLayout;
    TextView tvTitle;
    /**
     * Set in onPause and cleared only on a resume while the network is up, so an offline resume
     * leaves the WebView paused until a later resume.
     */
    boolean isOnPause;

    public static boolean openPageByDefault(Context context, String url) {
        LogUtil.debugLog("__Url:" + url);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Null and empty URLs both fall through to return false without starting anything.
        if(url!=null && !TextUtils.isEmpty(url)) {
            intent.setData(Uri.parse(url));
            try {

                // The chooser is only checked for null. The plain ACTION_VIEW intent is what gets
                // started, and true means startActivity returned without an
                // ActivityNotFoundException.
                Intent chooserIntent = Intent.createChooser(intent, "Select Application");
                if (chooserIntent != null) {
                    context.startActivity(intent);
                    return true;
                }
            } catch (ActivityNotFoundException e) {
                LogUtil.debugLog("__openPageByDefault:" + e.getMessage().toString());
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Finishing before setContentView skips initView. The platform then goes straight to
        // onDestroy, whose null check on mWebView covers this path.
        if (intent == null) {
            finish();
            return;
        }
        targetUrl = intent.getStringExtra(KEY_URL);
        if (TextUtils.isEmpty(targetUrl)) {
            finish();
            return;
        }
        setContentView(getView("ch_activity_web"));
        initView();
        loadUrl();
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnPause = true;
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // When offline, the method returns before resuming the WebView, so its timers stay paused
        // and isOnPause stays true.
        boolean isConnected = NetworkUtils.isNetworkConnected(this);
        if (!isConnected) {
            CHToast.show(this, "请检查您当前的网络");
            return;
        }
        if (isOnPause) {
            isOnPause = false;
            mWebView.onResume();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            // The view is detached from its container before its history, cache and page are
            // cleared and it is destroyed. The field is then nulled so a repeated onDestroy does
            // nothing.
            webViewContainer.removeView(mWebView);
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.loadUrl("about:blank");
            mWebView.freeMemory();
            mWebView.destroy();
            mWebView = null;
        }
    }

    private void setTitle(String title) {
        if (TextUtils.isEmpty(title))
            return;
        // Titles that look like URLs are skipped and the previous text stays. For example
        // "shop.example.com/item" contains ".com" and is ignored, while "Help" is shown.
        if (!isUrl(title))
            tvTitle.setText(title);
    }

    private boolean isUrl(String url) {
        return (url.contains(".com") || url.contains(".cn")
                || url.contains("www.") || url.contains("wap.") || url.contains("vendorhost.")
                || url.contains("http") || url.contains("https"));
    }

    private void initView() {
        titleLayout = (RelativeLayout) getView("ch_web_title_bar");
        tvTitle = (TextView) getView("ch_web_title_tv");
        btnBack = getView("ch_web_title_back");
        webViewContainer = (RelativeLayout) getView("ch_web_container");
        mProgressBar = (ProgressBar) getView("ch_web_progress");
        imgProgress = (ProgressBar) getView("ch_web_progress_img");
        mWebView = new WebView(this);
        // Index 0 makes the WebView the container's first child, so views added earlier in the
        // layout, such as the progress bars, draw on top of it.
        webViewContainer.addView(mWebView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        Listener listener = new Listener();
        btnBack.setOnClickListener(listener);
        mWebView.setDownloadListener(listener);
        mWebView.setWebChromeClient(new CustomWebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning the hook's result lets a subclass take over navigation. The default
                // false lets the WebView load the link itself.
                return handleOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                BaseWebActivity.this.onPageStarted(view, url, favicon);
            }
        });
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示
        mWebView.setScrollContainer(false);
        setWebView(mWebView.getSettings());
    }

    private void loadUrl() {
        titleLayout.setVisibility(showTitle()
                ? View.VISIBLE : View.GONE);
        mWebView.loadUrl(targetUrl);
    }

    private boolean showTitle() {
        boolean result = true;
        // Parse or query failures, such as getQueryParameter on an opaque URI, are swallowed and
        // leave the title bar shown.
        try {
            Uri uri = Uri.parse(targetUrl);
            if (uri != null) {
                String expandTt = uri.getQueryParameter("title");
                if ("1".equals(expandTt)) {
                    result = false;
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    private void setWebView(WebSettings setting) {
        // Local file access is on, but file URLs may not read other files or other origins.
        setting.setAllowFileAccess(true); //设置可以访问文件
        setting.setAllowFileAccessFromFileURLs(false);
        setting.setAllowUniversalAccessFromFileURLs(false);
        setting.setJavaScriptEnabled(true); //设置支持javascript脚本
        setting.setSupportZoom(false);
        setting.setBuiltInZoomControls(false);
        setting.setDisplayZoomControls(false);
        setting.setDomStorageEnabled(true);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        setting.setDatabaseEnabled(true);
    }

    private void setLoadProgress(int newProgress) {
        // The first progress callback makes both bars visible. At 100 the main bar turns
        // INVISIBLE, keeping its space, while the image bar turns GONE.
        if (!mProgressBar.isShown()) {
            mProgressBar.setVisibility(View.VISIBLE);
            imgProgress.setVisibility(View.VISIBLE);
        }
        mProgressBar.setProgress(newProgress);
        if (newProgress == 100) {
            mProgressBar.setVisibility(View.INVISIBLE);
            imgProgress.setVisibility(View.GONE);
        }
    }

    protected boolean handleOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    protected void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    class Listener implements DownloadListener, View.OnClickListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // Downloads are not handled in the WebView. The URL goes to an app that can view it,
            // and nothing happens when no app resolves.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }

        @Override
        public void onClick(View v) {
            if (v == btnBack) {
                finish();
            }
        }
    }

    class CustomWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            setLoadProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The callback's title is only checked for being non-empty. The view's current
            // getTitle value is what gets passed on and filtered by setTitle.
            if (title != null && title.length() > 0) {
                String webTitle = view.getTitle();
                setTitle(webTitle);
            }
        }
    }

}
