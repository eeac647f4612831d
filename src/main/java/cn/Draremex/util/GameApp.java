/*
 * A NativeActivity that loads the SanGuoOL library and gives native code static entry points: a
 * text-input screen (InputView), device facts from ADPhoneInfo, opening a URL, the network type
 * and starting a download screen. Every static helper reaches the running activity through s_This,
 * so onCreate must run before any of them is called. ShowIme leaves the text and line mode in
 * static fields and posts a message. The handler then copies them into InputView's statics and
 * starts it.
 */
package cn.Draremex.util;

import android.app.NativeActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class GameApp extends NativeActivity
{
	public static String lua_func_name = "";

	static {
		System.loadLibrary("SanGuoOL");
	}
	
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
		// Every static helper below reads this, so it must be set before native code calls any of
		// them.
		s_This = this;
		
		manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Implemented in the loaded native library; InputView calls it with the text the user
	 * confirms.
	 */
	public static native void SendImeText(String text);
	
	private static GameApp s_This; 

	private static String strText = "";
	private static boolean MutiLine = true;
	/**
	 * Runs its cases on the looper this handler was bound to, not on the thread that posted. what
	 * 1 and 2 post notification id 0, what 3 cancels id 0, and what 4 opens InputView.
	 */
	private static Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:			
				manager.notify(0, noti);
				break;
			case 2:
				manager.notify(0, noti);
				break;
			case 3:
				manager.cancel(0);
				break;
			case 4:
				Intent intent = new Intent();
				intent.setClass(s_This, InputView.class);
				// Written before startActivity so InputView's onCreate or onResume reads these
				// values.
				InputView.s_MutilLine = MutiLine;
				InputView.s_strText = strText;
				s_This.startActivity(intent);
	
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Stores both values before posting, so the handler sees them; if it is called twice before
	 * the handler runs, the later values win.
	 */
	public static void ShowIme(String str, boolean bMutiLine)
	{	
		strText = str;
		MutiLine = bMutiLine;

		Message msg = Message.obtain();
		msg.what = 4;
		handler.sendMessage(msg);
	}

	public static String GetDeviceModel()
	{
		// A new ADPhoneInfo is built on each call, and only one of its fields is read.
		ADPhoneInfo info=new ADPhoneInfo(s_This);
		return info.PHONE_OS_MODEL;
	}
	
	public static String GetDeviceID()
	{
		ADPhoneInfo info=new ADPhoneInfo(s_This);
		return info.PHONE_ID;
	}
	
	public static String GetOSVersion()
	{
		ADPhoneInfo info=new ADPhoneInfo(s_This);
		return info.PHONE_OS_VERSION;
	}
	
	public static void OpenUrl(String p_url) {
		Intent URL_intent = new Intent(Intent.ACTION_VIEW,Uri.parse(p_url)); 
	    // This browser component first; if it is not installed, any browser that takes the url.
	    URL_intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity"); 
	    try {
	        s_This.startActivity(URL_intent); 
	    } catch (ActivityNotFoundException e) {
	        // Dropping the component turns the intent implicit; if no activity takes it either,
	        // this second startActivity throws ActivityNotFoundException to the caller.
	        URL_intent.setComponent(null);
	        s_This.startActivity(URL_intent);
	    }
	}

	protected void onStart()
	{
		super.onStart();
	}

	protected void onResume() 
	{
		super.onResume();
	}

	protected void onDestroy() 
	{
		super.onDestroy();
	}

	// 0 = no connection, 1 = mobile, 3 = wifi
	public static int GetNetConnectType()
	{
		ConnectivityManager conn=(ConnectivityManager)s_This.getSystemService
				(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info=conn.getActiveNetworkInfo();
		// Stays 0 when there is no active network (info is null).
		int result=0;
		if(info!=null)
		{
			// Any other active type also yields 0, the same as no connection.
			if(info.getType()==ConnectivityManager.TYPE_MOBILE){
				result=1;
			}else if (info.getType()==ConnectivityManager.TYPE_WIFI) {
				result=3;
			}
		}
		return result;
	}
	
	
	private static Notification noti;
	private static NotificationManager manager;
	private static int fileLength;
	public static void Down(String path)
	{
		// ProgressAppDown gets the path under the extra key "url".
		Intent intent = new Intent(s_This, ProgressAppDown.class);
		intent.putExtra("url",path);
		s_This.startActivity(intent);
		
	}
}
