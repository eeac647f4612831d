package com.calmeto.android.common.util;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public final class DisplayUtil {

	private DisplayUtil() {
	}

	public static int dipToPx(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
