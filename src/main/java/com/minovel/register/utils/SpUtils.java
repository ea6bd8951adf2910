/*
 * Static helpers that store and read typed values in one private SharedPreferences file named
 * "msg". Every setter commits synchronously, so the value is written before the call returns, and
 * every getter returns the caller's third argument when the key is missing. PERSION, PLACE and
 * TYPE are shared key strings for callers.
 */
package com.minovel.register.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

	private static String msg = "msg";
	public static String PERSION = "persion";
	public static String PLACE = "place";
	public static String TYPE = "type";

	/**
	 * 存String数据
	 */
	public static void setString(Context context, String key, String value) {
		// commit() blocks until the write finishes; its true or false result is discarded here.
		context.getSharedPreferences(msg, Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}

	/**
	 * 读String数据
	 */
	public static String getString(Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(msg,
				Context.MODE_PRIVATE);
		// The third parameter is only the default for a missing key; it is not stored.
		return preferences.getString(key, value);
	}

	/**
	 * 存Int数据
	 */
	public static void setInt(Context context, String key, int value) {
		// Values written with setInt must be read back with getInt, because reading a key as a
		// different type makes SharedPreferences throw ClassCastException.
		context.getSharedPreferences(msg, Context.MODE_PRIVATE).edit()
				.putInt(key, value).commit();
	}

	/**
	 * 读Int数据
	 */
	public static int getInt(Context context, String key, int value) {
		SharedPreferences preferences = context.getSharedPreferences(msg,
				Context.MODE_PRIVATE);
		return preferences.getInt(key, value);
	}

	/**
	 * 存Boolean数据
	 */
	public static void setBoolean(Context context, String key, Boolean value) {
		// The Boolean is unboxed for putBoolean, so passing null throws NullPointerException.
		context.getSharedPreferences(msg, Context.MODE_PRIVATE).edit()
				.putBoolean(key, value).commit();
	}

	/**
	 * 读Boolean数据
	 */
	public static Boolean getBoolean(Context context, String key, Boolean value) {
		// The default is unboxed as well, so a null default also throws, even when the key exists.
		SharedPreferences preferences = context.getSharedPreferences(msg,
				Context.MODE_PRIVATE);
		return preferences.getBoolean(key, value);
	}

	/**
	 * 存Long数据
	 */
	public static void setLong(Context context, String key, long value) {
		context.getSharedPreferences(msg, Context.MODE_PRIVATE).edit()
				.putLong(key, value).commit();
	}

	/**
	 * 读Long数据
	 */
	public static long getLong(Context context, String key, long value) {
		SharedPreferences preferences = context.getSharedPreferences(msg,
				Context.MODE_PRIVATE);
		return preferences.getLong(key, value);
	}

}
