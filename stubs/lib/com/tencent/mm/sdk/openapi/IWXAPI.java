package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK (not served): the client of the WeChat app.
 */
public interface IWXAPI {
	/**
	 * Only the calls used here; the real IWXAPI has more, such as isWXAppInstalled.
	 */
	boolean registerApp(String appId);

	/** The pay API level of the installed WeChat app, 0 when none is installed. */
	int getWXAppSupportAPI();

	boolean sendReq(BaseReq req);

	/** Hands an answer the WeChat app sent in {@code intent} to {@code handler}. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
