/*
 * Builds request URLs for two server groups, the gateway and other-pay. Each route constant is
 * joined to a host that the debug setting chooses anew on every call. The result then passes
 * through ServerAddress.resolve, which keeps the route but swaps the scheme and host when the
 * mgp.server system property is set. The full-address constants skip this path, so whoever uses
 * them must call resolve. The notify and callback getters hold their routes inline and follow the
 * same host choice.
 */
package com.ixraro.mgp.sdk.mbi.config;

import android.content.Context;

import com.ixraro.mgp.sdk.mbi.utils.SettingSPUtil;

/**
 * 路由地址常量. 主机由调试开关在每次调用时选择; 路由以"/"开头.
 * 完整地址常量指向固定主机, 使用处需经ServerAddress.resolve.
 */
public class HttpContants {

	// 支付
	public static final String GOODSLIST = "/gateway/cyou/goods/list.json";
	/**
	 * Routes down to the customer-service ones belong with getGatewayURL, and those from
	 * ONE_CARD_PAY on belong with getOtherPayURL. Pairing a route with the wrong getter still
	 * builds a URL, but one pointing at the other server.
	 */
	public static final String PAYWAYLIST = "/gateway/cyou/payment/list.json";
	public static final String CREATE_ORDER_FROM_SERVER = "/gateway/cyou/order/serverCreate.json";
	public static final String VERIFY_ORDER = "/gateway/cyou/order/verify.json";
	public static final String GOOGLE_VERIFY_ORDER = "/gateway/cyou/order/googleVerify.json";
	public static final String ORDER_LIST = "/gateway/cyou/order/list.json";
	public static final String WEIXIN_POST_ORDER = "/gateway/cyou/weixin/postOrder.json";
	public static final String WEIXIN_SIGN = "/gateway/cyou/weixin/sign.json";

	// 账号
	public static final String USER_LOGIN = "/gateway/cyou/user/login.json";
	public static final String USER_AUTO_CREATE_CN_REGISTER = "/gateway/cyou/user/autoCreateCn.json";
	public static final String USER_REGISTER_AND_LOGIN_REGISTER = "/gateway/cyou/user/registerAndLogin.json";
	public static final String TEL_REGIST = "/gateway/cyou/user/telRegist.json";
	public static final String GET_VALIDATE_NUM = "/gateway/cyou/user/validateNum.json";
	public static final String MAIL_REGIST = "/gateway/cyou/user/mailRegist.json";

	// 客服
	public static final String WORK_ORDER_TYPE = "/gateway/cyou/workorder/type.json";
	public static final String WORK_ORDER_IMPORT = "/gateway/cyou/workorder/import.json";
	public static final String WORK_ORDER_LIST = "/gateway/cyou/workorder/list.json";

	// 其他支付 (点卡, 充值卡, 财付通)
	public static final String ONE_CARD_PAY = "/otherpay/onecard/pay.json";
	public static final String JUN_PAY = "/otherpay/jun/pay.json";
	public static final String YEE_PAY = "/otherpay/yee/pay.json";
	public static final String TENPAY = "/otherpay/tenpay/pay.htm";

	// 完整地址
	public static final String CTS_PIC_UPLOAD = "https://upload.vendor.example/cts/pic/upload.json";
	/**
	 * Like the upload address above, these already contain a host, so neither the debug switch nor
	 * the getters apply; only resolve can redirect them.
	 */
	public static final String CYOU_PROTOCOL = "https://member.vendor.example/protocol/cyou.html";
	public static final String GAMEONE_PROTOCOL = "https://member.vendor.example/protocol/gameone.html";
	public static final String FORGET_PASSWORD = "https://member.vendor.example/password/forget.html";
	public static final String FORGET_PASSWORD_FOR_GAMEONE = "https://member.vendor.example/password/forgetGameone.html";

	private static String getGatewayIP(Context context) {
		// Read on each call rather than cached, so a changed debug setting applies to the next URL
		// built.
		return SettingSPUtil.getDebug(context) ? "https://mgpgatewaytest.vendor.example" : "https://mgpgateway.vendor.example";
	}

	private static String getOtherPayIP(Context context) {
		return SettingSPUtil.getDebug(context) ? "https://otherpaytest.vendor.example" : "https://otherpay.vendor.example";
	}

	public static String getGatewayURL(Context context, String route) {
		// The host has no trailing slash, so the route must start with "/". With mgp.server set,
		// USER_LOGIN comes out as the property value followed by the same route.
		return ServerAddress.resolve(getGatewayIP(context) + route);
	}

	public static String getOtherPayURL(Context context, String route) {
		return ServerAddress.resolve(getOtherPayIP(context) + route);
	}

	public static String getOneCardPayNotifyUrl(Context context) {
		// The other-pay notify and callback routes are not constants; they get the same host
		// choice and resolve step as any other-pay route.
		return getOtherPayURL(context, "/otherpay/onecard/notify.json");
	}

	public static String getTenpayNotifyUrl(Context context) {
		return getOtherPayURL(context, "/otherpay/tenpay/notify.json");
	}

	public static String getTenpayCallBackUrl(Context context) {
		return getOtherPayURL(context, "/otherpay/tenpay/callback.htm");
	}

	/**
	 * Unlike the other notify getters, this one uses the gateway host.
	 */
	public static String getWeixinPayAppUrl(Context context) {
		return getGatewayURL(context, "/gateway/cyou/weixin/notify.json");
	}
}
