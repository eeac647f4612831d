package com.calmeto.android.common.util;

import android.util.Log;

/**
 * 调试日志
 */
public final class LogUtil {

	private static final String TAG = "calmeto";

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}
}
