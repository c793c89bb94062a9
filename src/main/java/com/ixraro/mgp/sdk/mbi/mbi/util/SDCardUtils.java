package com.ixraro.mgp.sdk.mbi.mbi.util;

import android.os.Environment;

public class SDCardUtils {

	/**
	 * True when the SD card is mounted and writable.
	 */
	public static boolean isAvailable() {
		// A read-only mount reports MEDIA_MOUNTED_READ_ONLY and gives false here.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
