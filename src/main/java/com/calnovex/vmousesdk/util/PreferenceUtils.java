/*
 * Reads and writes single values in named private SharedPreferences through the application
 * context, and does nothing when the context is null. Writes use commit, so each one is saved
 * synchronously before the method returns.
 */
package com.calnovex.vmousesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceUtils {

	public static int getInt(Context context, String preferenceName, String key) {
		// -100 is returned both for a null context and for a missing key, so callers cannot tell
		// the two apart.
		int result = -100;
		if (context != null) {
			result = context.getApplicationContext()
					.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).getInt(key, result);
		}
		return result;
	}

	public static void putInt(Context context, String preferenceName, String key, int value) {
		if (context != null) {
			SharedPreferences.Editor editer = context.getApplicationContext().getSharedPreferences(
					preferenceName, Context.MODE_PRIVATE).edit();
			editer.putInt(key, value);
			editer.commit();
		}
	}

	/**
	 * Stores a string; a null value removes the key, as SharedPreferences.Editor does.
	 */
	public static void putString(Context context, String preferenceName, String key, String value) {
		if (context != null) {
			SharedPreferences.Editor editer = context.getApplicationContext().getSharedPreferences(
					preferenceName, Context.MODE_PRIVATE).edit();
			editer.putString(key, value);
			editer.commit();
		}
	}

	public static void putBoolean(Context context, String preferenceName,
			String key, boolean value) {
		if (context != null) {
			SharedPreferences.Editor editer = context.getApplicationContext().getSharedPreferences(
					preferenceName, Context.MODE_PRIVATE).edit();
			editer.putBoolean(key, value);
			editer.commit();
		}
	}
}
