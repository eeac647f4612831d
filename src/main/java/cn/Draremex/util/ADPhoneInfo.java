package cn.Draremex.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** The device values GameApp hands to the engine. */
public class ADPhoneInfo
{
	public String PHONE_OS_MODEL;
	public String PHONE_ID;
	public String PHONE_OS_VERSION;

	public ADPhoneInfo(Context context)
	{
		PHONE_OS_MODEL = Build.MODEL;
		PHONE_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		PHONE_OS_VERSION = Build.VERSION.RELEASE;
	}
}
