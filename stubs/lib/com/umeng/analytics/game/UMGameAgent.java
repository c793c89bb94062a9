package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the game analytics SDK (not served): it sends nothing; it keeps the time the game
 * spent in the foreground between onResume and onPause, and logs it in debug mode.
 */
public class UMGameAgent {

	private static boolean debug;
	private static long resumedAt;
	private static long foregroundMillis;

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	public static void init(Context context) {
		foregroundMillis = 0;
	}

	public static void onResume(Context context) {
		resumedAt = System.currentTimeMillis();
	}

	public static void onPause(Context context) {
		if (resumedAt != 0) {
			foregroundMillis += System.currentTimeMillis() - resumedAt;
			resumedAt = 0;
		}
		if (debug) {
			Log.d("UMGameAgent", "foreground ms: " + foregroundMillis);
		}
	}
}
