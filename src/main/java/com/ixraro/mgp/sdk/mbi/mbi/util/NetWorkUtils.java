/*
 * Reads connectivity and operator facts from system services, giving false or null instead of
 * throwing when a service or an active network is missing.
 */
package com.ixraro.mgp.sdk.mbi.mbi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetWorkUtils {

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * Name of the mobile network operator; null when unknown.
	 */
	public static String getOperator(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm == null ? null : tm.getNetworkOperatorName();
		} catch (Exception e) {
			// A missing permission or any other failure is reported as unknown rather than thrown.
			return null;
		}
	}

	/**
	 * "WIFI", the mobile network's subtype name (e.g. "LTE"), or null when not connected.
	 */
	public static String getNetType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return null;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		// Every type that is not Wi-Fi lands here, not only mobile, so the result is whatever
		// subtype name the system gives that network.
		return info.getSubtypeName();
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
