/*
 * Shows a full-screen dialog that hosts a WebView and lets page scripts close it through a
 * registered JavaScript object. CommonClient loads every navigation inside the same WebView. When
 * a URL contains two marker substrings, it sends that URL's query in a POST on an ordered
 * background task and parses the response into key/value pairs. If all three expected keys are
 * present, it publishes event 24 with their values, and the dialog is then dismissed on the UI
 * thread either way. Load errors show a toast and dismiss. The static helpers perform the POST,
 * read the response body and close streams.
 */
package xh.sdk.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import xh.sdk.base.dialog.XhBaseDialog;
import xh.sdk.base.tool.ThreadManager;
import xh.sdk.common.base.XhLogger;
import xh.sdk.common.base.even.SDKEventPublisher;
import xh.sdk.constanst.XhString;

public class XhWebDialog extends XhBaseDialog {
    /**
     * Looked up once in the constructor; all loading and the script bridge go through this view.
     */
    protected final WebView webView;

    public XhWebDialog(Activity activity, boolean showCloseButton) {
        // The decrypted string selects the layout, and every later findViewByIdName call depends
        // on that layout.
        super(activity, XhString.decrypt(new byte[]{}, new byte[]{}));
        Window window = getWindow();
        if (window != null) {
            // -1 is MATCH_PARENT for both width and height, so the dialog fills the window.
            window.setLayout(-1, -1);
        }
        if (showCloseButton) {
            // The close button is shown and wired only when requested; otherwise it keeps its
            // layout default.
            findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{})).setVisibility(View.VISIBLE);
            findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{})).setOnClickListener(view -> XhWebDialog.this.dismiss());
        }
        // The cast throws ClassCastException if the named view is not a WebView.
        this.webView = (WebView) findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setBuiltInZoomControls(false);
        // Mode 2 is WebSettings.LOAD_NO_CACHE, so loads go to the network instead of the cache.
        this.webView.getSettings().setCacheMode(2);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setSupportZoom(false);
        this.webView.setHorizontalScrollBarEnabled(false);
        // A text zoom of 100 keeps page text at its own size, regardless of the system font scale.
        this.webView.getSettings().setTextZoom(100);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        this.webView.setVerticalScrollBarEnabled(false);
        // Exposes this dialog to page scripts; only the @JavascriptInterface methods close and
        // refuse are callable from them.
        this.webView.addJavascriptInterface(this, XhString.decrypt(new byte[]{}, new byte[]{}));
        WebView webView2 = this.webView;
        // Both overrides only delegate to super, so console handling stays at the default.
        webView2.setWebChromeClient(new WebChromeClient() {
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            public void onConsoleMessage(String message, int lineNumber, String sourceId) {
                super.onConsoleMessage(message, lineNumber, sourceId);
            }
        });
        this.webView.setWebViewClient(new CommonClient());
        // 0 is fully transparent, so the dialog background shows until the page paints.
        this.webView.setBackgroundColor(0);
    }

    public void loadUrl(String url) {
        XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + url);
        this.webView.loadUrl(url);
    }

    @JavascriptInterface
    public void close() {
        // Bridge calls arrive on a WebView background thread, so dismiss is posted to the
        // activity's UI thread.
        this.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                XhWebDialog.this.dismiss();
            }
        });
    }

    @JavascriptInterface
    public void refuse() {
        this.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                XhWebDialog.this.dismiss();
            }
        });
    }

    class CommonClient extends WebViewClient {
        CommonClient() {
        }

        /**
         * Returns true for every URL, taking over navigation and reloading it in this WebView.
         * Even a matching callback URL is still loaded after its processing is queued.
         */
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + url);
            // Both markers must be present; a URL with only one of them is just loaded.
            if (url.contains(XhString.decrypt(new byte[]{}, new byte[]{})) && url.contains(XhString.decrypt(new byte[]{}, new byte[]{}))) {
                processTwitterLogin(url);
            }
            webView.loadUrl(url);
            return true;
        }

        // Posts the callback query in the background, publishes the returned values and closes the dialog
        private void processTwitterLogin(String callbackUrl) {
            // Only the URL constructor throws MalformedURLException here; in that case the dialog
            // is dismissed directly on the calling UI thread.
            try {
                URL url = new URL(callbackUrl);
                // getQuery is the text after '?' without the fragment, or null if there is none.
                // In the null case, requestPost fails inside its try and returns an empty string.
                final String query = url.getQuery();
                // The ordered task keeps the network call off the UI thread.
                ThreadManager.getInstance().executeOrderTask(new Runnable() {
                    public void run() {
                        String response = XhWebDialog.requestPost(XhString.decrypt(new byte[]{}, new byte[]{}), query);
                        // The response may be empty or null; getQueryParams then yields an empty
                        // map, so no event is published.
                        Map<String, String> queryParams = CommonClient.this.getQueryParams(response);
                        // The event requires all three keys; whatever the outcome, the dialog is
                        // still closed below.
                        if (queryParams.containsKey(XhString.decrypt(new byte[]{}, new byte[]{})) && queryParams.containsKey(XhString.decrypt(new byte[]{}, new byte[]{})) && queryParams.containsKey(XhString.decrypt(new byte[]{}, new byte[]{}))) {
                            String firstValue = queryParams.get(XhString.decrypt(new byte[]{}, new byte[]{}));
                            String secondValue = queryParams.get(XhString.decrypt(new byte[]{}, new byte[]{}));
                            // Subscribers read these three values by index, so the order of the
                            // array is part of the event's contract.
                            SDKEventPublisher.getInstance().publish(24, new Object[]{queryParams.get(XhString.decrypt(new byte[]{}, new byte[]{})), secondValue, firstValue});
                        }
                        // The isShowing check avoids a second dismiss if the user or
                        // onReceivedError already closed the dialog.
                        ThreadManager.getInstance().runOnUiThread(new Runnable() {
                            public void run() {
                                if (XhWebDialog.this.isShowing()) {
                                    XhWebDialog.this.dismiss();
                                }
                            }
                        });
                    }
                });
            } catch (MalformedURLException e) {
                e.printStackTrace();
                XhWebDialog.this.dismiss();
            }
        }

        /**
         * Splits the text into pairs, then each pair into key and value. Any pair that does not
         * give exactly two parts is skipped, and a repeated key keeps its last value. An exception
         * stops parsing and returns the pairs collected so far.
         */
        private Map<String, String> getQueryParams(String query) {
            Map<String, String> hashMap = new HashMap<>();
            try {
                for (String pair : query.split(XhString.decrypt(new byte[]{}, new byte[]{}))) {
                    String[] keyValue = pair.split(XhString.decrypt(new byte[]{}, new byte[]{}));
                    if (keyValue.length == 2) {
                        hashMap.put(URLDecoder.decode(keyValue[0], XhString.decrypt(new byte[]{}, new byte[]{})), URLDecoder.decode(keyValue[1], XhString.decrypt(new byte[]{}, new byte[]{})));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return hashMap;
        }

        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }

        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // Shows a toast by resource key, then posts dismiss to the UI thread.
            XhWebDialog.this.toastFormKey(XhString.decrypt(new byte[]{}, new byte[]{}));
            XhWebDialog.this.mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    XhWebDialog.this.dismiss();
                }
            });
        }

        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
        }
    }

    /**
     * Writes params as the raw request body and returns the response text. It returns "" when any
     * step throws, for example when getInputStream fails on an error status. A non-200 response
     * that does not throw is still read, and its code and body are logged.
     */
    public static String requestPost(String url, String params) {
        String result = "";
        OutputStream outputStream = null;
        DataOutputStream dataOutputStream = null;
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestMethod(XhString.decrypt(new byte[]{}, new byte[]{}));
            outputStream = httpURLConnection.getOutputStream();
            dataOutputStream = new DataOutputStream(outputStream);
            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + url);
            // getBytes uses the platform default charset, with no encoding applied.
            dataOutputStream.write(params.getBytes());
            dataOutputStream.flush();
            if (httpURLConnection.getResponseCode() == 200) {
                result = streamToString(httpURLConnection.getInputStream());
            } else {
                result = streamToString(httpURLConnection.getInputStream());
                XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + httpURLConnection.getResponseCode());
                XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including failures, so both streams are closed and the
            // connection is released.
            closeStream(outputStream);
            closeStream(dataOutputStream);
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return result;
    }

    /**
     * Ignores null, logs and swallows IOException, and rethrows any other Throwable.
     */
    public static void closeStream(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    /**
     * Reads 1024-byte chunks until read returns -1, so a 2500-byte body arrives as 1024, 1024 and
     * 452 bytes. It decodes the bytes with the default charset and returns null on any exception.
     */
    private static String streamToString(InputStream inputStream) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            byteArrayOutputStream.close();
            // The input stream is closed here only when reading succeeds.
            inputStream.close();
            return new String(byteArrayOutputStream.toByteArray());
        } catch (Exception e) {
            XhLogger.e(e.toString());
            return null;
        }
    }
}
