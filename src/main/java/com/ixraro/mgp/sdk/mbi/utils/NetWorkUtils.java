/*
 * Reads network state: whether the active network is connected, its type name, and the device's
 * first non-loopback IPv4 address. Both state checks use getActiveInfo, which gives null when the
 * connectivity service or active network is missing; the callers map that to false or "". The
 * address scan follows the system's interface order and returns the first match, so IPv6 and
 * loopback addresses are skipped. Any error is logged and "" is returned.
 */
package com.ixraro.mgp.sdk.mbi.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixraro.mgp.sdk.mbi.log.CYLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetWorkUtils {

	private static NetworkInfo getActiveInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActiveInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前网络类型名(如WIFI, MOBILE), 无网络时返回""
	 */
	public static String getNetType(Context context) {
		NetworkInfo info = getActiveInfo(context);
		return info == null ? "" : info.getTypeName();
	}

	/**
	 * 本机第一个非回环IPv4地址, 没有时返回""
	 */
	public static String getLocalIpAddress(Context context) {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				for (Enumeration<InetAddress> addrs = en.nextElement().getInetAddresses(); addrs.hasMoreElements();) {
					InetAddress addr = addrs.nextElement();
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			CYLog.getInstance().e(e);
		}
		return "";
	}
}
