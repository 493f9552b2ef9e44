/*
 * Static wrappers over android.util.Log for verbose and error output; the one-argument forms use
 * the fixed tag "bigcat".
 */
package com.talvalia.util;

import android.util.Log;

public class Logger {
	public static void logVerbose(String msg) {
		logVerbose("bigcat", msg);

	}


	public static void logVerbose(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void logError(String msg) {
		logError("bigcat", msg);
	}

	public static void logError(String tag, String msg) {
		Log.e(tag, msg);
	}
}
