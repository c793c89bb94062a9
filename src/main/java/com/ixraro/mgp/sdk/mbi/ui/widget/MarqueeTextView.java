/*
 * Single-line text that scrolls as a marquee without end (repeat limit -1) even without focus.
 * isFocused always returns true because TextView runs the marquee only for a focused or selected
 * view.
 */
package com.ixraro.mgp.sdk.mbi.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 一直滚动显示的单行文字 (不需要获得焦点)
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context) {
		super(context);
		init();
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
