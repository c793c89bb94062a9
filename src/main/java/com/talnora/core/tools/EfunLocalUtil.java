/*
 * Reads device and app facts: a device id, the OS release, and this package's version name and
 * code. Each version getter gives "" when the package lookup fails.
 */
package com.talnora.core.tools;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

public class EfunLocalUtil {

	/**
	 * The Wi-Fi MAC address, the device's id for guest login. Android 6+ hides it
	 * (02:00:00:00:00:00 for every device), so the device's ANDROID_ID stands in then.
	 */
	public static String getLocalMacAddress(Context context) {
		String mac = null;
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			mac = info == null ? null : info.getMacAddress();
		} catch (Exception e) {
			EfunLogUtil.logE("mac: " + e);
		}
		// An exception, a null or empty address and the hidden placeholder all fall back to
		// ANDROID_ID.
		if (mac == null || mac.length() == 0 || "02:00:00:00:00:00".equals(mac)) {
			mac = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// ANDROID_ID can also be null, so callers always get a string.
		return mac == null ? "" : mac;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getVersionCode(Context context) {
		try {
			// versionCode is an int, returned as its decimal string, e.g. 42 becomes "42".
			return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (Exception e) {
			return "";
		}
	}
}
