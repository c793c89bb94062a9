package com.talnora.core.tools;

import android.content.Context;

/** Looks resources up by name in the app's package (0 when absent). */
public class EfunResourceUtil {

	private static int find(Context context, String name, String type) {
		// Resources merged into the app are found under the app's package name.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int findStringIdByName(Context context, String name) {
		return find(context, name, "string");
	}

	public static int findDrawableIdByName(Context context, String name) {
		return find(context, name, "drawable");
	}

	public static int findAnimIdByName(Context context, String name) {
		return find(context, name, "anim");
	}

	public static int findStyleIdByName(Context context, String name) {
		return find(context, name, "style");
	}

	/** The string's value, or "" when there is no such string. */
	public static String findStringByName(Context context, String name) {
		int id = findStringIdByName(context, name);
		// An id of 0 means there is no such string, and getString would throw for it.
		return id == 0 ? "" : context.getString(id);
	}
}
