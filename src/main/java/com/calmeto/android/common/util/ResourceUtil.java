package com.calmeto.android.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * 读取随代码发布的图片（class path 下 com/calmeto/android/res/）
 */
public final class ResourceUtil {

	private ResourceUtil() {
	}

	public static Drawable getDrawable(Context context, String name) {
		InputStream in = ResourceUtil.class.getResourceAsStream("/com/calmeto/android/res/" + name);
		if (null == in)
			return null;
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			return null == bitmap ? null : new BitmapDrawable(context.getResources(), bitmap);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}
