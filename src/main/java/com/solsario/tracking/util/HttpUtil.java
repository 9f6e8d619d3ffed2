/*
 * Performs a GET without blocking the caller. Each call starts its own thread, reads the whole
 * body into memory and reports through OnRequestCallBack. Callers that touch views must switch
 * threads themselves.
 */
package com.solsario.tracking.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET on a background thread; the callback runs on that thread.
 */
public class HttpUtil {

    public interface OnRequestCallBack {
        void onSuccess(String result);

        void onError(String result);
    }

    public static void get(final String url, final OnRequestCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Connect and read each get ten seconds; a timeout becomes an exception and
                    // ends in onError with the exception's text.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    int code = conn.getResponseCode();
                    // Only 200 counts as success; any other code, even another 2xx such as 204,
                    // reports "http 204".
                    if (code != HttpURLConnection.HTTP_OK) {
                        callBack.onError("http " + code);
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // The body is copied in 1 KB chunks until read returns -1 at the end of the
                    // stream.
                    byte[] buf = new byte[1024];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    // The body is decoded as UTF-8, whatever charset the server names.
                    callBack.onSuccess(out.toString("UTF-8"));
                } catch (Exception e) {
                    callBack.onError(String.valueOf(e));
                } finally {
                    if (conn != null) {
                        // Runs on every path, including the early return for a non-200 code.
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
