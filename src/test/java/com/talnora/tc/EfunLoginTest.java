/*
 * Drives the login pages through their views end to end. Each test opens a PageContainer through
 * EfunTestSupport.openLogin, waits for pages by fragment tag, clicks their buttons, and reads
 * toasts, saved account info and the LoginParameters the listener received. EfunRoutes.current
 * sets up server state such as accounts and login ways before the page opens.
 */
package com.talnora.tc;

import static com.talnora.tc.EfunTestSupport.waitFor;
import static com.talnora.tc.EfunTestSupport.waitPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.tc.ui.PageContainer;
import com.talnora.tc.ui.view.AccountManagerView;
import com.talnora.tc.ui.view.ClauseView;
import com.talnora.tc.ui.view.LoginView;
import com.talnora.tc.ui.view.RegisterView;
import com.talnora.tc.ui.view.ResetPasswordView;
import com.talnora.tc.ui.view.RetrievePasswordView;
import com.talnora.tc.util.res.drawable.EfunUiHelper;
import com.zenlanor.mrd.twmj.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.EfunRoutes;

@RunWith(RobolectricTestRunner.class)
public class EfunLoginTest {

	@Rule
	public final EfunTestSupport sdk = new EfunTestSupport();

	private LoginView loginView(PageContainer page) {
		return waitPage(page, "LOGIN");
	}

