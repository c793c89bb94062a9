/*
 * Robolectric tests that drive the float button through EfunPlatform on a freshly built activity
 * and find its views with window(). One test creates twice, opens the menu, stops, then destroys
 * and creates again. It checks that stopping closes the menu and that a destroy followed by a
 * create yields a different button. The other test moves the button with synthetic touches and
 * reads the window's layout params to see where it lands.
 */
package com.calrolia.game.window;

import static com.talnora.tc.EfunTestSupport.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.calrolia.game.window.view.EfunFloatingBtn;
import com.calrolia.game.window.view.EfunFuctionViewGroup;
import com.talnora.tc.entrance.EfunPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The float button's rules: one button per game, its menu closed on stop, dragged, made anew. */
@RunWith(RobolectricTestRunner.class)
public class FloatingWindowManagerTest {

	private Activity game;

	@Before
	public void setUp() {
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Removes whatever button the test left, so the next test starts without one.
		EfunPlatform.getInstance().efunDestroyFloatView(game);
	}

	private void create() {
		// Every call uses the same fixed player values, so the second create in the first test
		// repeats the first exactly.
		EfunPlatform.getInstance().efunCreateFloatView(game, "10000001", "s1", "r1", "12", "Hero");
	}

	@Test
	public void oneButtonItsMenuClosedOnStopAndANewButtonAfterTheEnd() {
		create();
		create();
		EfunFloatingBtn button = window(EfunFloatingBtn.class);
		button.performClick();
		assertNotNull(window(EfunFuctionViewGroup.class));

		EfunPlatform.getInstance().efunPauseAndStopFloatView(game);
		assertNull(window(EfunFuctionViewGroup.class));

		EfunPlatform.getInstance().efunDestroyFloatView(game);
		create();
		// After destroy, create builds a new view instead of handing back the old one.
		assertNotSame(button, window(EfunFloatingBtn.class));
	}

	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Each event is built with meta state 0 and recycled after dispatch, because obtain draws
		// from a shared pool.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void dragMovesTheButtonAndSettlesAtTheNearerSideButNotWhileStopped() {
		create();
		EfunFloatingBtn button = window(EfunFloatingBtn.class);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) button.getLayoutParams();
		int y = params.y;
		int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;

		touch(button, MotionEvent.ACTION_DOWN, 10, 100);
		touch(button, MotionEvent.ACTION_MOVE, 60, 160);
		// The finger moved from (10,100) to (60,160), and the window moves by the same 50 right
		// and 60 down. Because x reads exactly 50, the button must start at the left edge.
		assertEquals(50, params.x);
		assertEquals(y + 60, params.y);
		touch(button, MotionEvent.ACTION_MOVE, width - 10, 160);
		touch(button, MotionEvent.ACTION_UP, width - 10, 160);
		// Released 10 pixels from the right edge, the button is nearer the right side, so x snaps
		// to width minus the button's width and sits flush with that edge.
		assertEquals(width - button.getWidth(), params.x);
		assertEquals(View.VISIBLE, button.getVisibility());

		EfunPlatform.getInstance().efunPauseAndStopFloatView(game);
		// After stop, these touches must not move the window, so x keeps the value from the snap.
		touch(button, MotionEvent.ACTION_DOWN, 10, 100);
		touch(button, MotionEvent.ACTION_MOVE, 300, 300);
		assertEquals(width - button.getWidth(), params.x);
	}
}
