/*
 * Performs a blocking HTTP GET: builds a query string from ordered key/value pairs, opens the
 * connection and returns the whole body as one string. Any status other than 200 is logged and
 * thrown as an Exception, so callers see only successful bodies.
 */
package com.google.utilities;

import android.util.Pair;

import com.google.utils.MixsLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class MixsHttpConnection
{
	public static String connect(
			String url,
			List<Pair<String, String>> params,
			int connectTimeout) throws Exception {
		StringBuilder sb = new StringBuilder();
		URL _url = getHttpUrl(url, params);
		HttpURLConnection urlConnection = (HttpURLConnection) _url.openConnection();
		// The connect timeout is given in seconds and the read timeout is fixed at 3000 ms; for
		// example, 8 becomes a connect limit of 8000 ms.
		urlConnection.setConnectTimeout(connectTimeout * 1000);
		urlConnection.setReadTimeout(3000);

		// Only 200 passes; redirect or error codes are logged with the path and thrown.
		if( urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK ) {
			String message = "request url " + _url.getPath() + " response code " + urlConnection.getResponseCode();
			MixsLog.e(MixsLog.TAG, message);
			throw new Exception(message);
		}

		BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()) );

		String line = "";
        // Newlines are dropped while joining, so a body of "a" and "b" on two lines comes back as
        // "ab".
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        MixsLog.i(MixsLog.TAG, "http connect ret " + sb.toString());
        return sb.toString();
	}

	private static URL getHttpUrl(
			String url,
			List<Pair<String, String>> params) throws MalformedURLException, UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder(url);

        // No '?' is added for an empty list, so the URL is used as given.
        if (params.size() > 0) {
            builder.append('?');
        }

        for(Pair<String, String> pair : params) {
            String value = URLEncoder.encode(pair.second, "UTF-8");
            builder.append(String.format("%s=%s&", pair.first, value));
        }

        MixsLog.i(MixsLog.TAG, "request url " + builder.toString());
        return new URL(builder.toString());
	}

}
