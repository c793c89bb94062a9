/*
 * Singleton facade over android.util.Log that tags every line CYMG; String.valueOf turns a null
 * message into the text "null" before it reaches Log.
 */
package com.ixraro.mgp.sdk.mbi.log;

import android.util.Log;

/**
 * SDK日志, 全部写到同一个tag下
 */
public class CYLog {

	private static final String TAG = "CYMG";
	private static CYLog instance = new CYLog();

	private CYLog() {
	}

	public static CYLog getInstance() {
		return instance;
	}

	public void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public void e(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}
}
