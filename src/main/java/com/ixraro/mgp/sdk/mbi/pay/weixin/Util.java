/*
 * Holds an MD5 helper that hashes raw bytes into 32 lowercase hex characters, returning null if
 * the digest fails.
 */
package com.ixraro.mgp.sdk.mbi.pay.weixin;

import java.security.MessageDigest;

/**
 * 微信支付工具
 */
public class Util {

	public static class MD5 {

		/**
		 * 32位小写十六进制MD5, 出错时返回null
		 */
		public static String getMessageDigest(byte[] buffer) {
			try {
				byte[] hash = MessageDigest.getInstance("MD5").digest(buffer);
				StringBuilder hex = new StringBuilder();
				for (byte b : hash) {
					// The & 0xff mask makes the byte 0–255, so a byte of -1 prints as "ff", not as
					// a negative value.
					hex.append(String.format("%02x", b & 0xff));
				}
				return hex.toString();
			} catch (Exception e) {
				return null;
			}
		}
	}
}
