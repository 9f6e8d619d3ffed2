/*
 * Opens a URL either in this web activity, passing it under KEY_URL, or in an outside app through
 * the inherited ACTION_VIEW helper. openWebView drops empty URLs, and openByBrowser ignores
 * whether the outside app started.
 */
package com.weldeno.moduel.web;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class WebActivity extends BaseWebActivity {

    public static void openWebView(Context context, String url) {
        if (TextUtils.isEmpty(url))
            return;
        Intent intent = new Intent();
        intent.putExtra(KEY_URL, url);
        intent.setClass(context, WebActivity.class);
        context.startActivity(intent);
    }

    public static void openByBrowser(Context context, String url) {
        openPageByDefault(context, url);
    }
}
