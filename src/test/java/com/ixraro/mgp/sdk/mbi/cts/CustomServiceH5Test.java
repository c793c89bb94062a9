/*
 * Opens customer service through the base class and follows the online-service entry into its web
 * page. The page URL carries appDate, a JSON data block and a validate signature, and the test
 * recomputes that signature from the same inputs. The back key first steps back within the page
 * and closes the screen only when the page has no history left.
 */
package com.ixraro.mgp.sdk.mbi.cts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.ixraro.mgp.sdk.mbi.utils.SignUtils;
import com.ixraro.mgp.sdk.mbi.utils.UserInfoSPUtil;
import com.zenlanor.mrd.twmj.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class CustomServiceH5Test extends CustomerServiceTestBase {

	@Test
	public void onlineServiceLoadsTheSignedServicePageAndBackLeavesThePageThenTheScreen() throws Exception {
		// The token contains +, / and =, so the test proves these characters survive URL encoding
		// and come back unchanged inside data.
		UserInfoSPUtil.setToken(app, "t+k/9==");
		UserInfoSPUtil.setUsername(app, "player1");
		open();
		view(R.id.mgp_onlineserver_feedback_1_03_im_TextView).performClick();
		WebView web = view(R.id.mgp_onlineserver_H5_webview);
		ShadowWebView page = shadowOf(web);

		String url = page.getLastLoadedUrl();
		String prefix = server.url() + "/sy/accessEntrance/entry.do?appDate=";
		assertTrue(url, url.startsWith(prefix));
		Uri query = Uri.parse(url);
		// getQueryParameter decodes each value, so data parses as JSON and the token inside it
		// matches the stored token exactly.
		String appDate = query.getQueryParameter("appDate");
		JSONObject data = new JSONObject(query.getQueryParameter("data"));
		String validate = query.getQueryParameter("validate");
		assertEquals(14, appDate.length());
		assertEquals("u1", data.getString("accountId"));
		assertEquals("S1", data.getString("serverName"));
		assertEquals("r9", data.getString("roleId"));
		assertEquals("2", data.getString("vipGrade"));
		assertEquals("t+k/9==", data.getString("token"));
		// validate is the SignUtils MD5 of token, username, server name, hero, the app key,
		// appDate and the sign key string, joined in that order with no separators.
		assertEquals(SignUtils.stringToMD5("t+k/9==" + "player1" + "S1" + "hero" + "testappkey" + appDate + "YOUR_SIGN_KEY"), validate);

		// Two history entries make the page able to go back, so back calls goBack once and leaves
		// the screen open.
		page.pushEntryToHistory("http://127.0.0.1/next");
		page.pushEntryToHistory("http://127.0.0.1/next2");
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, page.getGoBackInvocations());
		assertFalse(activity.isFinishing());

		// Once canGoBack reports false, the same key finishes the activity instead.
		page.setCanGoBack(false);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
