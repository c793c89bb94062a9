/*
 * Each getter reads one string resource by name and passes it through EfunHttpUtil.resolveUrl; the
 * getters differ only in the name they read.
 */
package com.talnora.tc.util.res.drawable;

import android.content.Context;

import com.talnora.core.http.EfunHttpUtil;
import com.talnora.core.tools.EfunResourceUtil;

/** The SDK's server URLs, from string resources, through the address setting. */
public class EfunDynamicHelper {

	/**
	 * Every getter goes through here, so a change to how an address is resolved applies to all of
	 * them at once.
	 */
	private static String url(Context context, String name) {
		return EfunHttpUtil.resolveUrl(EfunResourceUtil.findStringByName(context, name));
	}

	public static String getEfunGamePreferredUrl(Context context) {
		return url(context, "efunGamePreferredUrl");
	}

	public static String getEfunGameSpareUrl(Context context) {
		return url(context, "efunGameSpareUrl");
	}

	public static String getEfunLoginPreferredUrl(Context context) {
		return url(context, "efunLoginPreferredUrl");
	}

	public static String getEfunLoginSpareUrl(Context context) {
		return url(context, "efunLoginSpareUrl");
	}

	public static String getEfunFbPreferredUrl(Context context) {
		return url(context, "efunFbPreferredUrl");
	}

	public static String getEfunFbSpareUrl(Context context) {
		return url(context, "efunFbSpareUrl");
	}

	public static String getNoticeUrl(Context context) {
		return url(context, "efunNoticeUrl");
	}

	public static String getEfunPlatFormQuestionPreferredUrl(Context context) {
		return url(context, "efunPlatFormQuestionPreferredUrl");
	}
}
