package com.talnora.tc;

import static com.talnora.tc.EfunTestSupport.enterAccount;
import static com.talnora.tc.EfunTestSupport.returnResult;
import static com.talnora.tc.EfunTestSupport.startedForResult;
import static com.talnora.tc.EfunTestSupport.waitFor;
import static com.talnora.tc.EfunTestSupport.waitPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.talnora.core.db.EfunDatabase;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.tc.ui.FacebookActivity;
import com.talnora.tc.ui.PageContainer;
import com.talnora.tc.ui.YahooActivity;
import com.talnora.tc.ui.view.AccountManagerView;
import com.talnora.tc.ui.view.LoginView;
import com.talnora.tc.ui.view.RegisterView;
import com.talnora.tc.ui.view.ResetPasswordView;
import com.talnora.tc.ui.view.RetrievePasswordView;
import com.talnora.tc.util.res.drawable.EfunUiHelper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.EfunRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EfunLoginTest {

	private StubServer server;
	private EfunTestSupport sdk;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		sdk = new EfunTestSupport();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private LoginView loginView(PageContainer page) {
		return waitPage(page, "LOGIN");
	}

	private void assertLoggedIn(PageContainer page, String code) {
		LoginParameters p = sdk.waitResult();
		assertEquals(code, p.getCode());
		assertNotNull(p.getUserId());
		assertFalse(p.getSign().isEmpty());
		assertTrue(p.getTimestamp() > 0);
		waitFor(page::isFinishing);
	}

	@Test
	public void loginPageShowsTheServersLoginWays() {
		EfunRoutes.current.loginWays = "mac,yahoo";
		LoginView view = loginView(sdk.openLogin());
		assertNotNull(view.getFreeBtn());
		assertNotNull(view.getYahooBtn());
		assertEquals(null, view.getFacebookBtn());
		assertEquals(1, server.requestsTo("/game_loginWays.shtml").size());
	}

	@Test
	public void accountLoginRefusesWrongPasswordThenLogsIn() {
		EfunRoutes.current.addAccount("alice01", "secret1", "alice@example.com");
		PageContainer page = sdk.openLogin();
		LoginView view = loginView(page);
		view.getInputLayoutView().setContentValues(new String[] { "alice01", "wrong" });
		view.getLoginBtn().performClick();
		waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(sdk.results.isEmpty());
		assertFalse(page.isFinishing());

		view.getInputLayoutView().setContentValues(new String[] { "alice01", "secret1" });
		view.getLoginBtn().performClick();
		assertLoggedIn(page, "1000");
		assertEquals("alice01", EfunUiHelper.getAccountInfo(page)[0]);
	}

	@Test
	public void guestLogin() throws Exception {
		PageContainer page = sdk.openLogin();
		loginView(page).getFreeBtn().performClick();
		assertLoggedIn(page, "1006");
		assertEquals("mac", server.requestsTo("/user_thirdPlatLoginOrReg.shtml").get(0).params().get("thirdPlate"));
	}

	@Test
	public void facebookLogin() {
		PageContainer page = sdk.openLogin();
		loginView(page).getFacebookBtn().performClick();
		ActivityController<FacebookActivity> fb = startedForResult(page, FacebookActivity.class);
		enterAccount("bob");
		returnResult(page, fb);
		assertLoggedIn(page, "1006");
		assertEquals("true", EfunDatabase.getSimpleString(page, "Efun.db", "IS_FACEBOOK_LOGIN"));
	}

	@Test
	public void googleLogin() throws Exception {
		PageContainer page = sdk.openLogin();
		loginView(page).getGoogleBtn().performClick();
		enterAccount("carol@gmail.example");
		assertLoggedIn(page, "1006");
		assertEquals("google", server.requestsTo("/user_thirdPlatLoginOrReg.shtml").get(0).params().get("thirdPlate"));
	}

	@Test
	public void yahooLogin() throws Exception {
		PageContainer page = sdk.openLogin();
		loginView(page).getYahooBtn().performClick();
		ActivityController<YahooActivity> yahoo = startedForResult(page, YahooActivity.class);
		ViewGroup content = yahoo.get().findViewById(android.R.id.content);
		WebView web = (WebView) ((LinearLayout) content.getChildAt(0)).getChildAt(0);
		String loginPage = shadowOf(web).getLastLoadedUrl();
		assertTrue(loginPage, loginPage.startsWith(server.url() + "/playweb/reg.php"));
		// The user signs in on the Yahoo page, which sends the browser on to the SDK's address.
		InputStream in = new URL(loginPage + "&user=dave").openStream();
		String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		String next = html.substring(html.indexOf("href='") + 6, html.indexOf("'>continue"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next);
		returnResult(page, yahoo);
		assertLoggedIn(page, "1006");
		assertEquals("yahoo", server.requestsTo("/user_thirdPlatLoginOrReg.shtml").get(0).params().get("thirdPlate"));
	}
}