	/**
	 * Waits for the newest result, checks that it has a user id, a non-empty sign and a positive
	 * timestamp, then waits for the page to close itself.
	 */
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
		// Set before openLogin because the page is built from the login ways fetched as it opens;
		// without fb the Facebook button is never created, so its getter returns null.
		EfunRoutes.current.loginWays = "mac,yahoo";
		LoginView view = loginView(sdk.openLogin());
		assertNotNull(view.getFreeBtn());
		assertNotNull(view.getYahooBtn());
		assertEquals(null, view.getFacebookBtn());
		assertEquals(1, sdk.server.requestsTo("/game_loginWays.shtml").size());
	}

	@Test
	public void registerChecksTheFormThenLogsIn() {
		PageContainer page = sdk.openLogin();
		loginView(page).getRegisterIV().performClick();
		RegisterView view = waitPage(page, "REGISTER");
		// Agree opens the clause page, whose sure button returns to REGISTER, so the register view
		// is fetched again afterwards.
		view.getAgreeIV().performClick();
		ClauseView clause = waitPage(page, "CLAUSE");
		assertEquals(page.getString(R.string.efun_protocol), clause.getClauseContentView().getText().toString());
		clause.getSureBtn().performClick();
		view = waitPage(page, "REGISTER");
		// An account starting with a digit fails the format check before the passwords are
		// compared.
		view.getInputLayoutView().setContentValues(new String[] { "9lives", "pw1234", "pw1234", "" });
		view.getRegisterBtn().performClick();
		assertEquals(page.getString(R.string.toast_login_format_error), ShadowToast.getTextOfLatestToast());
		// The account is valid but the confirmation differs.
		view.getInputLayoutView().setContentValues(new String[] { "erin01", "pw1234", "pw9999", "" });
		view.getRegisterBtn().performClick();
		assertEquals(page.getString(R.string.toast_frond_behind_password_different), ShadowToast.getTextOfLatestToast());
		// Everything is valid except the unticked clause box; none of the three attempts reaches
		// the server.
		view.getInputLayoutView().setContentValues(new String[] { "erin01", "pw1234", "pw1234", "erin@example.com" });
		view.getRegisterBtn().performClick();
		assertEquals(page.getString(R.string.toast_empty_clause), ShadowToast.getTextOfLatestToast());
		assertTrue(sdk.server.requestsTo("/user_register.shtml").isEmpty());

		// Ticking the box clears the last gate: the register logs in with 1000 and remembers
		// erin01 as the account.
		view.getCheckCB().performClick();
		view.getRegisterBtn().performClick();
		assertLoggedIn(page, "1000");
		assertEquals("erin01", EfunUiHelper.getAccountInfo(page)[0]);
	}

	@Test
	public void retrievePassword() {
		EfunRoutes.current.addAccount("frank01", "pw1234", "frank@example.com");
		PageContainer page = sdk.openLogin();
		loginView(page).getRetriveIV().performClick();
		RetrievePasswordView view = waitPage(page, "FORGET_PASSWORD");
		view.getInputLayoutView().setContentValues(new String[] { "frank01", "other@example.com" });
		view.getRetrieveBtn().performClick();
		// The toast comes from the server's reply, so the test polls instead of asserting at once.
		waitFor(() -> "The email is not the account's".equals(ShadowToast.getTextOfLatestToast()));

		view.getInputLayoutView().setContentValues(new String[] { "frank01", "frank@example.com" });
		view.getRetrieveBtn().performClick();
		waitFor(() -> "The password was sent to frank@example.com".equals(ShadowToast.getTextOfLatestToast()));
		// A successful retrieve returns to LOGIN without finishing, remembers the account and
		// reports no login result.
		waitPage(page, "LOGIN");
		assertFalse(page.isFinishing());
		assertEquals("frank01", EfunUiHelper.getAccountInfo(page)[0]);
		assertTrue(sdk.results.isEmpty());
	}

	@Test
	public void changePasswordFromTheAccountManager() {
		EfunRoutes.current.addAccount("gina01", "old123", null);
		PageContainer page = sdk.openLogin();
		loginView(page).getSetIV().performClick();
		((AccountManagerView) waitPage(page, "MANAGER")).getResetPasswordBtn().performClick();
		ResetPasswordView view = waitPage(page, "RESET_PASSWORD");
		// Account, old password, new password and confirmation; on success the page returns to
		// MANAGER holding the new password.
		view.getInputLayoutView().setContentValues(new String[] { "gina01", "old123", "new456", "new456" });
		view.getResetPasswordBtn().performClick();
		waitPage(page, "MANAGER");
		assertEquals("new456", EfunUiHelper.getAccountInfo(page)[1]);

		// Back from MANAGER leads to LOGIN, where the new password must log in.
		page.onBackPressed();
		LoginView login = loginView(page);
		login.getInputLayoutView().setContentValues(new String[] { "gina01", "new456" });
		login.getLoginBtn().performClick();
		assertLoggedIn(page, "1000");
	}

	@Test
	public void bindGuestAccountThenLogInWithIt() {
		PageContainer page = sdk.openLogin();
		loginView(page).getFreeBtn().performClick();
		// The guest's id is kept for the final comparison, and results is cleared so that
		// assertLoggedIn and results.get(0) see only the next login.
		long guest = sdk.waitResult().getUserId();
		sdk.results.clear();

		// A second openLogin starts a new PageContainer from the same host.
		page = sdk.openLogin();
		loginView(page).getSetIV().performClick();
		((AccountManagerView) waitPage(page, "MANAGER")).getFreeBindBtn().performClick();
		RegisterView bind = waitPage(page, "BIND_MAC");
		bind.getInputLayoutView().setContentValues(new String[] { "henry01", "pw1234", "pw1234", "" });
		bind.getRegisterBtn().performClick();
		waitPage(page, "MANAGER");
		assertEquals("Bound to henry01", ShadowToast.getTextOfLatestToast());

		page.onBackPressed();
		LoginView login = loginView(page);
		// The login page comes back prefilled with the bound account.
		assertEquals("henry01", login.getInputLayoutView().getContentValues()[0]);
		login.getLoginBtn().performClick();
		assertLoggedIn(page, "1000");
		// Logging in with the bound account yields the guest's user id, so binding kept the same
		// user.
		assertEquals(guest, (long) sdk.results.get(0).getUserId());
	}
}
