/*
 * A plain ViewPager that adds only the two constructors; the one taking an AttributeSet lets it be
 * inflated from XML.
 */
package com.ixraro.mgp.sdk.mbi.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 注册页的ViewPager (布局中使用)
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
