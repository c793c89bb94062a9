/*
 * Holds the fixed keys and numbers the SDK shares: request and header parameter names, login
 * extras and preference file names, order table columns with order states, and fragment tags.
 * Every member is a static constant, so a changed value changes every place that reads that key.
 */
package com.ixraro.mgp.sdk.mbi.config;

/**
 * 本地常量
 */
public class Contants {

	/**
	 * Ten records per page, so fetching 25 orders takes three pages, the last holding five.
	 */
	public final static int PAGE_SIZE = 10; // 分页获取订单时一页包含的记录条数
	public static final String KEY_APPKEY = "CYMG_APP_KEY";
	public static final String KEY_APPSECRET = "CYMG_APP_SECRET";
	public static final String KEY_CHANNLE_ID = "CYMG_CHANNEL_ID";
	/**
	 * A separate lookup key from CYMG_CHANNEL_ID, so the two channel ids are read independently.
	 */
	public static final String KEY_CMBI_CHANNEL_ID = "CMBI_CHANNEL_ID";// 渠道ID
	public final static String INTERFACE_NAME_FOR_REGISTER = "mgpsdk"; // LOG的用户行为接口名

	// 请求参数
	public static class Params {
		/**
		 * This key is snake_case login_mode, not the same string as LoginParams.LOGINMODE, which
		 * is loginMode; use the class that matches where the value goes.
		 */
		public static final String LOGINMODE = "login_mode";
		public static final String UID = "uid";
		public static final String TOKEN = "token";
		public static final String USERNAME = "username";
		public static final String PASSWORD = "password";
		public static final String EMAIL = "email";
		public static final String CONTENT = "content";
		public static final String GOODSPRICE = "goodsPrice";
		public static final String GOODSNAME = "goodsName";
		public static final String GOODSDESCRIBE = "goodsDescribe";
		public static final String GOODSICON = "goodsIcon";
		public static final String GOODSNUMBER = "goodsNumber";
		public static final String GOODSID = "goodsId";
		public static final String GOODSREGISTERID = "goodsRegisterId";
		/**
		 * The key is just type, the same string as LoginParams.TYPE, so in one map the goods type
		 * and the login platform would overwrite each other.
		 */
		public static final String GOODSTYPE = "type";
		public static final String ORDER_ID = "order_id";

		public static final String PAYMENTWAYS = "paymentways";
		public static final String ERRORCODE = "error_code";
		public static final String GOODSITEM = "goods_item";
		public static final String ISCY = "isCY";
		public static final String ISAUTOLOGIN = "isAutoLogin";

		/**
		 * These strings are sent as the header names themselves, so editing one changes what the
		 * server receives.
		 */
		public static final String MYHTTPCLIENT_HEADER_VERSION = "clientVersion";
		public static final String MYHTTPCLIENT_HEADER_SIGN = "sign";
		public static final String MYHTTPCLIENT_HEADER_DEBUG = "debug";
		public static final String MYHTTPCLIENT_HEADER_APP_KEY = "app_key";
		public static final String MYHTTPCLIENT_HEADER_MEDIA_CHANNEL_ID = "media_channel_id";
		public static final String MYHTTPCLIENT_HEADER_CHANNEL_ID = "channel_id";
		public static final String MYHTTPCLIENT_HEADER_TAG = "tag";
	}

	// 登录参数
	public static class LoginParams {
		/**
		 * Username, uid, password and token repeat the values in Params, so either constant gives
		 * the same key; only the login mode keys differ.
		 */
		public final static String USERNAME = "username";
		public final static String UID = "uid";
		public final static String PASSWORD = "password";
		public final static String TOKEN = "token";
		public final static String EXPIRES_IN = "expires_in"; // token过期时间

		public final static String LOGINMODE = "loginMode"; // 登入模式
		public final static String ISWMADD = "isWMAdd"; // 快速注册是否需要填写完善信息
		public final static String ISDEBUG = "isDebug"; // 是否调试模式
		public final static String ISLANDSCAPE = "isLandscape"; // 是否横屏

		public static final String TYPE = "type"; // 登录平台
		/**
		 * TYPE values are one-letter platform codes, while the LOGINMODE_ values below spell the
		 * platform out; the two sets are separate codes and are not interchangeable.
		 */
		public static final String TYPE_QQ = "q";
		public static final String TYPE_CYOU = "c";
		public static final String TYPE_SINA = "w";

