package com.calrolia.game.window.listener;

import com.calrolia.game.window.view.EfunFloatingBtn;

/**
 * Hears the float button being dragged: while moving, currX/currY are the steps since the last
 * call; at the end (isEnd) currX is the x the button settles at and currY is 0.
 */
public interface EfunViewMoveListener {

	/**
	 * Steps are truncated to whole pixels, and the dropped fraction carries into the next step.
	 */
	void move(EfunFloatingBtn view, int currX, int currY, boolean isEnd);
}
