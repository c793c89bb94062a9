package testutil;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Waits for background work: polls the condition, idling the main looper between polls. */
public final class Wait {

	private Wait() {
	}

	public static void until(BooleanSupplier cond, long timeoutMs) {
		long deadline = System.currentTimeMillis() + timeoutMs;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				fail("condition not met within " + timeoutMs + " ms");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				fail("interrupted");
			}
		}
	}
}
