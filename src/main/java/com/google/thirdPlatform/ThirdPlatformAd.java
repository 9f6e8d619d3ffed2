/*
 * Forwards ad setup and activity lifecycle calls by reflection to com.google.ad.MixsADHelper, so
 * this code needs no compile-time link to that class. The class and the object returned by its
 * static getInstance() are looked up lazily and cached in static fields. Each public method names
 * a declared method with its exact parameter types and invokes it on that object. When the class
 * is absent every call does nothing, and any exception from lookup or from the called method is
 * printed and kept from the caller.
 */
package com.google.thirdPlatform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Google广告接口
 */
public class ThirdPlatformAd {

	private static Object mPlatformSingleton;
	private static Class<?> mPlatformClass;

	/**
	 * @return 平台SDK类
	 */
	private static Class<?> GetPlatformClass() {
		// ClassNotFoundException is ignored and the field stays null, so the lookup is tried again
		// on each later call.
		if (mPlatformClass == null) {
			try {
				mPlatformClass = Class.forName("com.google.ad.MixsADHelper");
			} catch (ClassNotFoundException e) {

			}
		}
		return mPlatformClass;
	}

	private static Object GetPlatformSingleton() {
		// Reached only from invokeMethod once the class is known, so PlatformClass is not null
		// here. If getInstance is missing or fails, the field stays null and is retried next time,
		// and invoking an instance method on null throws NullPointerException, which the public
		// wrappers catch.
		if (mPlatformSingleton == null) {
			Class<?> PlatformClass = GetPlatformClass();
			try {
				Method md = PlatformClass.getDeclaredMethod("getInstance");
				try {
					mPlatformSingleton = md.invoke(null);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
		return mPlatformSingleton;
	}

	private static void invokeMethod(String methodName, Object[] params, Class[] types) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		Class<?> platformClass = GetPlatformClass();
		if (platformClass != null) {
			// getDeclaredMethod matches only methods declared in that class itself with exactly
			// these parameter types, so int.class and Integer.class differ; null types mean no
			// parameters.
			Method method = platformClass.getDeclaredMethod(methodName, types);
			method.invoke(GetPlatformSingleton(), params);
		}
	}

	public static void init(Activity mainActivity, String key, Bundle savedInstanceState) {
		try {
			// The argument order must match the types array, giving a declared init(Activity,
			// String, Bundle).
			invokeMethod("init", new Object[]{mainActivity, key, savedInstanceState}, new Class[]{Activity.class, String.class, Bundle.class});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onStart() {
		try {
			// null params and null types select and call the no-argument onStart.
			invokeMethod("onStart", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onRestart() {
		try {
			invokeMethod("onRestart", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onResume() {
		try {
			invokeMethod("onResume", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onPause() {
		try {
			invokeMethod("onPause", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onStop() {
		try {
			invokeMethod("onStop", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onBackPressed() {
		try {
			invokeMethod("onBackPressed", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onDestroy() {
		try {
			invokeMethod("onDestroy", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// requestCode and resultCode are boxed into the Object array, and invoke unboxes them
			// for the two int parameters.
			invokeMethod("onActivityResult", new Object[]{requestCode, resultCode, data}, new Class[]{int.class, int.class, Intent.class});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onConfigurationChanged(Configuration newConfig) {
		try {
			invokeMethod("onConfigurationChanged", new Object[]{newConfig}, new Class[]{Configuration.class});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onSaveInstanceState(Bundle outState) {
		try {
			invokeMethod("onSaveInstanceState", new Object[]{outState}, new Class[]{Bundle.class});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onNewIntent(Intent new_intent) {
		try {
			invokeMethod("onNewIntent", new Object[]{new_intent}, new Class[]{Intent.class});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		try {
			// Needs a declared onRequestPermissionsResult(int, String[], int[]); with any other
			// signature, NoSuchMethodException is printed and nothing is called.
			invokeMethod("onRequestPermissionsResult", new Object[]{requestCode, permissions, grantResults}, new Class[]{int.class, String[].class, int[].class});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
