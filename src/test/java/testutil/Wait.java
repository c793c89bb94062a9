package testutil;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Waits for work on other threads (e.g. loopj's HTTP threads) while running the main looper. */
public final class Wait {

	private Wait() {
	}

	/** Idles the main looper until the condition holds; fails after {@code ms} milliseconds. */
	public static void until(BooleanSupplier condition, long ms) {
		long deadline = System.currentTimeMillis() + ms;
		while (true) {
			// Runs what other threads posted to the main looper, so their callbacks can make the
			// condition true.
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			// Checked only after the condition, so even ms of 0 gives one try.
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("condition not met within " + ms + " ms");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
