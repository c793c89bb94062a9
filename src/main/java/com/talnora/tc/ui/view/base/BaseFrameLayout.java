/*
 * Works out the panel size from the screen in its constructor, then builds a fixed-size coloured
 * vertical panel centred in the frame. The panel holds the optional title and a container that
 * takes the remaining height. Subclasses add their parts to mContainerLayout in their own
 * constructors, which run after this one. index picks a column of the size tables: 0 phone
 * portrait, 1 phone landscape, 2 tablet portrait, 3 tablet landscape.
 */
package com.talnora.tc.ui.view.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunScreenUtil;

/**
 * A login screen's panel, centred on the screen: the title bar of getTitleView() (if any) over
 * mContainerLayout, where the screen adds its parts. The size fields are set before the
 * subclass builds.
 */
public abstract class BaseFrameLayout extends FrameLayout {

	protected Context mContext;
	protected int mWidth;
	protected int mHeight;
	protected int index;
	protected int marginSize;
	protected boolean isPortrait;
	protected boolean isPhone;
	protected LinearLayout.LayoutParams params;
	protected LinearLayout mContainerLayout;
	private BaseTitleView titleView;

	public BaseFrameLayout(Context context) {
		this(context, null);
	}

	public BaseFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		EfunScreenUtil screen = EfunScreenUtil.getInStance(context);
		// An Activity asks the screen helper; any other context compares pixel height with width,
		// so a square screen counts as portrait.
		isPortrait = context instanceof Activity ? screen.isPortrait((Activity) context) : screen.getPxHeight() >= screen.getPxWidth();
		// A smallest width below 600dp counts as a phone.
		isPhone = context.getResources().getConfiguration().smallestScreenWidthDp < 600;
		index = (isPhone ? 0 : 2) + (isPortrait ? 0 : 1);
		// E.g. a portrait 1080x1920 screen gives a 972 by 1248 panel; a landscape 1920x1080 screen
		// gives 1152 by 972.
		mWidth = (int) (screen.getPxWidth() * (isPortrait ? 0.9 : 0.6));
		mHeight = (int) (screen.getPxHeight() * (isPortrait ? 0.65 : 0.9));
		// E.g. a height of 1248 gives a 31 px margin.
		marginSize = mHeight / 40;

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.rgb(45, 110, 214));
		panel.setPadding(marginSize, marginSize, marginSize, marginSize);
		addView(panel, new FrameLayout.LayoutParams(mWidth, mHeight, Gravity.CENTER));
		// Called from this constructor, so a subclass override runs before the subclass's own
		// fields are set and may rely only on the size fields above.
		titleView = getTitleView();
		if (titleView != null) {
			panel.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		mContainerLayout = new LinearLayout(context);
		mContainerLayout.setOrientation(LinearLayout.VERTICAL);
		// A height of 0 with weight 1 lets the container fill whatever height the title leaves.
		panel.addView(mContainerLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	/** The screen's title bar, or null for none. */
	public abstract BaseTitleView getTitleView();

	/**
	 * Returns null when the screen has no title bar.
	 */
	public View getBackIV() {
		return titleView == null ? null : titleView.getBackIV();
	}

	public View getSetIV() {
		return titleView == null ? null : titleView.getSetIV();
	}
}
