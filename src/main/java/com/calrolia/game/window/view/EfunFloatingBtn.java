/*
 * Turns raw touch events into either a normal click or a drag of the button. A press records the
 * raw screen position. Once a move passes the system touch slop on either axis, the pending click
 * is cancelled and each later move reports its whole-pixel step to the move listener. A release
 * after a drag reports the x to settle at, chosen by which half of the screen the finger was in,
 * and consumes the event so no click fires.
 */
package com.calrolia.game.window.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.calrolia.game.window.listener.EfunViewMoveListener;

/**
 * The float button: a tap is a click; a drag moves it (through the move listener) and, when let
 * go, it settles at the nearer side of the screen.
 */
public class EfunFloatingBtn extends ImageView {

	private EfunViewMoveListener moveListener;
	private boolean canMove = true;
	private boolean moved;
	private float lastX;
	private float lastY;
	/**
	 * How far in pixels a finger may stray from the press before a move counts as a drag; read
	 * from the system configuration for this context.
	 */
	private final int touchSlop;

	public EfunFloatingBtn(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnEfunMoveListener(EfunViewMoveListener listener) {
		moveListener = listener;
	}

	public void allowMove(boolean allow) {
		canMove = allow;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			moved = false;
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (event.getRawX() - lastX);
			int dy = (int) (event.getRawY() - lastY);
			// Moves go to ImageView when dragging is off, nobody listens, or no drag has begun and
			// the finger is within slop on both axes. With slop 8, a step of (5, -6) can still be
			// a click, while (9, 0) starts a drag; after that, slop no longer applies.
			if (!canMove || moveListener == null || (!moved && Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop)) {
				break;
			}
			if (!moved) {
				// a drag is no click
				moved = true;
				// ACTION_CANCEL makes ImageView drop its pressed state and pending click, so the
				// release does not also fire onClick.
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			// Adding the truncated step keeps the fraction for the next move. For example, raw x
			// 100 then 102.7 gives dx 2 and lastX 102, and a following 103.4 gives dx 1.
			lastX += dx;
			lastY += dy;
			moveListener.move(this, dx, dy, false);
			return true;
		case MotionEvent.ACTION_UP:
			if (moved) {
				moved = false;
				int screenWidth = getResources().getDisplayMetrics().widthPixels;
				// Uses the finger's position, not the button's: on a 1080-wide screen a release at
				// raw x 500 gives 0, and one at 540 or more gives 1080 minus the button width.
				moveListener.move(this, event.getRawX() < screenWidth / 2 ? 0 : screenWidth - getWidth(), 0, true);
				return true;
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
