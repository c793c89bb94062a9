/*
 * Holds the string Bundle keys and integer function codes that the channel code reads, and looks
 * up values in the app's manifest meta-data. Each named getter passes a fixed meta-data name and
 * an empty default to the three-argument getMetaDataValue, which relies on the private lookup. The
 * integer codes serve as case labels in CYMGEfunImpl's switch statements, so codes dispatched by
 * the same switch must stay distinct.
 */
package com.ixraro.mgp.sdk.mbi.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataValueUtils {
	/**
	 * Bundle key read with getInt during init to pick the platform channel type.
	 */
	public static final String KEY_CHANNEL_TYPE = "channelType";

	/***************************************sdk渠道初始化相关参数*******************************************/
	public static final String KEY_APP_ID = "appid";
	public static final String KEY_GAME_ID = "gameId";
	/**
	 * Manifest meta-data name read by getSDKAppID; the login bundle carries that value under
	 * KEY_APP_ID.
	 */
	public static final String KEY_SDK_APP_ID = "SDK_APP_ID";



	/***************************************支付公共参数*******************************************/
	public static final String KEY_CREDIT_ID = "CreditId";//订单号
	/**
	 * The share case in CYMGEfunImpl reads these keys as literal strings, so changing a value here
	 * does not change what it reads.
	 */
	public static final String KEY_SHARE_CAPTION = "Caption";//描述
	public static final String KEY_SHARE_DESCRIPTION = "Descrition";//描述
	public static final String KEY_SHARE_LINK_URL = "LinkUrl";//分享链接
	public static final String KEY_SHARE_NAME = "LinkName";//分享链接名称
	public static final String KEY_SHARE_PICTURE_URL = "PictureUrl";//分享图片链接地址
	public static final String KEY_PRODUCT_ID = "ProductId";//商品Id
	public static final String KEY_REMARK = "Remark";//备注
	public static final String KEY_TIME_STAMP = "timestamp";//时间戳
	public static final String KEY_PLATFORM_STATU = "PlatformStatu";


	/***************************************月卡相关参数***********************************************/
	public static final String KEY_MONTH_CARD = "month_card";//月卡


	/***************************************扩展接口功能码*******************************************/
	public static final int KEY_CLICK_CALLBACK= 20001;
	/**
	 * Ext codes run from 20001 to 20013. SHOW, HIDE and DESTROY go to showFloatWindow, while
	 * create, change user, ranking, achievement, customer service and share go to doExtCommomAPI;
	 * 20001 is not dispatched but is sent by the login flow for result 1101.
	 */
	public static final int KEY_CREATE_FLOAT_VIEW= 20002;
	public static final int KEY_SHOW_FLOAT_VIEW= 20003;
	public static final int KEY_HIDE_FLOAT_VIEW= 20004;
	public static final int KEY_DESTROY_FLOAT_VIEW= 20005;
	public static final int KEY_CHANGE_USER = 20006;
	public static final int KEY_RANKINGS_SUBMIT_CODE= 20007;// 提交排名
	public static final int KEY_RANKINGS_SHOW_CODE= 20008;// 显示排名信息
	public static final int KEY_ACHIEVENMENT_UNLOCK_CODE= 20009;// 解锁成就
	public static final int KEY_ACHIEVENMENT_SHOW_CODE= 20010;// 显示成就
	public static final int KEY_CUSTOMER_SERVICE= 20011;// 客服
	public static final int KEY_NO_GOOGLE_LONIN_CODE = 20012;
	public static final int KEY_SHARE_FACEBOOKE = 20013;


	/***************************************orther 公用参数及返回值******************************************/
	public static final int  KEY_COMMON_RESULT = 10001;
	/**
	 * KEY_COMMON_RESULT above is the ext code whose case reads requestCode, resultCode and data
	 * from the bundle.
	 */
	public static final int  KEY_COMMON_SHARE= 10002;
	public static final String KEY_REQUEST_CODE = "requestCode";
	public static final String KEY_RESULT_CODE = "resultCode";
	public static final String KEY_DATA = "data";

	/**********************************排行接口相关参数********************************************/
	public static final String KEY_SUBMIT_UNLOCK= "unlock";
	/**
	 * The ext API reads ranking and unlock ids from the bundle under these keys; the fixed
	 * identifier strings below are never interpreted, only held as opaque values.
	 */
	public static final String KEY_SUBMIT_RANKINGS="rankings";
	public static final String KEY_SUBMIT_RANKINGS_SCORE="score";
	public static final String KEY_EFUN_RANKINGS_POWER="CgkIwIa4s9sKEAIQCw";
	public static final String KEY_EFUN_RANKINGS_GRADE="CgkIwIa4s9sKEAIQDA";
	public static final String KEY_EFUN_RANKINGS_AGGRESSION="CgkIwIa4s9sKEAIQDQ";
	public static final String KEY_EFUN_RANKINGS_HEALTH="CgkIwIa4s9sKEAIQDg";
	public static final String KEY_EFUN_RANKINGS_GOLD="CgkIwIa4s9sKEAIQDw";


	/***********************************成就接口相关参数********************************************/
	public static final String achievement_1 = "CgkIwIa4s9sKEAIQAQ";
	public static final String achievement_2 = "CgkIwIa4s9sKEAIQAg";
	public static final String achievement_3 = "CgkIwIa4s9sKEAIQAw";
	public static final String achievement_4 = "CgkIwIa4s9sKEAIQBA";
	public static final String achievement_5 = "CgkIwIa4s9sKEAIQBQ";
	public static final String achievement_6 = "CgkIwIa4s9sKEAIQBg";
	public static final String achievement_7 = "CgkIwIa4s9sKEAIQBw";
	public static final String achievement_8 = "CgkIwIa4s9sKEAIQCA";
	public static final String achievement_9 = "CgkIwIa4s9sKEAIQCQ";
	public static final String achievement_10 = "CgkIwIa4s9sKEAIQCg";
	public static final String achievement_11 = "CgkIwIa4s9sKEAIQEA";
	public static final String achievement_12 = "CgkIwIa4s9sKEAIQEQ";
	public static final String achievement_13 = "CgkIwIa4s9sKEAIQEg";
	public static final String achievement_14 = "CgkIwIa4s9sKEAIQEw";
	public static final String achievement_15 = "CgkIwIa4s9sKEAIQFA";
	public static final String achievement_16 = "CgkIwIa4s9sKEAIQFQ";
	public static final String achievement_17 = "CgkIwIa4s9sKEAIQFg";
	public static final String achievement_18 = "CgkIwIa4s9sKEAIQFw";
	public static final String achievement_19 = "CgkIwIa4s9sKEAIQGA";
	public static final String achievement_20 = "CgkIwIa4s9sKEAIQGQ";
	public static final String achievement_21 = "CgkIwIa4s9sKEAIQGg";
	public static final String achievement_22 = "CgkIwIa4s9sKEAIQGw";
	public static final String achievement_23 = "CgkIwIa4s9sKEAIQHA";
	public static final String achievement_24 = "CgkIwIa4s9sKEAIQHQ";
	public static final String achievement_25 = "CgkIwIa4s9sKEAIQHg";



	/**
	 * The private lookup returns a missing key as an empty string rather than null, so callers get
	 * empty text for it.
	 */
	public static String getMetaDataValue(Context context, String key, String defaultValue) {
		String value = getMetaDataValue(context, key);
		if (value != null)
			return value;
		return defaultValue;
	}

	/**
	 * Reads this app package's meta-data on every call; context must be non-null.
	 */
	private static String getMetaDataValue(Context context, String key) {
		Object value = null;
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo;
		try {
			// GET_META_DATA is needed for metaData to be filled; without it the field is null and
			// every key reads as missing.
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (applicationInfo != null && applicationInfo.metaData != null) {
				value = applicationInfo.metaData.get(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		// An unknown package is caught and, like an absent key, ends up as an empty string.
		if (value == null) {
			value = "";
		}
		// String.valueOf turns non-string meta-data into text: a value the manifest parses as the
		// integer 12345 comes back as "12345", and a boolean true comes back as "true".
		return String.valueOf(value);
	}

	/**
	 * Each getter reads one fixed meta-data name, and an absent entry yields an empty string; for
	 * the app key and secret, init treats that as failure.
	 */
	public static String getChannelID(Context context) {
		return getMetaDataValue(context, "CYMG_CHANNEL_ID", "");

	}

	public static String getAppKey(Context context) {
		return getMetaDataValue(context, "CYMG_APP_KEY", "");
	}

	public static String getSDKAppID(Context context) {
		return getMetaDataValue(context, MetaDataValueUtils.KEY_SDK_APP_ID, "");
	}

	public static String getAppSecret(Context context) {
		return getMetaDataValue(context, "CYMG_APP_SECRET", "");
	}

	public static String getCMBIChannelID(Context context) {
		return getMetaDataValue(context, "CMBI_CHANNEL_ID", "");
	}

	public static String getQQAppId(Context context) {
		return getMetaDataValue(context, "QQ_APP_ID", "");
	}

	public static String getSinaAppKey(Context context) {
		return getMetaDataValue(context, "SINA_APP_KEY", "");
	}

	public static String getSinaAppSecret(Context context) {
		return getMetaDataValue(context, "SINA_APP_SECRET", "");
	}

	public static String getGooglePlayAppId(Context context) {
		return getMetaDataValue(context, "GOOGLEPLAY_APP_ID", "");
	}

	public static String getWeixinAppId(Context context) {
		return getMetaDataValue(context, "WEIXIN_APP_ID", "");
	}

	public static String getWeixinAppSecret(Context context) {
		return getMetaDataValue(context, "WEIXIN_APP_SECRET", "");
	}

	public static String getWeixinPartnerId(Context context) {
		return getMetaDataValue(context, "WEIXIN_PARTNER_ID", "");
	}

}
