/*
 * String and int get and set helpers over the private "config" SharedPreferences file.
 */
package com.MELNENIX.example.sunxiupersonclient.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取
 */
public class PrefUtils {

	private static final String NAME = "config";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void setString(Context context, String key, String value) {
		// apply updates memory at once and writes to disk in the background.
		sp(context).edit().putString(key, value).apply();
	}

	public static String getString(Context context, String key, String defValue) {
		return sp(context).getString(key, defValue);
	}

	public static void setInt(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).apply();
	}

	public static int getInt(Context context, String key, int defValue) {
		// Reading a key that was stored with a different type throws ClassCastException.
		return sp(context).getInt(key, defValue);
	}
}
