/*
 * Device and app helpers. getDeviceId uses ANDROID_ID, then the IMEI, then a random UUID without
 * dashes (32 hex characters). The UUID is stored under "deviceid" in the SP_USER_INFO preferences,
 * so later calls return the same id while app data is kept. The telephony reads catch any
 * exception, such as a missing permission, and return "" or null. The rest read package info, the
 * files directory and screen size in pixels, or hide the soft keyboard.
 */
package com.ixraro.mgp.sdk.mbi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixraro.mgp.sdk.mbi.config.Contants;
import com.ixraro.mgp.sdk.mbi.entity.AppInfo;

import java.util.UUID;

public class SystemUtils {

	/**
	 * 设备标识: ANDROID_ID, 没有时用IMEI, 都没有时生成一个并保存
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(id)) {
			id = getIMEI(context);
		}
		if (TextUtils.isEmpty(id)) {
			SharedPreferences sp = context.getSharedPreferences(Contants.LoginParams.SP_USER_INFO, Context.MODE_PRIVATE);
			id = sp.getString("deviceid", "");
			if (TextUtils.isEmpty(id)) {
				id = UUID.randomUUID().toString().replace("-", "");
				// commit writes synchronously, so the generated id is saved before it is returned.
				sp.edit().putString("deviceid", id).commit();
			}
		}
		return id;
	}

	/**
	 * 没有权限或没有电话功能时返回""
	 */
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			// A null device id from the telephony service becomes "", so getDeviceId moves on to
			// the stored or generated id.
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 本机号码, 取不到时返回null
	 */
	public static String getNativePhoneNumber(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getLine1Number();
		} catch (Exception e) {
			return null;
		}
	}

	public static void dissmisSoftInput(Activity activity) {
		View focus = activity.getCurrentFocus();
		// With no focused view there is no window token to hide the keyboard from, so nothing is
		// done.
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static AppInfo getAppInfo(Context context) throws PackageManager.NameNotFoundException {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
		AppInfo appInfo = new AppInfo();
		appInfo.setAppName(String.valueOf(info.applicationInfo.loadLabel(pm)));
		appInfo.setVersionName(info.versionName);
		return appInfo;
	}

	public static String getMemoryFilesPath(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	public static int getScreenWidthSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// DisplayMetrics reflects the current rotation, so width and height swap between portrait
		// and landscape.
		return dm.widthPixels;
	}

	public static int getScreenHeightSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
}
