package com.calmeto.android.common.util;

import android.util.Base64;

/**
 * Base64 编码/解码（解码失败抛出 IllegalArgumentException）
 */
public final class Base64Util {

	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static byte[] decode(byte[] data) {
		return Base64.decode(data, Base64.DEFAULT);
	}
}
