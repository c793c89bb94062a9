/*
 * Looks up resource ids by name and type in the context's package through getIdentifier, with one
 * wrapper per resource type. init must run first because every lookup uses mContext. It keeps the
 * application context when there is one, so an activity is stored in the static field only if
 * getApplicationContext returns null. An unknown name gives 0, which callers pass directly to
 * inflate or findViewById.
 */
package com.ixraro.mgp.sdk.mbi.utils;

import android.content.Context;

/**
 * 按名字查找资源id (资源在应用包里), 使用前先调用init
 */
public class ResourcesUtil {

	private static Context mContext;

	public static void init(Context context) {
		Context app = context.getApplicationContext();
		mContext = app != null ? app : context;
	}

	private static int get(String name, String type) {
		return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
	}

	public static int getId(String name) {
		return get(name, "id");
	}

	public static int getLayout(String name) {
		return get(name, "layout");
	}

	public static int getString(String name) {
		return get(name, "string");
	}

	public static int getDrawable(String name) {
		return get(name, "drawable");
	}

	public static int getStyle(String name) {
		return get(name, "style");
	}

	public static int getAnim(String name) {
		return get(name, "anim");
	}

	public static int getColor(String name) {
		return get(name, "color");
	}

	public static int getDimen(String name) {
		return get(name, "dimen");
	}

	public static int getArray(String name) {
		return get(name, "array");
	}
}
