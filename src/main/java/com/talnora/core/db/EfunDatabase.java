package com.talnora.core.db;

import android.content.Context;

/** Simple named values kept in a SharedPreferences file (e.g. "Efun.db"). */
public class EfunDatabase {

	public static void saveSimpleInfo(Context context, String file, String key, boolean value) {
		// commit writes before returning.
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	public static void saveSimpleInfo(Context context, String file, String key, String value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/** The value saved under key as a string, or "" when none. */
	public static String getSimpleString(Context context, String file, String key) {
		// getAll avoids a type mismatch: a boolean saved under the key reads back as "true" or
		// "false".
		Object value = context.getSharedPreferences(file, Context.MODE_PRIVATE).getAll().get(key);
		return value == null ? "" : String.valueOf(value);
	}
}
