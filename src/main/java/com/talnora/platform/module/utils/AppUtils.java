package com.talnora.platform.module.utils;

import android.content.Context;

public class AppUtils {

	/** The app's version code, or 0 when it cannot be read. */
	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			// Any failure gives 0, so callers cannot tell it apart from a real version code of 0.
			return 0;
		}
	}
}
