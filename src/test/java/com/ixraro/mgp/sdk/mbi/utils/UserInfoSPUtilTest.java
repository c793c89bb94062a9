/*
 * Checks that UserInfoSPUtil stores the uid and type it is given against the application context,
 * and reads a field never set as an empty string rather than null.
 */
package com.ixraro.mgp.sdk.mbi.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoSPUtilTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void lastLoginIsStoredAndUnsetFieldsReadAsEmpty() {
		// CYMGCallbackHelper calls getType(..).equals(..) before anyone has logged in
		assertEquals("", UserInfoSPUtil.getType(context));
		assertEquals("", UserInfoSPUtil.getUid(context));

		// Fields are set one at a time, so setting uid and type leaves the token unset.
		UserInfoSPUtil.setUid(context, "10001");
		UserInfoSPUtil.setType(context, "c");
		assertEquals("10001", UserInfoSPUtil.getUid(context));
		assertEquals("c", UserInfoSPUtil.getType(context));
		assertEquals("", UserInfoSPUtil.getToken(context));
	}
}
