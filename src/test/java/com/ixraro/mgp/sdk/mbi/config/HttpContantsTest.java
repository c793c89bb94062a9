/*
 * Checks how HttpContants builds URLs. The host follows the debug flag in SettingSPUtil unless the
 * ServerAddress system property is set, in which case that address begins every URL. The property
 * is saved when the test instance is created and put back after each test, so later tests keep
 * their address.
 */
package com.ixraro.mgp.sdk.mbi.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixraro.mgp.sdk.mbi.utils.SettingSPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpContantsTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final String address = System.getProperty(ServerAddress.PROPERTY);

	@After
	public void tearDown() {
		if (address == null) {
			System.clearProperty(ServerAddress.PROPERTY);
		} else {
			System.setProperty(ServerAddress.PROPERTY, address);
		}
	}

	@Test
	public void debugFlagPicksTheHostOnEachCall() {
		// With the property cleared, the flag decides. Reading it on each call is what lets two
		// calls around setDebug give different URLs, the release one over https.
		System.clearProperty(ServerAddress.PROPERTY);
		SettingSPUtil.setDebug(context, false);
		String release = HttpContants.getGatewayURL(context, HttpContants.USER_LOGIN);
		SettingSPUtil.setDebug(context, true);
		String debug = HttpContants.getGatewayURL(context, HttpContants.USER_LOGIN);

		assertNotEquals(release, debug);
		assertTrue(release.startsWith("https://") && release.endsWith(HttpContants.USER_LOGIN));
		assertTrue(debug.endsWith(HttpContants.USER_LOGIN));
	}

	@Test
	public void addressSettingReplacesTheHostOfEveryBuiltUrl() {
		// Even with debug on, the property wins: gateway and pay URLs become the address plus the
		// path, and callback URLs begin with the address and a slash.
		System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:9");
		SettingSPUtil.setDebug(context, true);

		assertEquals("http://127.0.0.1:9" + HttpContants.GOODSLIST, HttpContants.getGatewayURL(context, HttpContants.GOODSLIST));
		assertEquals("http://127.0.0.1:9" + HttpContants.TENPAY, HttpContants.getOtherPayURL(context, HttpContants.TENPAY));
		assertTrue(HttpContants.getTenpayCallBackUrl(context).startsWith("http://127.0.0.1:9/"));
		assertTrue(HttpContants.getWeixinPayAppUrl(context).startsWith("http://127.0.0.1:9/"));
	}
}
