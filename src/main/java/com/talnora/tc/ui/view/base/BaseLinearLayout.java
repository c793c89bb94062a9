/*
 * Records the full screen size, orientation, phone flag and a margin in its constructor, and lays
 * itself out as a vertical, centred column whose subclasses read these fields.
 */
package com.talnora.tc.ui.view.base;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunScreenUtil;

/** A vertical, centred layout that knows the screen's size and kind, for the SDK's dialogs. */
public class BaseLinearLayout extends LinearLayout {

	protected Context mContext;
	protected int mWidth;
	protected int mHeight;
	protected int marginSize;
	protected boolean isPortrait;
	protected boolean isPhone;

	public BaseLinearLayout(Context context) {
		super(context);
		mContext = context;
		EfunScreenUtil screen = EfunScreenUtil.getInStance(context);
		mWidth = screen.getPxWidth();
		mHeight = screen.getPxHeight();
		// Same orientation rule as BaseFrameLayout, but mWidth and mHeight here are the whole
		// screen, not a panel share.
		isPortrait = context instanceof Activity ? screen.isPortrait((Activity) context) : mHeight >= mWidth;
		isPhone = context.getResources().getConfiguration().smallestScreenWidthDp < 600;
		// One thirtieth of the shorter side, e.g. 1080x1920 gives 36 px.
		marginSize = Math.min(mWidth, mHeight) / 30;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
	}
}
