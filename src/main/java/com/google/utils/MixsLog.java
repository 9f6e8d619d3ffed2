/*
 * Wraps android.util.Log behind one static switch: every method writes only while enableLog is
 * true, and it starts false, so nothing reaches logcat until enableLog(true) is called. The i, d,
 * w and e families map to the matching Log level and differ only in how the message becomes a
 * String. Object arguments are dropped when null, and primitives are concatenated into text.
 */
package com.google.utils;

import android.util.Log;

/**
 * 日志输出类
 */

public class MixsLog {
	private static boolean enableLog = false;
	/**
	 * Public tag that callers such as MixsSdkEngine pass in; it is not final, so reassigning it
	 * changes their tag, while Log(String) keeps using the private Tag below.
	 */
	public static String TAG = "Unity";
	private static String Tag = "Unity";

	/**
	 * Enable log
	 */
	public static void enableLog(boolean enable) {
		enableLog = enable;
	}

	/**
	 * Logs at error level under the private Tag, which nothing here reassigns, so this output
	 * always carries that tag.
	 */
	public static void Log(String msg) {
		if (enableLog) {
			Log.e(Tag, msg);
		}
	}

	/**
	 * Info log
	 */
	public static void i(String tag, CharSequence msg) {
		// A null message is skipped without logging anything; the Character and byte[] overloads
		// of each level follow the same null rule.
		if (enableLog && msg != null)
			Log.i(tag, msg.toString());
	}

	public static void i(String tag, Character msg) {
		if (enableLog && msg != null)
			Log.i(tag, msg.toString());
	}

	public static void i(String tag, boolean msg) {
		if (enableLog) {
			Log.i(tag, "" + msg);
		}
	}

	public static void i(String tag, char msg) {
		if (enableLog) {
			Log.i(tag, "" + msg);
		}
	}

	/**
	 * Bytes are decoded with the platform default charset; an empty array logs an empty string.
	 */
	public static void i(String tag, byte[] msg) {
		if (enableLog && msg != null) {
			Log.i(tag, new String(msg));
		}
	}

	/**
	 * Primitive overloads need no null check; concatenating with an empty string turns 42 into
	 * "42" and true into "true".
	 */
	public static void i(String tag, int msg) {
		if (enableLog) {
			Log.i(tag, msg + "");
		}
	}

	/**
	 * Debug log
	 */
	public static void d(String tag, CharSequence msg) {
		if (enableLog && msg != null)
			Log.d(tag, msg.toString());
	}

	public static void d(String tag, Character msg) {
		if (enableLog && msg != null)
			Log.d(tag, msg.toString());
	}

	public static void d(String tag, boolean msg) {
		if (enableLog) {
			Log.d(tag, "" + msg);
		}
	}

	public static void d(String tag, char msg) {
		if (enableLog) {
			Log.d(tag, "" + msg);
		}
	}

	public static void d(String tag, byte[] msg) {
		if (enableLog && msg != null) {
			Log.d(tag, new String(msg));
		}
	}

	public static void d(String tag, int msg) {
		if (enableLog) {
			Log.d(tag, msg + "");
		}
	}

	/**
	 * Warn log
	 */
	public static void w(String tag, CharSequence msg) {
		if (enableLog && msg != null)
			Log.w(tag, msg.toString());
	}

	public static void w(String tag, Character msg) {
		if (enableLog && msg != null)
			Log.w(tag, msg.toString());
	}

	public static void w(String tag, boolean msg) {
		if (enableLog) {
			Log.w(tag, "" + msg);
		}
	}

	public static void w(String tag, char msg) {
		if (enableLog) {
			Log.w(tag, "" + msg);
		}
	}

	public static void w(String tag, byte[] msg) {
		if (enableLog && msg != null) {
			Log.w(tag, new String(msg));
		}
	}

	public static void w(String tag, int msg) {
		if (enableLog) {
			Log.w(tag, msg + "");
		}
	}

	/**
	 * Error log
	 */
	public static void e(String tag, Character msg) {
		if (enableLog && msg != null)
			Log.e(tag, msg.toString());
	}

	public static void e(String tag, CharSequence msg) {
		if (enableLog && msg != null)
			Log.e(tag, msg.toString());
	}

	public static void e(String tag, boolean msg) {
		if (enableLog) {
			Log.e(tag, "" + msg);
		}
	}

	public static void e(String tag, char msg) {
		if (enableLog) {
			Log.e(tag, "" + msg);
		}
	}

	public static void e(String tag, byte[] msg) {
		if (enableLog && msg != null) {
			Log.e(tag, new String(msg));
		}
	}

	public static void e(String tag, int msg) {
		if (enableLog) {
			Log.e(tag, msg + "");
		}
	}

	/**
	 * The throwable is logged only when msg is non-null; a null msg suppresses the call even when
	 * tr is set.
	 */
	public static void e(String tag, String msg, Throwable tr) {
		if (enableLog && msg != null)
			Log.e(tag, msg, tr);
	}
}
