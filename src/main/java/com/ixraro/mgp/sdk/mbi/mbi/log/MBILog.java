package com.ixraro.mgp.sdk.mbi.mbi.log;

import android.util.Log;

/**
 * Logger of the MBI package; debug lines show only in debug mode.
 */
public class MBILog {

	private static final String TAG = "MBI";
	private static final MBILog instance = new MBILog();

	/**
	 * Off by default; only d() checks it, so errors are always logged.
	 */
	private boolean debug = false;

	public static MBILog getInstance() {
		return instance;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public void d(String msg) {
		if (debug) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public void e(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}
}
