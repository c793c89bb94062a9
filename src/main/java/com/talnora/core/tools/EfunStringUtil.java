/*
 * String helpers: a blank check that treats whitespace-only text as empty, and the hex MD5 used to
 * sign server requests.
 */
package com.talnora.core.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EfunStringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** Hex MD5 of the UTF-8 bytes, in upper case when asked. */
	public static String toMd5(String s, boolean upperCase) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(s).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// A Byte formatted with %02x gives its unsigned value, so each byte yields exactly
				// two digits and the result has 32.
				sb.append(String.format(upperCase ? "%02X" : "%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