		public static final String LOGINMODE_QQ = "qq"; // 登入模式
		public static final String LOGINMODE_CYOU = "cyou"; // 登入模式
		public static final String LOGINMODE_SINA = "sina"; // 登入模式

		/** 已登录过的用户信息Preferences */
		public static final String SP_USER_INFO = "MGP_USER_CONFIG";
		/** 开关Preferences */
		public static final String SP_SWITCH_NAME = "MGP_SWITCH_CONFIG";
		/**
		 * Two more codes, distinct from both the one-letter type codes and the full login mode
		 * names.
		 */
		public static final String YYB_QQ = "yqq";
		public static final String YYB_WX = "ywx";
	}

	// 订单表
	public static class ORDER_DB_ABOUT {

		/**
		 * The table name starts with an underscore; ORDER_STATE below is the column name for the
		 * state codes.
		 */
		public static final String TABLE_NAME = "_order";
		public static final String ID = "id";
		public static final String ORDER_ID = "order_id";
		public static final String ORDER_DATE = "order_date";
		public static final String GOODS_ID = "goods_id";
		public static final String GOODS_REGISTER_ID = "goods_register_id";

		/**
		 * States run 1 to 3 with no zero, so an int left at its default of 0 matches none of them.
		 */
		public static final int SUCCESS = 1; // 订单成功状态（充值成功）
		public static final int FAILED = 2; // 订单失败状态（充值失败）
		public static final int DEALING = 3; // 处理中（充值中）

		public static final String ORDER_STATE = "order_state";

	}

	// 界面Tag
	public static class FragmentTag {
		/**
		 * Each tag value is distinct, and some differ from the constant name, such as
		 * PAYMENT_ORDER_FRAGMENT_TAG being ChargeRecorderFragment.
		 */
		public static final String CYOUPROTOCOL_FRAGMENT_TAG = "CyouProtocolFragment"; // 用户条款
		public static final String LOGIN_FRAGMENT_TAG = "LoginFragment"; // 登录
		public static final String REGISTER_CONTAINER_TAG = "RegistContainer"; // 注册容器
		public static final String QUICKINTO_FRAGMENT_TAG = "QuickIntoFragment";// 快速注册
		public static final String REGIST_FOR_MAIL_COMPLETE = "RegistForMailComplete";// 完善

		public static final String PAYMENT_FRAGMENT_TAG = "PaymentFragment";// 充值
		public static final String PAYMENT_RECHARGE_CENTER_FRAGMENT_TAG = "PaymentRechargeCenterFragment";// 充值中心
		public static final String PAYMENT_ORDER_FRAGMENT_TAG = "ChargeRecorderFragment"; // 充值订单

		public static final String PAYMENT_WAY_FRAGMENT_TAG = "PaymentWayFragment";// 支付渠道
		public static final String PAYMENT_WAY_NEW_FRAGMENT_TAG = "PaymentWayNewFragment";// 支付渠道
		public static final String PAYMENT_WAY_MO9_FRAGMENT_TAG = "PaymentMo9Fragment";// 支付渠道魔玩
		public static final String PAYMENT_WAY_GAME_CARD_FRAGMENT_TAG = "PaymentWayGameCardFragment";// 支付渠道
		public static final String PAYMENT_WAY_PHONE_CARD_FRAGMENT_TAG = "PaymentWayPhoneCardFragment";// 支付渠道
		public static final String PAYMENT_SUCCESS_FRAGMENT_TAG = "PaymentWayGameCardPromptFragment";// 游戏点卡，手机充值卡充值成功界面
		public static final String PAYMENT_WAY_TEN_FRAGMENT_TAG = "CYMGTenPayFragment"; // 微信支付

		public static final String ONLINESERVER_IM_FRAGMENT = "CYMGCustomServiceIMFragment"; // 客服IM
		public static final String ONLINESERVER_H5_FRAGMENT = "CYMGCustomServiceH5Fragment"; // 客服H5
		public static final String ONLINESERVER_WORDORDER_FRAGMENT = "MGPOnlineServerWordOrderFragment"; // 在线客服留言
		public static final String ONLINESERVER_FEEDBACK_FRAGMENT = "MGPOnlineServerFeedbackFragment"; // 在线客服反馈

		public static final String REGISTERFORMAIL_FRAGMENT_TAG = "RegistForMailFragment";// 注册界面

		public static final String ALIPAY_WRAP_FRAGMENT = "AlipayWrapFragment";// 支付宝界面
	}

}
