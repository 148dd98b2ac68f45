/*
 * Static getters and setters for boolean, String and int values in one private SharedPreferences
 * file, reopened from the given Context on every call.
 */
package com.fennevio.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferUtil {
	public static boolean getBoolean(Context context, String key,
			boolean defValue) {
		// Every accessor opens the same private file named "fennevio", so keys are shared across
		// all three types; reading a key with the wrong type throws ClassCastException.
		SharedPreferences config = context.getSharedPreferences("fennevio",
				Context.MODE_PRIVATE);
		// Returns defValue when the key has never been written.
		return config.getBoolean(key, defValue);
	}

	public static String getStr(Context context, String key, String defValue) {
		SharedPreferences config = context.getSharedPreferences("fennevio",
				Context.MODE_PRIVATE);
		return config.getString(key, defValue);
	}

	public static int getInt(Context context, String key, int defValue) {
		SharedPreferences config = context.getSharedPreferences("fennevio",
				Context.MODE_PRIVATE);
		return config.getInt(key, defValue);
	}



	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences config = context.getSharedPreferences("fennevio",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putBoolean(key, value);
		// commit() writes to disk before returning, so each put blocks the calling thread until
		// the write ends; the same holds for putString and putInt.
		editor.commit();
	}

	public static void putString(Context context, String key, String value) {
		SharedPreferences config = context.getSharedPreferences("fennevio",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putString(key, value);
		editor.commit();
	}



	public static void putInt(Context context, String key, int value) {
		SharedPreferences config = context.getSharedPreferences("fennevio",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putInt(key, value);
		editor.commit();
	}

}
