package com.zenlanor.mrd.df;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.fendevik.sdk.DeviceInfo;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Device and channel facts the game asks for (getDeviceInfo, getChannelName): the channel from the
 * application meta-data (name UMENG_CHANNEL, id CYMG_CHANNEL_ID), the rest from DeviceInfo, the CPU
 * rate from /proc/stat and the IP from the Wi-Fi connection.
 */
public class ApplicationDeviceInfo {

	public static String getChannelName(Activity act) {
		return getMetaData(act, "UMENG_CHANNEL");
	}

	public static String getChannelId(Activity act) {
		return getMetaData(act, "CYMG_CHANNEL_ID");
	}

	public static String getDeviceName() {
		return DeviceInfo.getInstance().getDeviceName();
	}

	/** Busy share of all CPU time since boot, in percent; 0 when /proc/stat cannot be read. */
	public static float getProcessCpuRate() {
		try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
			// The first line is the aggregate "cpu user nice system idle ..." row. Field 0 is the
			// label, so the sum starts at 1, and idle is field 4.
			String[] cpu = reader.readLine().trim().split("\\s+");
			long total = 0;
			for (int i = 1; i < cpu.length; i++) {
				total += Long.parseLong(cpu[i]);
			}
			long idle = Long.parseLong(cpu[4]);
			// For "cpu 100 0 50 850", the total is 1000 and idle is 850, which gives 15%. The zero
			// check keeps an all-zero row from dividing by zero.
			return total == 0 ? 0 : (total - idle) * 100f / total;
		} catch (Exception e) {
			// An unreadable file, a short line or a non-numeric field all give 0.
			return 0;
		}
	}

	public static String getCurCpuFreq() {
		return DeviceInfo.getInstance().getClock();
	}

	public static String getTotalMemory(Activity act) {
		return DeviceInfo.getInstance().getTotalMemory(act);
	}

	public static String getAvailMemory(Activity act) {
		return DeviceInfo.getInstance().getAvailMemory(act);
	}

	public static String getWifiIp(Activity act) {
		WifiManager wifi = (WifiManager) act.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		int ip = wifi.getConnectionInfo().getIpAddress();
		return (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >> 24 & 0xFF);
	}

	public static String getPhoneAvailSpace(Activity act) {
		return DeviceInfo.getInstance().getAvailableInternalMemorySize();
	}

	public static String getSDAvailSpace(Activity act) {
		return DeviceInfo.getInstance().getAvailableExternalMemorySize();
	}

	private static String getMetaData(Activity act, String key) {
		try {
			Bundle meta = act.getPackageManager().getApplicationInfo(act.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// get rather than getString, so a numeric meta-data value comes back as its text. A
			// missing key or no meta-data at all gives "".
			return meta == null || meta.get(key) == null ? "" : String.valueOf(meta.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
