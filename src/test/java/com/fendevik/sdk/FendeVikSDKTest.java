package com.fendevik.sdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FendeVikSDKTest {

	@Test
	public void uncaughtExceptionStackIsKeptAndReported() {
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		try {
			Activity act = Robolectric.buildActivity(Activity.class).setup().get();
			FendeVikSDK sdk = FendeVikSDK.getInstance("dashfire", "twmjgoogle", "1.0", 4L);
			sdk.onCreate(act);
			sdk.onPolicy(true);

			Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
			assertTrue(handler instanceof CrashHandler);
			handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

			assertTrue(((CrashHandler) handler).getStackMsg().contains("IllegalStateException: boom"));
			List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FendeVikSDK");
			String report = logs.get(logs.size() - 1).msg;
			assertTrue(report.contains("dashfire") && report.contains("IllegalStateException: boom"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}
}
