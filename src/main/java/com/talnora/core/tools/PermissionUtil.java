package com.talnora.core.tools;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions. Each request returns true when all are granted; otherwise it asks for the
 * missing ones and the answer comes to the activity's onRequestPermissionsResult with the code.
 */
public class PermissionUtil {

	public static boolean requestPermissions_PHONE_STORAGE(Activity activity, int requestCode) {
		return request(activity, requestCode, false);
	}

	public static boolean requestPermissions_PHONE_STORAGE_CONTACTS(Activity activity, int requestCode) {
		return request(activity, requestCode, true);
	}

	/**
	 * Empty results, as when the request was interrupted, count as denied.
	 */
	public static boolean verifyPermissions(int[] grantResults) {
		if (grantResults == null || grantResults.length == 0) {
			return false;
		}
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	private static boolean request(Activity activity, int requestCode, boolean contacts) {
		List<String> wanted = new ArrayList<String>();
		// Phone state is always wanted; accounts only for the CONTACTS variant.
		wanted.add(Manifest.permission.READ_PHONE_STATE);
		// From Android 11 the storage permission grants nothing and is never given to this target.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
			wanted.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (contacts) {
			wanted.add(Manifest.permission.GET_ACCOUNTS);
		}
		List<String> missing = new ArrayList<String>();
		for (String permission : wanted) {
			// Only ungranted permissions are asked for, so a partly granted set prompts only for
			// the rest.
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			return true;
		}
		// Returns before the user answers; the answer arrives later through
		// onRequestPermissionsResult.
		ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
		return false;
	}
}
