/*
 * Gathers what a crash report needs and writes the report to the log once consent is given.
 * onCreate must run first: it installs CrashHandler as the default uncaught-exception handler and
 * fills the device object that every report embeds. onException returns quietly until
 * onPolicy(true). Each call builds a fresh report from the stack text CrashHandler holds.
 */
package com.fendevik.sdk;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Crash collector: onCreate installs CrashHandler as the default uncaught-exception handler and
 * takes the device facts from DeviceInfo; after consent (onPolicy(true)), onException reports the
 * stack CrashHandler kept, with the project, channel, version and device, to the log.
 */
public class FendeVikSDK
{
	private static final String TAG = "FendeVikSDK";
	private static FendeVikSDK instance = null;
	private String appKey;
	private String appChannel;
	private String appVersion;
	private long reportDelay;
	/**
	 * Boxed, so onPolicy may receive null; null and false both keep reporting off.
	 */
	private Boolean policy = false;
	private JSONObject device = new JSONObject();

	private FendeVikSDK(String appKey, String channel, String version, long delay)
	{
		this.appKey = appKey;
		this.appChannel = channel;
		this.appVersion = version;
		this.reportDelay = delay;
	}

	/**
	 * Only the first call's arguments take effect; later calls get the same instance whatever they
	 * pass.
	 */
	public static synchronized FendeVikSDK getInstance(String appKey, String channel, String version, long delay)
	{
		if(instance == null)
		{
			instance = new FendeVikSDK(appKey, channel, version, delay);
		}
		return instance;
	}

	public void onCreate(Activity activity)
	{
		Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(appKey, appChannel, appVersion, reportDelay));
		DeviceInfo info = DeviceInfo.getInstance();
		// A JSONException here is only logged, which leaves device with the keys put before the
		// failure.
		try
		{
			device.put("model", info.getModel());
			device.put("name", info.getDeviceName());
			device.put("os", info.getOS());
			device.put("sdk", info.getSDKVer());
			device.put("root", info.IsRoot());
			device.put("memory", info.getTotalMemory(activity));
			device.put("net", info.getNetType(activity));
		}
		catch(JSONException ex)
		{
			Log.e(TAG, "device info", ex);
		}
	}

	public void onPolicy(Boolean agreed)
	{
		policy = agreed;
	}

	public void onException()
	{
		// Boolean.TRUE.equals is false for both null and false, and never unboxes.
		if(!Boolean.TRUE.equals(policy))
		{
			return;
		}
		try
		{
			JSONObject report = new JSONObject();
			report.put("proj", appKey);
			report.put("channel", appChannel);
			report.put("version", appVersion);
			report.put("device", device);
			// Asks CrashHandler, with the same four settings onCreate passed, for the stack text
			// it kept.
			report.put("stack", CrashHandler.getInstance(appKey, appChannel, appVersion, reportDelay).getStackMsg());
			Log.e(TAG, report.toString());
		}
		catch(JSONException ex)
		{
			Log.e(TAG, "report", ex);
		}
	}
}
