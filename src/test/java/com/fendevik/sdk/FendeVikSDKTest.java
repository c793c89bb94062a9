/*
 * Two Robolectric tests of the SDK on an emulated device. The first installs the SDK's crash
 * handler through getInstance, onCreate and onPolicy(true), feeds it an exception, and checks both
 * the kept stack text and the logged report. The second checks DeviceInfo: the UUID falls back to
 * the MAC address, the pixel string comes from the real display metrics, and a connected LTE
 * mobile network is reported as 4G.
 */
package com.fendevik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class FendeVikSDKTest {

	@Test
	public void uncaughtExceptionStackIsKeptAndReported() {
		// The default handler is process-wide, so it is saved here and restored in finally;
		// otherwise later tests would inherit the CrashHandler.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		try {
			Activity act = Robolectric.buildActivity(Activity.class).setup().get();
			FendeVikSDK sdk = FendeVikSDK.getInstance("dashfire", "twmjgoogle", "1.0", 4L);
			sdk.onCreate(act);
			// The handler is expected to be installed once these three calls have run in this
			// order.
			sdk.onPolicy(true);

			Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
			assertTrue(handler instanceof CrashHandler);
			handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

			assertTrue(((CrashHandler) handler).getStackMsg().contains("IllegalStateException: boom"));
			List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FendeVikSDK");
			// The crash report is expected to be the newest log entry under that tag, and it must
			// name both the game id and the exception.
			String report = logs.get(logs.size() - 1).msg;
			assertTrue(report.contains("dashfire") && report.contains("IllegalStateException: boom"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	/** A device without a telephony device id, on today's API level, over LTE. */
	@Test
	public void deviceFactsWithoutDeviceIdOrRawHeightMethodOverLte() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		// The permission lets the device-id read run; the emulated telephony has no id, so getUUID
		// is expected to fall back to the MAC address.
		shadowOf(act.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		DeviceInfo info = DeviceInfo.getInstance();
		assertEquals(info.getMacAddress(act), info.getUUID(act));
		DisplayMetrics real = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getRealMetrics(real);
		// Height comes before width: a portrait display 1080 wide and 1920 high gives "1920*1080".
		assertEquals(real.heightPixels + "*" + real.widthPixels, info.getPhonePixels(act));
		shadowOf(act.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE,
				true, NetworkInfo.State.CONNECTED));
		// A mobile network with the LTE subtype maps to the label 4G.
		assertEquals("4G", info.getNetType(act));
	}
}
