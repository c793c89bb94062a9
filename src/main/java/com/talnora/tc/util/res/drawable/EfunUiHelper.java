/*
 * Keeps login state as string key/value pairs in the Efun.db store through EfunDatabase. Numbers
 * are written as text and parsed back. StrToLoginParameters turns a login answer's JSON into
 * LoginParameters.
 */
package com.talnora.tc.util.res.drawable;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.platform.login.comm.bean.LoginParameters;

import org.json.JSONObject;

/** The saved login state (in Efun.db) and the login server's answers. */
public class EfunUiHelper {

	private static final String DB = "Efun.db";

	private static void save(Context context, String key, String value) {
		// A null value is written as "", e.g. saveLoginSign(ctx, null) stores "".
		EfunDatabase.saveSimpleInfo(context, DB, key, value == null ? "" : value);
	}

	private static String get(Context context, String key) {
		return EfunDatabase.getSimpleString(context, DB, key);
	}

	/** 2: this device still needs an activation code; 1: activated. */
	public static int getActivationCode(Context context) {
		String code = get(context, "EFUN_ACTIVATION_CODE");
		// No saved code gives 0 and a saved "2" gives 2; saved text that is not a number throws
		// NumberFormatException.
		return TextUtils.isEmpty(code) ? 0 : Integer.parseInt(code);
	}

	public static void saveActivationCode(Context context, int code) {
		save(context, "EFUN_ACTIVATION_CODE", String.valueOf(code));
	}

	/** The answer {code, message, userId, sign, timestamp}, or null when it is no JSON object. */
	public static LoginParameters StrToLoginParameters(String response) {
		// A null or "" answer returns null at once, without logging.
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(response);
			LoginParameters params = new LoginParameters();
			// optString and optLong give "" and 0 for absent keys. Only text that is not a JSON
			// object, or a userId that is not a number, makes the parse fail.
			params.setCode(json.optString("code"));
			params.setMessage(json.optString("message"));
			params.setSign(json.optString("sign"));
			params.setTimestamp(json.optLong("timestamp"));
			// userId is set only when the key is present; otherwise the bean keeps its own
			// default.
			if (json.has("userId")) {
				params.setUserId(json.getLong("userId"));
			}
			return params;
		} catch (Exception e) {
			EfunLogUtil.logE("login answer: " + e);
			return null;
		}
	}

	/**
	 * Both are written in one call, so getAccountInfo returns the pair saved last.
	 */
	public static void saveAccountInfo(Context context, String userName, String password) {
		save(context, "EFUN_ACCOUNT", userName);
		save(context, "EFUN_PASSWORD", password);
	}

	/** {account, password} saved last ("" when none). */
	public static String[] getAccountInfo(Context context) {
		return new String[] { get(context, "EFUN_ACCOUNT"), get(context, "EFUN_PASSWORD") };
	}

	public static void saveUserName(Context context, String userName) {
		save(context, "EFUN_USER_NAME", userName);
	}

	public static void saveLoginType(Context context, String loginType) {
		save(context, "EFUN_LOGIN_TYPE", loginType);
	}

	public static String getLoginType(Context context) {
		return get(context, "EFUN_LOGIN_TYPE");
	}

	/**
	 * Kept as text, while StrToLoginParameters reads the answer's timestamp as a long, so callers
	 * must convert it.
	 */
	public static void saveLoginTimeStamp(Context context, String timestamp) {
		save(context, "EFUN_LOGIN_TIMESTAMP", timestamp);
	}

	public static String getLoginTimeStamp(Context context) {
		return get(context, "EFUN_LOGIN_TIMESTAMP");
	}

	public static void saveLoginSign(Context context, String sign) {
		save(context, "EFUN_LOGIN_SIGN", sign);
	}

	public static String getLoginSign(Context context) {
		return get(context, "EFUN_LOGIN_SIGN");
	}
}
