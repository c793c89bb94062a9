/*
 * Lets a listener hear taps on an EditText's compound drawables. When the finger lifts, its point
 * in view coordinates is tested against a strip along each side that has a drawable, as wide or
 * tall as that drawable plus the padding. The first match goes to the listener and the event is
 * consumed; otherwise EditText handles it as usual.
 */
package com.ixraro.mgp.sdk.mbi.account.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 可点击四周图标的输入框: 手指在某侧图标内抬起时回调该侧
 */
public class CustomEditText extends EditText {

	public interface DrawableClickListener {

		enum DrawablePosition {
			TOP, BOTTOM, LEFT, RIGHT
		}

		void onClick(DrawablePosition target);
	}

	private DrawableClickListener mClickListener;

	public CustomEditText(Context context) {
		super(context);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawableClickListener(DrawableClickListener listener) {
		mClickListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the lift is checked, so a press that starts in the text and lifts on an icon still
		// counts as an icon tap.
		if (event.getAction() == MotionEvent.ACTION_UP && mClickListener != null) {
			DrawableClickListener.DrawablePosition target = findTarget(event.getX(), event.getY());
			if (target != null) {
				mClickListener.onClick(target);
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	private DrawableClickListener.DrawablePosition findTarget(float x, float y) {
		// 顺序: 左, 上, 右, 下
		Drawable[] d = getCompoundDrawables();
		// Left and right are tested before top and bottom, so a lift in a corner covered by both
		// goes to the side. With left padding 10 and a 40-wide icon, any x up to 50 counts as
		// left.
		if (d[0] != null && x <= getPaddingLeft() + d[0].getBounds().width()) {
			return DrawableClickListener.DrawablePosition.LEFT;
		}
		// The right strip starts at width minus right padding minus icon width: width 300, padding
		// 10 and icon 40 give x from 250.
		if (d[2] != null && x >= getWidth() - getPaddingRight() - d[2].getBounds().width()) {
			return DrawableClickListener.DrawablePosition.RIGHT;
		}
		if (d[1] != null && y <= getPaddingTop() + d[1].getBounds().height()) {
			return DrawableClickListener.DrawablePosition.TOP;
		}
		if (d[3] != null && y >= getHeight() - getPaddingBottom() - d[3].getBounds().height()) {
			return DrawableClickListener.DrawablePosition.BOTTOM;
		}
		return null;
	}
}
