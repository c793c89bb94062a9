/*
 * String helpers: a null-or-empty test, and a builder that makes the protocol name in a text
 * clickable.
 */
package com.ixraro.mgp.sdk.mbi.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 协议文字: 《》中的协议名(含书名号)可点击; 没有书名号时整段可点击
	 */
	public static CharSequence getCYProtocol(String text, ClickableSpan span) {
		SpannableString result = new SpannableString(text);
		int start = text.indexOf('《');
		int end = text.lastIndexOf('》');
		// For "同意《用户协议》", 《 is at 2 and 》 at 7, so the span covers 2 to 8, book-title marks
		// included. Without both marks the whole text is used.
		if (start < 0 || end < start) {
			start = 0;
			end = text.length() - 1;
		}
		result.setSpan(span, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return result;
	}
}
