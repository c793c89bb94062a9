/*
 * Builds gateway URLs: a route path is joined to a debug or production host chosen from a stored
 * setting, and the result is passed to ServerAddress.resolve.
 */
package com.ixraro.mgp.sdk.mbi.config;

import android.content.Context;

import com.ixraro.mgp.sdk.mbi.utils.SettingSPUtil;

/**
 * 路由地址常量
 */
public class HttpContantsForeign {

	// 订单校验
	public static String VERIFY_ORDER = "/gateway/cyou/order/verify.json";
	// 服务端创建订单
	public static String CREATE_ORDER_FROM_SERVER = "/gateway/cyou/order/serverCreate.json";

	public static class IP {
		/**
		 * This base ends with a slash, unlike the hosts getIP returns, so a path added to it
		 * should not start with one.
		 */
		public final static String CYOU_WRAP_IP = "https://member.vendor.example/"; // 一码通IP地址
	}

	private static String getIP(Context context) {
		// These hosts have no trailing slash and routes start with one, so joining them gives
		// exactly one slash; the debug flag is read again on every call.
		String ip = SettingSPUtil.getDebug(context) ? "https://gatewaytw.vendor.example" : "https://gateway.vendor.example";

		return ip;
	}

	public static String getURL(Context context, String api) {
		return ServerAddress.resolve(getIP(context) + api);
	}
}
