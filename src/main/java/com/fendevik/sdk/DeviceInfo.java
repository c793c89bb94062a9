/*
 * Gathers device, hardware, storage, network, SIM and installed-app details for reporting. Most
 * getters return a string or JSON array and swallow their exceptions, falling back to fixed values
 * such as 其它, 0M or UnknownUUID. One lazily created instance holds shared state. getIMSIInfo sets
 * the provider label and subscriber id, while getNetType reads that label to build netInfo and may
 * overwrite it. Calling getIMSIInfo first therefore gives getNetType and getNetInfo a known
 * provider. Memory and storage sizes are whole mebibytes, made by shifting bytes right 20 bits or
 * kilobytes right 10.
 */
package com.fendevik.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceInfo
{
	/**
	 * Provider label: starts as 其它, is set by getIMSIInfo, and may be changed again by getNetType.
	 */
	private String provider = "其它";
	private String subscriberId = "其它";
	private static DeviceInfo instance = null;
	/**
	 * Static, so the elapsed-time state is shared by every caller; 0 marks that getCurrentDate has
	 * not run yet.
	 */
	private static long lastTimeMillis = 0L;
	private static long totalDuration = 0L;
	/**
	 * 24 hours in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
	 */
	private long maxIntervalMillis = 24L * 60L * 60L * 1000L;
	/**
	 * Holds provider/technology text, rewritten on each getNetType call and returned by
	 * getNetInfo.
	 */
	private String netInfo = "其它/其它";

	private DeviceInfo()
	{

	}

	private static boolean isExternalStorageMounted()
	{
		try
		{
			return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		}
		catch(Exception ex)
		{

		}
		return false;
	}

	public static synchronized DeviceInfo getInstance()
	{
		if(instance != null)
		{
			return instance;
		}
		else
		{
			instance = new DeviceInfo();
			return instance;
		}
	}

	public String IsRoot()
	{
		boolean bRootTrue = false;

		try
		{
			String szSucurityPath[] = {
				"/system/bin/",
				"/system/xbin/",
				"/system/sbin/",
				"/sbin/",
				"/vendor/bin/"
			};

			// The loop does not stop early; finding su in any one of the five directories marks
			// the device as rooted.
			for(int i = 0 ; i < szSucurityPath.length ;i ++)
			{
				File file = new File(szSucurityPath[i]+"su");
				if(file.exists())
				{
					bRootTrue = true;
				}
			}
		}
		catch(Exception ex)
		{

		}

		return (bRootTrue ? "Root" : "UnRoot");
	}

	@SuppressWarnings("deprecation")
	public String getAvailMemory(Activity activity)
	{
		String info = "0M";
		try
		{
			ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(mi);
			// Bytes shifted right 20 give whole MiB, e.g. 3,221,225,472 >> 20 = 3072, reported as
			// 3072M.
			long size = mi.availMem >> 20;
			info = Long.toString(size) + "M";
		}
		catch(Exception ex)
		{

		}
		return info;
	}

	@SuppressWarnings("deprecation")
	public String getAvailableExternalMemorySize()
	{
		long blockSize = 0L;
		long availableBlocks = 0L;
		try
		{
			// When external storage is not mounted, the method falls through to 0M.
			if(isExternalStorageMounted())
			{
				File path = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(path.getPath());
				blockSize = stat.getBlockSize();
				availableBlocks = stat.getAvailableBlocks();
				// Block size times free blocks gives bytes, e.g. 4096 * 262,144 = 1,073,741,824,
				// then >> 20 = 1024M.
				return Long.toString((blockSize * availableBlocks) >> 20) + "M";
			}
		}
		catch(Exception ex)
		{

		}
		return Long.toString(0L) + "M";
	}

	@SuppressWarnings("deprecation")
	public String getAvailableInternalMemorySize()
	{
		long blockSize = 0L;
		long availableBlocks = 0L;
		try
		{
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			blockSize = stat.getBlockSize();
			availableBlocks = stat.getAvailableBlocks();
			return Long.toString((blockSize * availableBlocks) >> 20) + "M";
		}
		catch(Exception ex)
		{

		}
		return Long.toString(0L) + "M";
	}

	public String getCPUInfo()
	{
		String value = "其它";
		String str = "";
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		
		try
		{
			fileReader = new FileReader("/proc/cpuinfo");
			bufferedReader = new BufferedReader(fileReader, 8192);
			// Only the first line of /proc/cpuinfo is read. Tokens from index 2 onward are joined
			// with a trailing space, so "Processor : ARMv7 rev 0" yields "ARMv7 rev 0 ".
			String[] tokens = bufferedReader.readLine().split("\\s+");
			for(int i = 2; i < tokens.length; ++i)
				str = str + tokens[i] + " ";
			value = str;
			// An empty result comes from a first line with two or fewer tokens.
			if(value == null || value.equals(""))
			{
				value = "其它";
			}
		}
		catch(IOException ex)
		{
			value = "其它";
		}
		finally
		{
			if(fileReader != null)
			{
				try
				{
					fileReader.close();
				}
				catch(IOException ex)
				{

				}
			}
			if(bufferedReader != null)
			{
				try
				{
					bufferedReader.close();
				}
				catch(IOException ex)
				{

				}
			}
		}
		return value;
	}

	public String getClock()
	{
		String value = "其它";
		BufferedReader br = null;
		FileReader fr = null;

		try
		{
			fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
			br = new BufferedReader(fr);
			String text = br.readLine();
			text = text.trim();
			// The file holds a frequency in kHz; shifting right 10 divides by 1024, e.g. 1,512,000
			// >> 10 = 1476.
			value = Integer.toString(Integer.parseInt(text) >> 10);
			if(value == null || value.equals(""))
			{
				value = "其它";
			}
		}
		catch(Exception ex)
		{
			value = "其它";
		}
		finally
		{
			if(fr != null)
			{
				try
				{
					fr.close();
				}
				catch(IOException ex)
				{

				}
			}
			if(br != null)
			{
				try
				{
					br.close();
				}
				catch(IOException ex)
				{

				}
			}
		}
		return value;
	}

	@SuppressWarnings("deprecation")
	public long getCurrentDate()
	{
		try
		{
			Date date = new Date(System.currentTimeMillis());
			long newTimeMillis = date.getTime();
			// Adds the gap since the previous call to a running total. Gaps over 24 hours add
			// nothing, and that includes the first call, where lastTimeMillis is 0. E.g. calls at
			// t, t+5000 and t+12000 return 0, 5000 and 12000.
			long durationTimeMillis = newTimeMillis - lastTimeMillis;
			if(durationTimeMillis > maxIntervalMillis)
			{
				durationTimeMillis = 0;
			}
			lastTimeMillis = newTimeMillis;
			totalDuration += durationTimeMillis;
		}
		catch(Exception ex)
		{

		}
		// The result is accumulated milliseconds, not a date.
		return totalDuration;
	}

	public String getDeviceName()
	{
		String value = "其它";
		try
		{
			value = android.os.Build.MODEL;
			if(value == null || value.equals(""))
			{
				value = "其它";
			}
		}
		catch(Exception ex)
		{

		}
		return value;
	}

	public String getDeviceType(Activity activity)
	{
		String value = "其它";
		try
		{
			TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
			int phoneType = tm.getPhoneType();
			// No telephony radio is taken to mean a tablet; any other phone type counts as a
			// phone.
			if(phoneType == TelephonyManager.PHONE_TYPE_NONE)
			{
				value = "平板电脑";
			}
			else
			{
				value = "手机";
			}
		}
		catch(Exception ex)
		{

		}
		return value;
	}

	/**
	 * Tries three sources in order, each only while both str and provider are still 其它. First the
	 * subscriber id, then the SIM operator code when the SIM is ready, then a fixed code for CDMA
	 * phones or the network operator code. The final text is kept in subscriberId, and its leading
	 * digits pick one of three provider labels.
	 */
	public String getIMSIInfo(Activity activity)
	{
		String str = "";
		try
		{
			TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
			str = tm.getSubscriberId();
			if(str == null || str.equals(""))
			{
				str = "其它";
				this.provider = str;
			}
		}
		catch(Exception ex)
		{
			str = "其它";
			this.provider = str;
		}
		// If the SIM is not ready, str keeps 其它 and the phone-type fallback below runs.
		if(str.equals("其它") && this.provider.equals("其它"))
		{
			try
			{
				TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
				int simState = tm.getSimState();
				if(simState == TelephonyManager.SIM_STATE_READY)
				{
					str = tm.getSimOperator();
					if(str == null || str.equals(""))
					{
						str = "其它";
						this.provider = str;
					}
				}
			}
			catch(Exception ex)
			{
				str = "其它";
				this.provider = str;
			}
		}
		if(str.equals("其它") && this.provider.equals("其它"))
		{
			try
			{
				TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
				int phoneType = tm.getPhoneType();
				if(phoneType == TelephonyManager.PHONE_TYPE_CDMA)
				{
					// CDMA phones get a fixed code and provider label directly, skipping the
					// network operator lookup.
					str = "46003";
					this.provider = "电信";
				}
				else
				{
					str = tm.getNetworkOperator();
				}
				if(str == null || str.equals(""))
				{
					str = "其它";
					this.provider = str;
				}
			}
			catch(Exception ex)
			{
				str = "其它";
				this.provider = str;
			}
		}
		subscriberId = str;
		try
		{
			// startsWith lets a full subscriber id match on its first five digits. A value outside
			// the listed prefixes, including 其它, leaves provider as it was.
			if(str.startsWith("46000") || str.startsWith("46002") || str.startsWith("46007") )
			{
				this.provider = "移动";
			}
			else if(str.startsWith("46001") || str.startsWith("46006"))
			{
				this.provider = "联通";
			}
			else if(str.startsWith("46003") || str.startsWith("46005"))
			{
				this.provider = "电信";
			}
		}
		catch(Exception ex)
		{

		}
		return str;
	}

	public String getKernelVersion()
	{
		String value = "其它";
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		try
		{
			fileReader = new FileReader("/proc/version");
			bufferedReader = new BufferedReader(fileReader, 8192);
			String[] tokens = bufferedReader.readLine().split("\\s+");
			value = tokens[2];
			if(value == null || value.equals(""))
			{
				value = "其它";
			}
		}
		catch(IOException ex)
		{
			value = "其它";
		}
		finally
		{
			if(fileReader != null)
			{
				try
				{
					fileReader.close();
				}
				catch(IOException ex)
				{

				}
			}
			if(bufferedReader != null)
			{
				try
				{
					bufferedReader.close();
				}
				catch(IOException ex)
				{

				}
			}
		}
		return value;
	}

	public String getMacAddress(Activity activity)
	{
		String mac = "UnknownUUID";
		try
		{
			WifiManager wifiManager = (WifiManager)activity.getSystemService(Context.WIFI_SERVICE);
			mac = wifiManager.getConnectionInfo().getMacAddress();
			// A null MAC makes equals throw; the catch below turns that into UnknownUUID too.
			if(mac.equals(""))
			{
				mac = "UnknownUUID";
			}
		}
		catch(Exception ex)
		{
			mac = "UnknownUUID";
		}
		return mac;
	}

	public String getModel()
	{
		String value = "其它";
		try
		{
			// Returns the brand; getDeviceName supplies the model.
			value = android.os.Build.BRAND;
			if(value == null || value.equals(""))
			{
				value = "其它";
			}
		}
		catch(Exception ex)
		{

		}
		return value;
	}

	public String getNetInfo()
	{
		return netInfo;
	}

	/**
	 * Returns WiFi, 2G, 3G, 4G or 其它. As a side effect it rewrites netInfo, and for some subtypes
	 * it changes provider.
	 */
	public String getNetType(Activity activity)
	{
		String value = "其它";
		try
		{
			ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
			if(activeNetworkInfo == null)
			{
				value = "其它";
				netInfo = "其它/其它";
			}
			else if(activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)
			{
				value = "WiFi";
				// WiFi and several mobile branches embed the current provider, which stays 其它
				// unless getIMSIInfo or an earlier branch set it.
				netInfo = provider + "/" + "WiFi";
			}
			else if(activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
			{
				int subType = activeNetworkInfo.getSubtype();
				switch(subType)
				{
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_1xRTT:
						value = "2G";
						netInfo = "电信/CDMA";
						// CDMA and EVDO subtypes force the provider label that getIMSIInfo gives
						// the 46003/46005 prefixes.
						if(!provider.equals("电信"))
						{
							provider = "电信";
						}
						break;
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_EDGE:
						value = "2G";
						netInfo = provider + "/" + "GSM";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
						value = "3G";
						netInfo = "电信/CDMA";
						if(!provider.equals("电信"))
						{
							provider = "电信";
						}
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						// These subtypes split on the current provider. The label tied to the
						// 46000/46002/46007 prefixes gets TD-SCDMA. Any other gets WCDMA, and a
						// provider still at 其它 is set to the WCDMA label.
						if(provider.equals("移动"))
						{
							value = "3G";
							netInfo = "移动/TD-SCDMA";
						}
						else
						{
							value = "3G";
							netInfo = "联通/WCDMA";
							if(provider.equals("其它"))
							{
								provider = "联通";
							}
						}
						break;
					case TelephonyManager.NETWORK_TYPE_LTE:
						value = "4G";
						netInfo = provider + "/" + "LTE";
						break;
					// Subtypes not listed, such as an unknown one, reset both the returned value
					// and netInfo to 其它.
					default:
						value = "其它";
						netInfo = "其它/其它";
						break;
				}
			}
			else
			{
				value = "其它";
				netInfo = "其它/其它";
			}
		}
		catch(Exception ex)
		{
			value = "其它";
			netInfo = "其它/其它";
		}
		return value;
	}

	public String getOS()
	{
		String value = "其它";
		try
		{
			value = android.os.Build.VERSION.RELEASE;
			if(value == null || value.equals(""))
			{
				value = "其它";
			}
		}
		catch(Exception ex)
		{

		}
		return value;
	}

	public String getOSEx()
	{
		String value = "其它";
		try
		{
			value = android.os.Build.DISPLAY;
			if(value == null || value.equals(""))
			{
				value = "其它";
			}
		}
		catch(Exception ex)
		{

		}
		return value;
	}

	public JSONArray getPhoneInstallPackage(Activity activity)
	{
		JSONArray jsonArray = null;
		try
		{
			PackageManager pm = activity.getPackageManager();
			List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
			jsonArray = new JSONArray();
			// Each label is loaded before the system-flag check, but only apps without FLAG_SYSTEM
			// are added, as {"Name": label}.
			for(int i = 0, size = packageInfos.size();
					i < size;
					i++)
			{
				PackageInfo packageInfo = packageInfos.get(i);
				String appName = packageInfo.applicationInfo.loadLabel(activity.getPackageManager()).toString();
				if((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0)
				{
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("Name", appName);
					jsonArray.put(jsonObj);
				}
			}
		}
		catch(Exception ex)
		{

		}
		// null only if the package query fails before the array exists; a failure mid-loop returns
		// the entries added so far.
		return jsonArray;
	}

	public String getPhonePixels(Activity activity)
	{
		try
		{
			int width = 0;
			int height = 0;
			int realHeight = 0;
			int sdkint = getSDKVer();
			DisplayMetrics metrics = new DisplayMetrics();
			Display display = activity.getWindowManager().getDefaultDisplay();
			display.getMetrics(metrics);
			width = metrics.widthPixels;
			// Below API 13 the metrics height is used; at 13 and above the raw height is read by
			// reflection, under a different method name at exactly 13 than above it; where that
			// method is gone, the real display metrics give it.
			if(sdkint < 13)
			{
				height = metrics.heightPixels;
			}
			else if(sdkint == 13)
			{
				try
				{
					Method mGetRawH = display.getClass().getMethod("getRealHeight");
					realHeight = (Integer)mGetRawH.invoke(display);
				}
				catch(Exception ex)
				{

				}
				// If the reflective call fails at API 13, realHeight stays 0 and a height of 0 is
				// reported.
				height = realHeight;
			}
			else if(sdkint > 13)
			{
				try
				{
					Method mGetRawH = display.getClass().getMethod("getRawHeight");
					realHeight = (Integer)mGetRawH.invoke(display);
				}
				catch(Exception ex)
				{
					// When reflection fails above API 13, the real display metrics replace the
					// normal ones and give the full height.
					display.getRealMetrics(metrics);
					realHeight = metrics.heightPixels;
				}
				height = realHeight;
			}
			// Height comes first, e.g. 1920*1080.
			return Integer.toString(height) + "*" + Integer.toString(width);
		}
		catch(Exception ex)
		{

		}
		return "其它";
	}

	public String getProvider()
	{
		return provider;
	}

	public String getRingMode(Activity activity)
	{
		String value = "其它";
		try
		{
			AudioManager audioMgr = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
			int ringMode = audioMgr.getRingerMode();
			if(ringMode == AudioManager.RINGER_MODE_SILENT)
			{
				value = "静音";
			}
			else if(ringMode == AudioManager.RINGER_MODE_VIBRATE)
			{
				value = "振动";
			}
			else if(ringMode == AudioManager.RINGER_MODE_NORMAL)
			{
				value = "响铃";
			}
			else
			{
				value = "其它";
			}
		}
		catch(Exception ex)
		{

		}
		return value;
	}

	public JSONArray getRunningProcessesInfo(Activity activity)
	{
		JSONArray jsonArray = null;
		try
		{
			jsonArray = new JSONArray();
			ActivityManager activityManager = (ActivityManager)activity.getSystemService(Activity.ACTIVITY_SERVICE);
			// Each process becomes {Name, ID}. If the list is null, the loop throws inside the try
			// and the empty array created above is returned.
			List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
			for(ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessList)
			{
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("Name", appProcessInfo.processName);
				jsonObj.put("ID", appProcessInfo.pid);
				jsonArray.put(jsonObj);
			}
		}
		catch(Exception ex)
		{
			
		}
		return jsonArray;
	}

	@SuppressWarnings("deprecation")
	public JSONArray getRunningServicesInfo(Activity activity)
	{
		JSONArray jsonArray = null;
		try
		{
			jsonArray = new JSONArray();
			ActivityManager activityManager = (ActivityManager)activity.getSystemService(Activity.ACTIVITY_SERVICE);
			// Asks for at most 100 running services.
			List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(100);
			for(ActivityManager.RunningServiceInfo serviceInfo : serviceList)
			{
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("Name", serviceInfo.process);
				jsonObj.put("ID", serviceInfo.pid);
				jsonArray.put(jsonObj);
			}
		}
		catch(Exception ex)
		{

		}
		return jsonArray;
	}

	public int getSDKVer()
	{
		int sdkint = 0;
		try
		{
			String sysRelease = android.os.Build.VERSION.RELEASE;
			// Releases starting 1.5 or 1.1 parse the string SDK field, and a parse failure leaves
			// 0; all others read SDK_INT.
			if(sysRelease.startsWith("1.5") || sysRelease.startsWith("1.1"))
			{
				try
				{
					sdkint = Integer.parseInt(android.os.Build.VERSION.SDK);
				}
				catch(NumberFormatException nfe)
				{

				}
			}
			else
			{
				sdkint = android.os.Build.VERSION.SDK_INT;
			}
		}
		catch(Exception ex)
		{

		}
		return sdkint;
	}

	@SuppressWarnings("deprecation")
	public String getTotalExternalMemorySize()
	{
		long blockSize = 0L;
		long blockCount = 0L;
		try
		{
			if(isExternalStorageMounted())
			{
				File path = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(path.getPath());
				blockSize = stat.getBlockSize();
				blockCount = stat.getBlockCount();
				// Block size times total block count, shifted right 20, gives the whole volume
				// size in MiB rather than the free space.
				return Long.toString((blockSize * blockCount) >> 20) + "M";
			}
		}
		catch(Exception ex)
		{

		}
		return Long.toString(0L) + "M";
	}

	@SuppressWarnings("deprecation")
	public String getTotalInternalMemorySize()
	{
		long blockSize = 0L;
		long blockCount = 0L;
		try
		{
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			blockSize = stat.getBlockSize();
			blockCount = stat.getBlockCount();
			return Long.toString((blockSize * blockCount) >> 20) + "M";
		}
		catch(Exception ex)
		{

		}
		return Long.toString(0) + "M";
	}

	public String getTotalMemory(Activity activity)
	{
		String value = "0M";
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		try
		{
			fileReader = new FileReader("/proc/meminfo");
			bufferedReader = new BufferedReader(fileReader, 8192);
			// The first /proc/meminfo line reads like "MemTotal: 3915772 kB"; token 1 is in kB,
			// and 3,915,772 >> 10 = 3823, giving 3823M.
			long size = (long)Integer.valueOf(bufferedReader.readLine().split("\\s+")[1]) >> 10;
			value = Long.toString(size) + "M";
		}
		catch(Exception ex)
		{
			value = "0M";
		}
		finally
		{
			if(fileReader != null)
			{
				try
				{
					fileReader.close();
				}
				catch(IOException ex)
				{

				}
			}
			if(bufferedReader != null)
			{
				try
				{
					bufferedReader.close();
				}
				catch(IOException ex)
				{

				}
			}
		}
		return value;
	}

	/**
	 * With no device id, or when an exception is thrown, the result is the MAC address.
	 */
	public String getUUID(Activity activity)
	{
		String uuid = "UnknownUUID";
		try
		{
			//设备的IMEI、MEID或者ESN
			TelephonyManager tm = (TelephonyManager)activity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
			// A non-empty device id selects the hash-built UUID; otherwise the MAC address is
			// used.
			String imei = tm.getDeviceId();
			if(imei != null && !imei.equals(""))
			{
				//SIM卡序列号
				String simSerial = "" + tm.getSimSerialNumber();
				//Android ID
				String androidId = "" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
				//由以上三者的哈希值组合生成UUID
				UUID deviceUuid = new UUID(androidId.hashCode(), ((long)imei.hashCode() << 32) | simSerial.hashCode());
				uuid = deviceUuid.toString();
				if(uuid == null || uuid.equals(""))
				{
					uuid = "UnknownUUID";
				}
			}
			else
			{
				uuid = getMacAddress(activity);
			}
		}
		catch(Exception ex)
		{
			// Any failure, including a denied telephony lookup, falls back to the MAC address,
			// which is itself UnknownUUID when unavailable.
			uuid = getMacAddress(activity);
		}
		return uuid;
	}

	public String getVolumeInfo(Activity activity)
	{
		int value = 0;
		try
		{
			AudioManager am = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
			int streamMaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int streamVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Music-stream volume as a percentage truncated toward zero, e.g. 7 of 15 gives 0.4667
			// * 100 = 46, reported as 46%.
			value = (int)(((float)streamVolume / (float)streamMaxVolume) * 100.0f);
		}
		catch(Exception ex)
		{

		}
		return Integer.toString(value) + "%";
	}
}
