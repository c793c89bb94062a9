/*
 * Checks WaitingDialog's self-timeout under Robolectric. setUp gives the dialog a 10000 ms dismiss
 * listener that counts its calls, and each test moves the main looper's clock forward by hand to
 * decide whether that timer fires.
 */
package com.ixraro.mgp.sdk.mbi.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaitingDialogTest {

	private WaitingDialog dialog;
	/**
	 * A one-element array so the anonymous listener can increment a count that the test methods
	 * read; JUnit builds a new instance per test, so each test starts at 0.
	 */
	private final int[] timeouts = new int[1];

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		dialog = new WaitingDialog(activity);
		dialog.setDismissListener(10000, new WaitingDialog.MyDialogDismissListener() {
			@Override
			public void onTimeOutDismiss() {
				timeouts[0]++;
			}
		});
	}

	@Test
	public void closesItselfAndReportsWhenTheTimeoutPasses() {
		WaitingDialog.showWaitingDialog(dialog);
		// 9900 ms is just under the 10000 ms timeout, so the dialog must still show; the next 200
		// ms brings the clock to 10100 ms, past it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9900));
		assertTrue(dialog.isShowing());
		assertEquals(0, timeouts[0]);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertFalse(dialog.isShowing());
		assertEquals(1, timeouts[0]);
	}

	@Test
	public void dismissedInTimeReportsNoTimeout() {
		WaitingDialog.showWaitingDialog(dialog);
		WaitingDialog.DismissWaitingDialog(dialog);
		// 20000 ms is twice the timeout, so a timer left scheduled after the early dismiss would
		// have fired and been counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20000));
		assertEquals(0, timeouts[0]);
	}
}
