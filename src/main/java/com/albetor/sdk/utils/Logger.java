package com.albetor.sdk.utils;

import android.util.Log;

public final class Logger {

	private Logger(){}

	public static void logInfo(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void logDebug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void logError(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void logException(Exception e, String tag) {
		Log.e(tag, String.valueOf(e.getMessage()), e);
	}
}
