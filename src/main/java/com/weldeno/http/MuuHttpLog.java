/*
 * OkHttp logging sink whose log method discards every message.
 */
package com.weldeno.http;

import okhttp3.logging.HttpLoggingInterceptor;

public class MuuHttpLog implements HttpLoggingInterceptor.Logger {
	@Override
	public void log(String message) {
	}
}
