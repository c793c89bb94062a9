/*
 * Stores the last logged-in user's uid, token, type and username as strings in one private
 * SharedPreferences file, keyed by the LoginParams constants. Each public getter or setter goes
 * through get or set, which reopen the file by name on every call. Getters return "" for a key
 * never saved.
 */
package com.ixraro.mgp.sdk.mbi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixraro.mgp.sdk.mbi.config.Contants;

/**
 * 最近一次登录的用户信息, 未保存时返回""
 */
public class UserInfoSPUtil {

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(Contants.LoginParams.SP_USER_INFO, Context.MODE_PRIVATE);
	}

	private static String get(Context context, String key) {
		return sp(context).getString(key, "");
	}

	private static void set(Context context, String key, String value) {
		// commit blocks until the value is written, so a getter called right after sees it.
		sp(context).edit().putString(key, value).commit();
	}

	public static String getUid(Context context) {
		return get(context, Contants.LoginParams.UID);
	}

	public static void setUid(Context context, String uid) {
		set(context, Contants.LoginParams.UID, uid);
	}

	public static String getToken(Context context) {
		return get(context, Contants.LoginParams.TOKEN);
	}

	public static void setToken(Context context, String token) {
		set(context, Contants.LoginParams.TOKEN, token);
	}

	public static String getType(Context context) {
		return get(context, Contants.LoginParams.TYPE);
	}

	public static void setType(Context context, String type) {
		set(context, Contants.LoginParams.TYPE, type);
	}

	public static String getUsername(Context context) {
		return get(context, Contants.LoginParams.USERNAME);
	}

	public static void setUsername(Context context, String username) {
		set(context, Contants.LoginParams.USERNAME, username);
	}
}
