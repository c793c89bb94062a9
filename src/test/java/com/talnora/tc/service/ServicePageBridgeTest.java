/*
 * Tests the JavaScript bridge named EFUN_JS_ANDROID_SERVICE that EfunCustomerService and
 * EfunServiceDialog put on their WebView. callAt fires the page-start callback for a URL through
 * the view's WebViewClient, then calls a no-argument bridge method by reflection. gameInfo returns
 * the player's data as a JSON string, or an empty string for other origins; close ends the
 * activity or dismisses the dialog.
 */
package com.talnora.tc.service;

import static com.talnora.tc.EfunTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.talnora.tc.bean.EfunCustomerServiceBean;
import com.talnora.tc.widget.EfunServiceDialog;

import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

/**
 * The service page's bridge hands the player's data only to pages of the service's origin: the
 * activity compares scheme, host and port, the dialog only the host. close() works from any page.
 * Both open for a role without a name.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicePageBridgeTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// Started for each test; the service page's URL is built from its address, as the prefix
		// check shows.
		server = StubServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Player data shared by all tests; the last test clears its role name.
	 */
	private static EfunCustomerServiceBean bean() {
		EfunCustomerServiceBean bean = new EfunCustomerServiceBean();
		bean.setEfunUserId("10000001");
		bean.setEfunServerCode("s1");
		bean.setEfunRoleId("r1");
		bean.setEfunRoleName("Hero");
		bean.setEfunViplvl("12");
		return bean;
	}

	/** Runs the page-start callback for url, as the WebView does, then asks the bridge. */
	private static Object callAt(WebView web, String url, String method) throws Exception {
		ShadowWebView shadow = shadowOf(web);
		// The answer depends on the page started most recently, so this callback runs before every
		// bridge call.
		shadow.getWebViewClient().onPageStarted(web, url, null);
		Object bridge = shadow.getJavascriptInterface("EFUN_JS_ANDROID_SERVICE");
		// getMethod finds only public methods, here gameInfo and close, which take no parameters.
		Method m = bridge.getClass().getMethod(method);
		return m.invoke(bridge);
	}

	@Test
	public void activityGivesGameInfoOnlyToTheServiceOrigin() throws Exception {
		Intent intent = new Intent().putExtra("EfunCustomerServiceBean", bean());
		EfunCustomerService page = Robolectric.buildActivity(EfunCustomerService.class, intent).setup().get();
		WebView web = find(page.getWindow().getDecorView(), WebView.class);
		String serviceUrl = shadowOf(web).getLastLoadedUrl();
		assertTrue(serviceUrl, serviceUrl.startsWith(server.url() + "/cs_gameService.shtml?"));

		JSONObject info = new JSONObject((String) callAt(web, server.url() + "/faq.html", "gameInfo"));
		assertEquals("r1", info.getString("roleid"));
		// The same host and port over https gets nothing, so the activity checks the scheme.
		assertEquals("", callAt(web, server.url().replace("http:", "https:") + "/", "gameInfo"));
		// The regex swaps the trailing port for 1, and that fails too.
		assertEquals("", callAt(web, server.url().replaceAll(":\\d+$", ":1") + "/", "gameInfo"));
		assertEquals("", callAt(web, "http://other.example/", "gameInfo"));

		// close is honoured even from a foreign page.
		callAt(web, "http://other.example/", "close");
		assertTrue(page.isFinishing());
	}

	@Test
	public void dialogGivesGameInfoToTheServiceHostOnAnyPort() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		EfunServiceDialog dialog = new EfunServiceDialog(game, android.R.style.Theme_Dialog, bean());
		dialog.show();
		WebView web = find(dialog.getWindow().getDecorView(), WebView.class);

		// The scheme and port differ from the server's, yet the data is given, so the dialog
		// checks only the host.
		assertEquals("s1", new JSONObject((String) callAt(web, "https://127.0.0.1:1/x", "gameInfo")).getString("serverCode"));
		assertEquals("", callAt(web, "http://other.example/", "gameInfo"));

		callAt(web, "http://other.example/", "close");
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aRoleWithoutANameStillOpensTheActivityAndTheDialog() {
		EfunCustomerServiceBean bean = bean();
		bean.setEfunRoleName(null);
		Intent intent = new Intent().putExtra("EfunCustomerServiceBean", bean);
		EfunCustomerService page = Robolectric.buildActivity(EfunCustomerService.class, intent).setup().get();
		String url = shadowOf(find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
		// A null role name goes into the URL as an empty roleName value rather than failing.
		assertTrue(url, url.contains("&roleName=&"));

		EfunServiceDialog dialog = new EfunServiceDialog(page, android.R.style.Theme_Dialog, bean);
		dialog.show();
		assertTrue(dialog.isShowing());
	}
}
