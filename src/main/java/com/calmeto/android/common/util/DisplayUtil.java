package com.calmeto.android.common.util;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public final class DisplayUtil {

	private static DisplayUtil instance = null;

	private DisplayUtil() {
	}

	public static DisplayUtil getInstance() {
		if (null == instance)
			instance = new DisplayUtil();
		return instance;
	}

	public static int dipToPx(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
