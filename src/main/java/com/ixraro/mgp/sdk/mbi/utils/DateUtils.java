/*
 * Formats a date with the given SimpleDateFormat pattern and default locale, creating a new
 * formatter on each call.
 */
package com.ixraro.mgp.sdk.mbi.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}
}
