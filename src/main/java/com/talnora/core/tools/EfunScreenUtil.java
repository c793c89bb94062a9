/*
 * Reports the display's pixel width and height from the wrapped context's resources, and the
 * activity's orientation. The sizes are read fresh on each call, so they follow rotation.
 */
package com.talnora.core.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/** Screen size in pixels and orientation. */
public class EfunScreenUtil {

	private final Context context;

	private EfunScreenUtil(Context context) {
		this.context = context;
	}

	public static EfunScreenUtil getInStance(Context context) {
		return new EfunScreenUtil(context);
	}

	public int getPxWidth() {
		return metrics().widthPixels;
	}

	public int getPxHeight() {
		return metrics().heightPixels;
	}

	public boolean isPortrait(Activity activity) {
		// Anything not landscape, including an undefined orientation, counts as portrait.
		return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
	}

	private DisplayMetrics metrics() {
		return context.getResources().getDisplayMetrics();
	}
}
