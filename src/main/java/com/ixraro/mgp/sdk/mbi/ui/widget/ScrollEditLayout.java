/*
 * A LinearLayout that holds a multi-line EditText inside an outer ScrollView. When a touch starts,
 * it checks whether the EditText content can scroll in either direction. If it can, it asks the
 * ScrollView not to intercept, so the drag scrolls the text instead of the page, and it drops that
 * request when the touch ends. Both setParent_scrollview and setEditText must be called first, or
 * touches pass through unchanged.
 */
package com.ixraro.mgp.sdk.mbi.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * ScrollView中的多行输入框: 输入框内容能滚动时, 触摸期间由输入框自己滚动, 外层ScrollView不拦截
 */
public class ScrollEditLayout extends LinearLayout {

	private ScrollView mParentScrollView;
	private EditText mEditText;

	public ScrollEditLayout(Context context) {
		super(context);
	}

	public ScrollEditLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParent_scrollview(ScrollView scrollView) {
		mParentScrollView = scrollView;
	}

	/**
	 * 弹出键盘时界面缩小, 使外层ScrollView能滚到输入框
	 */
	public void setActivity(Activity activity) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public void setEditText(EditText editText) {
		mEditText = editText;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mParentScrollView != null && mEditText != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				boolean canScroll = mEditText.canScrollVertically(1) || mEditText.canScrollVertically(-1);
				// Passing canScroll rather than only true also clears an earlier request when the
				// text cannot scroll.
				mParentScrollView.requestDisallowInterceptTouchEvent(canScroll);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mParentScrollView.requestDisallowInterceptTouchEvent(false);
				break;
			default:
				break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
