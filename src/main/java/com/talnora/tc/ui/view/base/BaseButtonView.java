/*
 * Builds an image-only button. The setters only store names and sizes; nothing appears until
 * invalidateView() clears the old images and adds new ImageViews. The view itself is a horizontal,
 * centred, clickable row, so a listener set on it covers all of its images.
 */
package com.talnora.tc.ui.view.base;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnora.tc.util.res.drawable.BitmapUtil;

/**
 * A button drawn from images: the content image centred; type 2 adds the right image (an arrow)
 * after it. invalidateView() builds it from the names and sizes set.
 */
public class BaseButtonView extends LinearLayout {

	/**
	 * Defaults to 1, which shows the content image only.
	 */
	private int btnType = 1;
	private String contentName;
	private int[] contentSize;
	private String rightName;
	private int[] rightSize;

	public BaseButtonView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		setClickable(true);
	}

	public void setBtnType(int btnType) {
		this.btnType = btnType;
	}

	public String getContentName() {
		return contentName;
	}

	public void setContentName(String contentName) {
		this.contentName = contentName;
	}

	public void setContentSize(int[] contentSize) {
		this.contentSize = contentSize;
	}

	public void setRightName(String rightName) {
		this.rightName = rightName;
	}

	public void setRightSize(int[] rightSize) {
		this.rightSize = rightSize;
	}

	public void invalidateView() {
		// Clearing first means calling invalidateView again after a change replaces the images
		// instead of doubling them.
		removeAllViews();
		add(contentName, contentSize);
		// The right image needs both type 2 and a name; type 2 without setRightName adds nothing.
		if (btnType == 2 && rightName != null) {
			add(rightName, rightSize);
		}
		invalidate();
	}

	private void add(String name, int[] size) {
		ImageView image = new ImageView(getContext());
		image.setImageResource(BitmapUtil.createDrawable(getContext(), name));
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// A null size fills the button; otherwise size[0] is the width and size[1] the height in
		// px.
		addView(image, size == null ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
				: new LayoutParams(size[0], size[1]));
	}
}
