package com.calrolia.game.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.calrolia.game.window.view.EfunFloatingBtn;
import com.calrolia.game.window.view.EfunFuctionViewGroup;
import com.talnora.tc.entrance.EfunPlatform;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The float button's rules: one button per game, hidden with its menu, back, moved, removed. */
@RunWith(RobolectricTestRunner.class)
public class FloatingWindowManagerTest {

	private Activity game;

	@Before
	public void setUp() {
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		EfunPlatform.getInstance().efunDestroyFloatView(game);
	}

	private static List<View> windows() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) shadowOf(wm)).getViews();
	}

	private static <T extends View> T window(Class<T> type) {
		T found = null;
		for (View v : windows()) {
			if (type.isInstance(v)) {
				assertNull("one window of " + type, found);
				found = type.cast(v);
			}
		}
		return found;
	}

	private void create() {
		EfunPlatform.getInstance().efunCreateFloatView(game, "10000001", "s1", "r1", "12", "Hero");
	}

	@Test
	public void oneButtonHiddenWithItsMenuThenBackThenRemoved() {
		create();
		create();
		EfunFloatingBtn button = window(EfunFloatingBtn.class);

		button.performClick();
		assertEquals(View.GONE, button.getVisibility());
		assertTrue(window(EfunFuctionViewGroup.class) != null);

		EfunPlatform.getInstance().efunPauseAndStopFloatView(game);
		assertNull(window(EfunFuctionViewGroup.class));
		EfunPlatform.getInstance().efunResumeFloatView(game);
		assertEquals(View.VISIBLE, button.getVisibility());

		EfunPlatform.getInstance().efunDestroyFloatView(game);
		assertNull(window(EfunFloatingBtn.class));
		create();
		assertTrue(window(EfunFloatingBtn.class) != button);
	}

	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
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
		assertEquals(50, params.x);
		assertEquals(y + 60, params.y);
		touch(button, MotionEvent.ACTION_MOVE, width - 10, 160);
		touch(button, MotionEvent.ACTION_UP, width - 10, 160);
		assertEquals(width - button.getWidth(), params.x);
		assertEquals(View.VISIBLE, button.getVisibility());

		EfunPlatform.getInstance().efunPauseAndStopFloatView(game);
		touch(button, MotionEvent.ACTION_DOWN, 10, 100);
		touch(button, MotionEvent.ACTION_MOVE, 300, 300);
		assertEquals(width - button.getWidth(), params.x);
	}
}
