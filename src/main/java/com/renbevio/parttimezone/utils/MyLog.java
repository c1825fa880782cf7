package com.renbevio.parttimezone.utils;

import android.util.Log;

/**
 * Logs under the calling class's simple name.
 */
public class MyLog {

	public static void info(Class<?> clazz, String msg) {
		Log.i(clazz.getSimpleName(), msg);
	}

	public static void debug(Class<?> clazz, String msg) {
		Log.d(clazz.getSimpleName(), msg);
	}
}
