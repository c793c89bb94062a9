/*
 * Covers the registration screen reached from the login screen: one-key registration with a name
 * suggested by the server, phone registration with an SMS code, and mail registration, whose form
 * the test mounts itself. Local checks are proved by toasts and an empty request list, and
 * successful flows by AccountRoutes state and the 300 result collected by AccountFixture.
 * Robolectric does not deliver activity results, so returnResultToLogin hands the registration
 * result to the login screen, after which that screen is expected to finish. Two tests hold or
 * fail the login on a latch and destroy the screen first, checking that a late failure reports
 * nothing.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.account.AccountFixture;
import com.ixraro.mgp.sdk.mbi.account.utils.LocalAccSPUtil;
import com.ixraro.mgp.sdk.mbi.config.HttpContants;
import com.ixraro.mgp.sdk.mbi.config.ServerAddress;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatform;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountRoutes;
import stubserver.StubServer;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class CYMGRegistTest {

	@Rule
	public final AccountFixture f = new AccountFixture();

	private CYMGLoginActivity login;
	private ActivityController<CYMGRegistActivity> registRun;
	private CYMGRegistActivity regist;

	/** Game → login screen → its register button → the registration screen. */
	private void openRegistration() {
		CYMGPlatform.getInstance().login(f.game, false);
		login = Robolectric.buildActivity(CYMGLoginActivity.class, shadowOf(f.game).getNextStartedActivity()).setup().get();
		// The register button starts the registration screen for a result; Robolectric records
		// that request, and the screen is built from its intent.
		AccountFixture.view(login, "login_btn_oneKeyRegister").performClick();
		ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		registRun = Robolectric.buildActivity(CYMGRegistActivity.class, started.intent).setup();
		regist = registRun.get();
		// Idling runs any work the new screen posted, so views are ready before the test reads
		// them.
		ShadowLooper.idleMainLooper();
	}

	/** Hands the registration screen's result back to the login screen, as the system would. */
	private void returnResultToLogin() {
		// The registration screen must have finished with result code 1 before its result is
		// handed on.
		assertTrue(regist.isFinishing());
		assertEquals(1, shadowOf(regist).getResultCode());
		// The 1 here is the result code. Robolectric finds the matching recorded request by its
		// intent and then calls the login screen's onActivityResult with the registration screen's
		// result intent.
		shadowOf(login).receiveResult(new Intent(login, CYMGRegistActivity.class), 1, shadowOf(regist).getResultIntent());
	}

	private static void clickLink(TextView text) {
		((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
		// Idling lets the work started by the span, such as a fragment change, complete.
		ShadowLooper.idleMainLooper();
	}

	private String string(String name) {
		return regist.getString(ResourcesUtil.getString(name));
	}

	@Test
	public void oneKeyRegistrationShowsTheServerNameThenReports300AndClosesLogin() {
		openRegistration();
		EditText account = AccountFixture.view(regist, "quick_into_account_et");
		// The name field is filled asynchronously with a name from the server, so the test waits
		// for it and then expects the name to start with cy.
		Wait.until(() -> account.length() > 0, 10000);
		String cn = account.getText().toString();
		assertTrue(cn.startsWith("cy"));

		AccountFixture.<EditText> view(regist, "quick_into_password_et").setText("pass1234");
		AccountFixture.view(regist, "quick_into_btn_know").performClick();

		// The 300 result is awaited before the server state is checked, so the registration has
		// finished by the time isRegistered is called.
		f.await(300);
		assertTrue(AccountRoutes.isRegistered(cn));
		returnResultToLogin();
		assertTrue(login.isFinishing());
		LocalAccSPUtil history = LocalAccSPUtil.getInstance();
		history.initSp(login);
		// The new account also becomes the newest history entry, at index 0.
		assertEquals(cn, history.getAll().get(0).getmAcc());
	}

	@Test
	public void oneKeyChecksRefuseBadNamesAndPasswordsWithoutSending() {
		openRegistration();
		EditText account = AccountFixture.view(regist, "quick_into_account_et");
		EditText password = AccountFixture.view(regist, "quick_into_password_et");
		View enter = AccountFixture.view(regist, "quick_into_btn_know");
		// Each row holds a name, a password and the resource name of the toast expected: a
		// four-character name, a comma, two CJK characters, a three-character password, a quote,
		// and a password the same as the name.
		String[][] cases = {
				{ "abcd", "pass1234", "mgp_regist_check_username_length" },
				{ "abc,de", "pass1234", "mgp_regist_username_not_valide" },
				{ "abc\u4e2d\u6587", "pass1234", "mgp_regist_username_not_valide2" },
				{ "player9", "abc", "mgp_regist_check_password_length" },
				{ "player9", "pa'ss1", "mgp_regist_password_not_valide" },
				{ "player9", "player9", "mgp_username_cannot_the_same_with_passwd" } };
		for (String[] c : cases) {
			account.setText(c[0]);
			password.setText(c[1]);
			enter.performClick();
			// The message carries the inputs, so a failing row can be told apart from the others.
			assertEquals(c[0] + "/" + c[1], string(c[2]), ShadowToast.getTextOfLatestToast());
		}
		// None of the six cases sent a request to the register endpoint.
		assertTrue(f.server.requestsTo(HttpContants.USER_REGISTER_AND_LOGIN_REGISTER).isEmpty());
	}

	@Test
	public void phoneRegistrationWithTheSmsCodeThenLoginReports300AndAWrongCodeIsRefused() {
		openRegistration();
		// This tab switches the screen to the phone form.
		AccountFixture.view(regist, "mgp_register_tel_tv").performClick();
		EditText phone = AccountFixture.view(regist, "mgp_regist_for_tel_acc_et");
		Button getCode = AccountFixture.view(regist, "mgp_regist_for_tel_validate_btn");
		phone.setText("13800000001");
		getCode.performClick();
		// While the countdown runs the button is disabled; the test waits for that and then reads
		// the code the stub server recorded for this number.
		Wait.until(() -> !getCode.isEnabled(), 10000);
		String code = AccountRoutes.smsSent.get("13800000001");
		// During the countdown the label starts with digits, the seconds left, followed by further
		// text.
		assertTrue(getCode.getText().toString().matches("\\d+.+"));
		// Advancing the paused main-looper clock by 61 seconds lets the countdown run out, after
		// which the button is enabled again and shows its original label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(getCode.isEnabled());
		assertEquals(string("mgp_regist_get_validate"), getCode.getText().toString());

		EditText captcha = AccountFixture.view(regist, "mgp_regist_for_tel_validate_et");
		AccountFixture.<EditText> view(regist, "mgp_regist_for_tel_pass_et").setText("pass1234");
		// A wrong code is built from the real one by adding 1, wrapping at a million and padding
		// to six digits; for example, 123456 becomes 123457 and 999999 becomes 000000.
		captcha.setText(String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
		AccountFixture.view(regist, "mgp_regist_for_tel_regist_btn").performClick();
		// The refusal comes from the server as a toast and does not register the number.
		Wait.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertFalse(AccountRoutes.isRegistered("13800000001"));

		captcha.setText(code);
		AccountFixture.view(regist, "mgp_regist_for_tel_regist_btn").performClick();
		assertEquals("10001", f.await(300).optString("opcode"));
		assertTrue(AccountRoutes.isRegistered("13800000001"));
		returnResultToLogin();
		assertTrue(login.isFinishing());
	}

	@Test
	public void aLoginFailureAfterThePhoneRegistrationClosedIsDropped() throws Exception {
		// Every login request waits on the latch and is then answered with status 500, so the
		// login that follows registration fails only after the screen has been destroyed.
		CountDownLatch hold = new CountDownLatch(1);
		f.server.route(HttpContants.USER_LOGIN, request -> {
			hold.await(10, TimeUnit.SECONDS);
			return StubServer.Reply.status(500, "");
		});
		// Seeding smsSent with 123456 lets the form be sent with that code without asking for one
		// first.
		AccountRoutes.smsSent.put("13800000002", "123456");
		openRegistration();
		AccountFixture.view(regist, "mgp_register_tel_tv").performClick();
		AccountFixture.<EditText> view(regist, "mgp_regist_for_tel_acc_et").setText("13800000002");
		AccountFixture.<EditText> view(regist, "mgp_regist_for_tel_validate_et").setText("123456");
		AccountFixture.<EditText> view(regist, "mgp_regist_for_tel_pass_et").setText("pass1234");
		AccountFixture.view(regist, "mgp_regist_for_tel_regist_btn").performClick();
		// A login request reaching the server shows that registration went through and the screen
		// moved on to logging in.
		Wait.until(() -> !f.server.requestsTo(HttpContants.USER_LOGIN).isEmpty(), 10000);

		registRun.pause().stop().destroy();
		hold.countDown();
		// The onFailure log line proves the failure was handled, and that the handling came after
		// the destroy.
		Wait.until(() -> ShadowLog.getLogsForTag("CYMG").stream().anyMatch(l -> l.msg.startsWith("userLoginRequest-----onFailure")), 10000);
		assertTrue(AccountRoutes.isRegistered("13800000002"));
		assertNull(f.find(300));
	}

	/** Nothing in the program opens the mail form; the test puts it in the registration screen. */
	private void openMailForm() {
		// Built with no intent: the mail form needs none, and the default fragment is replaced
		// next.
		regist = Robolectric.buildActivity(CYMGRegistActivity.class).setup().get();
		regist.getSupportFragmentManager().beginTransaction()
				.replace(ResourcesUtil.getId("mgp_regist_container_ll"), new CYMGRegistForMailFragment()).commit();
		// The fragment transaction is committed asynchronously; idling applies it before views are
		// looked up.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void mailRegistrationOpensTheCompletePage() {
		openMailForm();
		AccountFixture.<EditText> view(regist, "mgp_regist_for_mail_acc_et").setText("Mail.User@163.com");
		AccountFixture.<EditText> view(regist, "mgp_regist_for_mail_pas_et").setText("pass1234");
		AccountFixture.view(regist, "mgp_regist_for_mail_regist_btn").performClick();

		// The complete page is added as a fragment tagged RegistForMailComplete once the server
		// answers; the extra idle lets its views be created.
		Wait.until(() -> regist.getSupportFragmentManager().findFragmentByTag("RegistForMailComplete") != null, 10000);
		ShadowLooper.idleMainLooper();
		// The server holds the address in lower case, while the complete page's text uses the
		// address exactly as typed.
		assertTrue(AccountRoutes.isRegistered("mail.user@163.com"));
		assertEquals(regist.getString(ResourcesUtil.getString("mgp_regist_mail_complete_hint1"), "Mail.User@163.com"),
				AccountFixture.<TextView> view(regist, "mgp_regist_for_mail_complete_tv1").getText().toString());
	}

	@Test
	public void aBareAtSignInTheMailFieldIsOfferedEveryDomain() {
		openMailForm();
		AutoCompleteTextView mail = AccountFixture.view(regist, "mgp_regist_for_mail_acc_et");
		String[] domains = regist.getResources().getStringArray(ResourcesUtil.getArray("regist_email"));
		mail.setText("@");
		// Filtering in an AutoCompleteTextView happens off the main thread, so the test waits
		// until there is one suggestion for each domain in the array; each suggestion is @
		// followed by a domain.
		Wait.until(() -> mail.getAdapter().getCount() == domains.length, 10000);
		assertEquals("@" + domains[0], mail.getAdapter().getItem(0));
	}

	@Test
	public void agreementLinkOpensTheProtocolPageAndShowsTheNetErrorViewOnFailure() {
		openMailForm();
		clickLink(AccountFixture.view(regist, "mgp_regist_for_mail_protocal_tv"));

		WebView web = AccountFixture.view(regist, "cyou_protocal_wv");
		// The page loads the protocol address as resolved by ServerAddress, and the error view
		// starts hidden.
		assertEquals(ServerAddress.resolve(HttpContants.CYOU_PROTOCOL), shadowOf(web).getLastLoadedUrl());
		View error = AccountFixture.view(regist, "cyou_protocal_error_ll");
		assertEquals(View.GONE, error.getVisibility());

		// Calling the WebViewClient's onReceivedError directly stands for a failed load; the error
		// view then shows and the web view hides.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "unreachable", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals(View.GONE, web.getVisibility());
		// The mail account field is no longer in the hierarchy, so the protocol page replaced the
		// mail form rather than covering it.
		assertNull(AccountFixture.view(regist, "mgp_regist_for_mail_acc_et"));
	}
}
