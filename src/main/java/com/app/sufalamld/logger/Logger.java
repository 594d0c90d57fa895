package com.app.sufalamld.logger;

import android.util.Log;

import com.app.sufalamld.BuildConfig;

/**
 * Writes debug logs through {@link Log} while the log level is {@link LogLevel#FULL}.
 */
public class Logger {

	private static LogLevel logLevel = BuildConfig.DEBUG ? LogLevel.FULL : LogLevel.NONE;

	public static void d(String tag, String message) {
		if (logLevel == LogLevel.FULL) {
			Log.d(tag, "" + message);
		}
	}
}
