/*
 * Builds request signatures as the MD5 hex of the payload, an "&", and the app secret read from
 * metadata. For example, payload "a=1" with secret S hashes "a=1&S".
 */
package com.ixraro.mgp.sdk.mbi.utils;

import android.content.Context;

import java.security.MessageDigest;

public class SignUtils {

	/**
	 * 网关签名: MD5(请求内容 + "&" + CYMG_APP_SECRET)
	 */
	public static String createGatewaySign(Context context, String payload) throws Exception {
		return stringToMD5(payload + "&" + MetaDataValueUtils.getAppSecret(context));
	}

	/**
	 * 32位小写十六进制MD5, 出错时返回null
	 */
	public static String stringToMD5(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : hash) {
				// Masking turns a byte of -1 into 255, giving "ff", and %02x pads 10 to "0a", so
				// the result is always 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
