/*
 * Reads and writes single values in the private gamecenter_sdk preferences through three small
 * helpers, and builds a time-based serial number. Every getter has a default for a missing key: an
 * empty string for text, 0 for the ask time and the push id. Every save uses commit, so the value
 * is written before the call returns.
 */
package com.mirevo.gamecenter.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 游戏中心本地数据（SharedPreferences）与流水号工具
 */
public class Util {

	public static final String PREFS_NAME = "gamecenter_sdk";
	public static final String KEY_USERNAME = "username";
	public static final String KEY_PASSWORD = "password";

	/**
	 * Looked up on every call rather than cached in a field.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private static String getString(Context context, String key) {
		// A missing key reads as an empty string, not null.
		return prefs(context).getString(key, "");
	}

	private static void putString(Context context, String key, String value) {
		// commit blocks until the write is done, so saves stay in order with later reads.
		prefs(context).edit().putString(key, value).commit();
	}

	public static void saveAppkey(Context context, String appKey) {
		putString(context, "appkey", appKey);
	}

	public static String getAppkey(Context context) {
		return getString(context, "appkey");
	}

	public static String getUserName(Context context) {
		return getString(context, KEY_USERNAME);
	}

	public static String getPassword(Context context) {
		return getString(context, KEY_PASSWORD);
	}

	public static void savePassword(Context context, String password) {
		putString(context, KEY_PASSWORD, password);
	}

	public static void saveUserID(Context context, String userId) {
		putString(context, "userid", userId);
	}

	public static String getUserID(Context context) {
		return getString(context, "userid");
	}

	public static void saveServiceTel(Context context, String tel) {
		putString(context, "service_tel", tel);
	}

	public static String getServiceTel(Context context) {
		return getString(context, "service_tel");
	}

	public static void saveServiceQQ(Context context, String qq) {
		putString(context, "service_qq", qq);
	}

	public static String getServiceQQ(Context context) {
		return getString(context, "service_qq");
	}

	public static void saveAskTelQQTime(Context context, long time) {
		prefs(context).edit().putLong("ask_tel_qq_time", time).commit();
	}

	public static long getAskTelQQTime(Context context) {
		// 0 means no time has been stored yet.
		return prefs(context).getLong("ask_tel_qq_time", 0);
	}

	public static void savePushID(Context context, int id) {
		prefs(context).edit().putInt("push_id", id).commit();
	}

	public static int getPushID(Context context) {
		return prefs(context).getInt("push_id", 0);
	}

	/**
	 * 交易流水号：时间（到毫秒）加四位随机数
	 */
	public static String getSerialNo() {
		// Locale.US keeps the digits ASCII whatever the device locale; the pattern gives 17
		// digits, year down to millisecond.
		String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
		// %04d pads the random number 0 to 9999 to four digits, for example 7 becomes 0007, so
		// each serial is 21 digits; two calls in the same millisecond share the time part and
		// differ only if their random parts do.
		return time + String.format(Locale.US, "%04d", new Random().nextInt(10000));
	}
}
