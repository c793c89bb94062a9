package com.talnora.tc.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

/** A container with a fixed id, where the login pages are placed. */
public class ChildContent extends FrameLayout {

	public ChildContent(Context context, int id) {
		super(context);
		// The id is what FragmentManager uses to place pages in this view.
		setId(id);
	}

	public int getLayoutId() {
		return getId();
	}
}
