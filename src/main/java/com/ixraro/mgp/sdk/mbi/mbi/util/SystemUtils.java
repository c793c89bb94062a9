/*
 * Gathers device and app facts for the log lines from system services, Build fields and files
 * under /proc and /sys. Most failures become fallback values such as null, 0 or "0". getDeviceId
 * relies on MBIServiceManager having filled the MBIConstant.DIR paths; before that it skips the
 * cache and returns ANDROID_ID or a new UUID.
 */
package com.ixraro.mgp.sdk.mbi.mbi.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.mbi.mbi.constant.MBIConstant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

/**
 * Device facts written into the MBI log lines.
 */
public class SystemUtils {

	/**
	 * The id kept in the device-id cache file (SD card when available, else app storage); made
	 * from ANDROID_ID, or a random UUID, and cached when there is none yet.
	 */
	public static String getDeviceId(Context context) {
		// The card's state is checked on every call, so which cache file gets read can change
		// between calls.
		String path = SDCardUtils.isAvailable() ? MBIConstant.DIR.SDCARD_CMBI_MBICACHE_DEVICEID_DIR : MBIConstant.DIR.MEMORY_CMBI_MBICACHE_DEVICEID_DIR;
		File cache = TextUtils.isEmpty(path) ? null : new File(path);
		if (cache != null && cache.isFile()) {
			// Whitespace is trimmed and a blank file counts as no cache, so a new id is made and
			// written.
			String cached = FileUtils.read(path).trim();
			if (!TextUtils.isEmpty(cached)) {
				return cached;
			}
		}
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = UUID.randomUUID().toString();
		}
		// Creates the parent folder when missing; if that fails the id is still returned but not
		// cached, so the next call repeats this work.
		if (cache != null && (cache.getParentFile().isDirectory() || cache.getParentFile().mkdirs())) {
			// Deleting first leaves the file holding only the new id, whatever writeSingleLine
			// does with existing content.
			cache.delete();
			FileUtils.writeSingleLine(cache, deviceId);
		}
		return deviceId;
	}

	public static boolean isAppOnForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// Only a process whose name equals the package name counts; other processes of the app
			// are not matched.
			if (context.getPackageName().equals(process.processName)
					&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return null;
		}
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getProduct() {
		return Build.PRODUCT;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * 0 when there is no context (MBI not started).
	 */
	public static int getScreenHeightSize(Context context) {
		return context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getScreenWidthSize(Context context) {
		return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * True when an su binary is present.
	 */
	public static boolean getRootAhth() {
		return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
	}

	/**
	 * Busy share of all CPU time since boot, in percent, from /proc/stat; "0" when unreadable.
	 */
	public static String getTotalCpuUsage() {
		String line = readFirstLine("/proc/stat");
		if (line == null || !line.startsWith("cpu ")) {
			return "0";
		}
		try {
			// Example: "cpu 100 0 50 800 50 0 0" sums to 1000 with idle 800 (the fourth number),
			// giving (1000 - 800) * 100 / 1000 = 20; integer division drops any fraction.
			String[] fields = line.trim().split("\\s+");
			long total = 0;
			for (int i = 1; i < fields.length; i++) {
				total += Long.parseLong(fields[i]);
			}
			long idle = Long.parseLong(fields[4]);
			return total == 0 ? "0" : String.valueOf((total - idle) * 100 / total);
		} catch (RuntimeException e) {
			// Catches both a non-numeric field and the out-of-bounds index from a line with fewer
			// than four numbers.
			return "0";
		}
	}

	/**
	 * Current frequency of the first CPU in kHz; 0 when unreadable.
	 */
	public static int getCurCpuFreq() {
		String line = readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
		try {
			return line == null ? 0 : Integer.parseInt(line.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static long getMemoryTotalMB(Context context) {
		// Bytes to whole megabytes by integer division; for example 3221225472 bytes gives 3072.
		return getMemoryInfo(context).totalMem / (1024 * 1024);
	}

	public static long getMemoryUsageMB(Context context) {
		ActivityManager.MemoryInfo info = getMemoryInfo(context);
		// Used memory is total minus what the system reports as available, truncated to whole MB.
		return (info.totalMem - info.availMem) / (1024 * 1024);
	}

	private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		return info;
	}

	private static String readFirstLine(String path) {
		try {
			// Reads only the first line; a failure to open, read or close returns null, which
			// callers turn into 0.
			BufferedReader reader = new BufferedReader(new FileReader(path));
			try {
				return reader.readLine();
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
