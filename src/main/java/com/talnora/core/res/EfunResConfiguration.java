/*
 * Reads the game's SDK settings (game code, app key, language, platform) from string resources
 * looked up by name, so each getter returns "" when the app defines no such string.
 */
package com.talnora.core.res;

import android.content.Context;

import com.talnora.core.tools.EfunResourceUtil;

/** The game's settings for the SDK, from string resources. */
public class EfunResConfiguration {

	public static String getGameCode(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunGameCode");
	}

	public static String getAppKey(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunAppKey");
	}

	public static String getLanguage(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunLanguage");
	}

	public static String getAppPlatform(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunAppPlatform");
	}

	/**
	 * Same value as getAppPlatform, kept under a second name.
	 */
	public static String getEfunAppPlatform(Context context) {
		return getAppPlatform(context);
	}
}
