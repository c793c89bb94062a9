/*
 * Plain holder for the arguments passed to a channel call: a context, a Bundle and an int screen
 * orientation. Fields stay null or 0 until set, and nothing is checked.
 */
package com.ixraro.mgp.sdk.mbi.channel;

import android.content.Context;
import android.os.Bundle;

/**
 * 渠道调用参数
 */
public class CYMGChannelEntity {

	private Context mContext;
	private Bundle bundle;
	private int mScreenOrientation;

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public int getmScreenOrientation() {
		return mScreenOrientation;
	}

	public void setmScreenOrientation(int mScreenOrientation) {
		this.mScreenOrientation = mScreenOrientation;
	}
}
