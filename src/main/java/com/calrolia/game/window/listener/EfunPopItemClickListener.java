package com.calrolia.game.window.listener;

import com.calrolia.game.window.bean.FloatItemBean;

/** Hears a click on an entry of the float view's menu. */
public interface EfunPopItemClickListener {

	/**
	 * Called after the menu has closed, with the entry that was clicked.
	 */
	void onItemClick(FloatItemBean item);
}
