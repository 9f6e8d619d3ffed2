/*
 * Opens a URL either in an external browser through WebActivity or in MuuPayActivity, which
 * receives the URL as the "pay_url" extra.
 */
package com.weldeno.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.weldeno.moduel.google.MuuPayActivity;
import com.weldeno.moduel.web.WebActivity;

public class WebviewUtils {

    /**
     * 外置浏览器或webview处理
     * @param isOpenByBrowser  外部url控制是否使用浏览器（不受sdk后台开关控制）
     * @param context   activity或application
     * @param url      h5地址
     */
    public static void isOpenByBrowser(Context context, boolean isOpenByBrowser, String url){
       if(isOpenByBrowser){
           WebActivity.openByBrowser(context, url);
       }else {   //使用webview，打开支付页面：MuuPayActivity
            // The in-app path runs only for an Activity context; any other context makes the call
            // do nothing.
            if (context instanceof Activity) {
                Intent webView = new Intent(context, MuuPayActivity.class);
                webView.putExtra("pay_url", url);
                context.startActivity(webView);
            }
       }
    }

}
