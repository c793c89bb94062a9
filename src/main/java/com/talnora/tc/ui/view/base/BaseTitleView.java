/*
 * Builds the bar in its constructor by asking the subclass for names and sizes, and places each
 * image by FrameLayout gravity. Because these run during construction, overrides may use only
 * state that exists before this constructor, such as fields of an enclosing view.
 */
package com.talnora.tc.ui.view.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talnora.tc.util.res.drawable.BitmapUtil;

/** A screen's title bar: back button left, title image centred, optional settings button right. */
public abstract class BaseTitleView extends FrameLayout {

	private final ImageView backIV;
	private ImageView setIV;

	public BaseTitleView(Context context) {
		super(context);
		backIV = image(context, "efun_title_back", getBackSize(), Gravity.LEFT | Gravity.CENTER_VERTICAL);
		int[] titleSize = getTitleSize();
		ImageView title = image(context, titleName(), titleSize, Gravity.CENTER);
		// The bar is at least as tall as the taller of the title and back images, e.g. 60 and 48
		// give 60.
		setMinimumHeight(Math.max(titleSize[1], getBackSize()[1]));
		if (hasSetButton()) {
			// setIV stays null when hasSetButton is false.
			setIV = image(context, "efun_title_set", getSetSize(), Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
	}

	private ImageView image(Context context, String drawable, int[] size, int gravity) {
		ImageView view = new ImageView(context);
		view.setImageResource(BitmapUtil.createDrawable(context, drawable));
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// size[0] is the width and size[1] the height.
		addView(view, new FrameLayout.LayoutParams(size[0], size[1], gravity));
		return view;
	}

	/** Drawable name of the title image. */
	public abstract String titleName();

	public abstract boolean hasSetButton();

	public abstract int[] getTitleSize();

	public abstract int[] getBackSize();

	public abstract int[] getSetSize();

	public View getBackIV() {
		return backIV;
	}

	public View getSetIV() {
		return setIV;
	}
}
