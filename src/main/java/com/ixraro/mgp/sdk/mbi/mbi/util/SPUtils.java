/*
 * Stores two string flags in the private mbi_config preferences file; an unset flag reads as the
 * empty string.
 */
package com.ixraro.mgp.sdk.mbi.mbi.util;

import android.content.Context;

/**
 * Once-per-install MBI flags: log folders created, active log written.
 */
public class SPUtils {

	private static final String SP_NAME = "mbi_config";
	private static final String KEY_CREATE_DIR = "create_dir";
	private static final String KEY_ACTIVE = "active";

	public static String getCreateDirSP(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_CREATE_DIR, "");
	}

	public static void setCreateDirSP(Context context, String value) {
		// commit writes synchronously and returns only after the write, so the flag is stored
		// before the setter returns.
		context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(KEY_CREATE_DIR, value).commit();
	}

	public static String getActiveSP(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_ACTIVE, "");
	}

	public static void setActiveSP(Context context, String value) {
		context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(KEY_ACTIVE, value).commit();
	}
}
