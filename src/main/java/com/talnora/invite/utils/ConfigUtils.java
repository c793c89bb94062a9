package com.talnora.invite.utils;

import android.content.Context;

import com.talnora.tc.util.res.drawable.EfunDynamicHelper;

public class ConfigUtils {

	/** The Facebook server the friend list goes to. */
	public static String getConfigedSubmitFriendListUrl(Context context) {
		// This is the same address as the Facebook preferred URL; there is no separate setting for
		// it.
		return EfunDynamicHelper.getEfunFbPreferredUrl(context);
	}
}
