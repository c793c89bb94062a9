/*
 * Drives the login screen end to end under Robolectric, with the AccountFixture rule supplying the
 * stub server, the game activity and the list of callback results. Each test asks the platform to
 * log in, takes the intent recorded on the game activity, builds the login activity from that
 * intent and types into its fields. Outcomes are checked in three places: the 300 result in the
 * fixture, toasts and screen state, and what the server received or what was stored. The history
 * test seeds LocalAccSPUtil before the screen opens, so the popup has two entries to show.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixraro.mgp.sdk.mbi.account.AccountFixture;
import com.ixraro.mgp.sdk.mbi.account.utils.LocalAccSPUtil;
import com.ixraro.mgp.sdk.mbi.config.HttpContants;
import com.ixraro.mgp.sdk.mbi.entity.HisAccBean;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatform;
import com.ixraro.mgp.sdk.mbi.utils.DesUtil;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.utils.UserInfoSPUtil;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountRoutes;
import stubserver.StubServer;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class CYMGLoginTest {

	@Rule
	public final AccountFixture f = new AccountFixture();

	private ActivityController<CYMGLoginActivity> loginRun;
	private CYMGLoginActivity login;

	@Before
	public void setUp() throws Exception {
		// JUnit runs the @Rule's before() ahead of @Before methods, so the stub server is already
		// up when player01 is registered; the password secret1 is given to the server in
		// DesUtil-encrypted form.
		AccountRoutes.register("player01", new DesUtil().encrypt("secret1"));
	}

	/**
	 * Robolectric does not start the activity that login asks for; it records the intent on the
	 * game activity's shadow, and that intent is used to build the login screen. The looper is
	 * idled so posted UI work has run before any view is touched.
	 */
	private void openLoginScreen() {
		CYMGPlatform.getInstance().login(f.game, false);
		Intent intent = shadowOf(f.game).getNextStartedActivity();
		loginRun = Robolectric.buildActivity(CYMGLoginActivity.class, intent).setup();
		login = loginRun.get();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The click runs the screen's local checks at once, so a toast from them can be read straight
	 * after, while a reply from the server arrives later and needs Wait.
	 */
	private void enter(String account, String password) {
		AccountFixture.<EditText> view(login, "login_et_account").setText(account);
		AccountFixture.<EditText> view(login, "login_et_password").setText(password);
		AccountFixture.view(login, "login_btn_login").performClick();
	}

	/**
	 * Resolves a resource name to its id through ResourcesUtil and then to the text, so assertions
	 * compare against exactly what the app shows.
	 */
	private String string(String name) {
		return login.getString(ResourcesUtil.getString(name));
	}

	@Test
	public void accountAndPasswordLoginReports300AndSavesTheAccount() {
		openLoginScreen();
		// The account is typed as Player01 but expected back as player01 in UserInfoSPUtil and in
		// the history, so this test pins the lower-casing of the account.
		enter("Player01", "secret1");

		// await blocks for up to 10 seconds until a callback with state_code 300 arrives, then its
		// opcode is compared.
		assertEquals("10001", f.await(300).optString("opcode"));
		assertTrue(login.isFinishing());
		assertEquals("player01", UserInfoSPUtil.getUsername(login));
		LocalAccSPUtil history = LocalAccSPUtil.getInstance();
		// initSp is called again so the list is read from storage; index 0 is the newest entry.
		history.initSp(login);
		assertEquals("player01", history.getAll().get(0).getmAcc());
	}

	@Test
	public void localChecksSendNothingAndARefusedPasswordShowsTheServerMessage() {
		openLoginScreen();
		// The three inputs here fail locally in turn: an empty account, the three-character
		// password abc, and a password containing a space, each with its own toast.
		enter("", "secret1");
		assertEquals(string("mgp_login_toast_account_error"), ShadowToast.getTextOfLatestToast());
		enter("player01", "abc");
		assertEquals(string("mgp_regist_password_error"), ShadowToast.getTextOfLatestToast());
		enter("player01", "se cret");
		assertEquals(string("mgp_regist_password_not_valide"), ShadowToast.getTextOfLatestToast());
		// No request reached the login endpoint, which proves all three checks stopped the flow
		// before sending.
		assertTrue(f.server.requestsTo(HttpContants.USER_LOGIN).isEmpty());

		// A well-formed but wrong password does reach the server; the refusal text from the server
		// becomes the toast, the password field is emptied, the screen stays open and no 300 is
		// reported.
		enter("player01", "wrong1");
		Wait.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals("", AccountFixture.<EditText> view(login, "login_et_password").getText().toString());
		assertFalse(login.isFinishing());
		assertNull(f.find(300));
	}

	/** An unreadable reply offers the retry dialog; a retry's failure after the screen closed is dropped. */
	@Test
	public void anUnreadableLoginReplyOffersRetryAndAFailureAfterTheScreenClosedIsDropped() throws Exception {
		// The latch keeps the second login request waiting on the server side, so the screen can
		// be destroyed while that request is still open.
		CountDownLatch hold = new CountDownLatch(1);
		// Every login gets status 200 with the body busy, which is not JSON. Only the second and
		// later requests wait, for up to 10 seconds; the first is answered at once.
		f.server.route(HttpContants.USER_LOGIN, request -> {
			// The request being handled is already counted here, which is why the wait at the
			// retry below can see a size of 2 while that request is held.
			if (f.server.requestsTo(HttpContants.USER_LOGIN).size() > 1) {
				hold.await(10, TimeUnit.SECONDS);
			}
			return StubServer.Reply.status(200, "busy");
		});
		UserInfoSPUtil.setType(f.game, "c");
		openLoginScreen();
		enter("player01", "secret1");
		// The retry dialog appears only after the unreadable reply comes back, so the test waits
		// for the latest alert dialog to carry the network-error hint.
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& string("mgp_net_error_hint").equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 10000);
		AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();

		// The positive button sends the login again; this second request is the one the route
		// holds.
		retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Wait.until(() -> f.server.requestsTo(HttpContants.USER_LOGIN).size() == 2, 10000);
		// The login screen is destroyed while its retry is still waiting; releasing the latch only
		// afterwards makes the reply land on a closed screen.
		loginRun.pause().stop().destroy();
		hold.countDown();
		// Two onSuccess log lines, one for each request, show the second reply has been handled,
		// so the check for no 300 result comes after that handling is done.
		Wait.until(() -> ShadowLog.getLogsForTag("CYMG").stream().filter(l -> l.msg.equals("userLoginRequest-----onSuccess")).count() == 2, 10000);
		assertNull(f.find(300));
	}

	@Test
	public void historyPopupPicksAndDeletesAccounts() {
		LocalAccSPUtil store = LocalAccSPUtil.getInstance();
		store.initSp(RuntimeEnvironment.getApplication());
		// older01 is stored first and newer01 second, so newer01 is at index 0 and older01 at
		// index 1.
		for (String acc : new String[] { "older01", "newer01" }) {
			HisAccBean bean = new HisAccBean();
			bean.setmAcc(acc);
			store.login(bean);
		}
		openLoginScreen();
		EditText account = AccountFixture.view(login, "login_et_account");
		long now = SystemClock.uptimeMillis();
		// The tap lands 2 px inside the right padding, at mid-height; the field answers a tap
		// there by showing the history popup. A DOWN followed by an UP at the same time makes one
		// tap.
		float x = account.getWidth() - account.getPaddingRight() - 2;
		account.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, account.getHeight() / 2f, 0));
		account.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, account.getHeight() / 2f, 0));

		// The popup is not part of the activity's view tree; Robolectric keeps the most recent
		// popup window on the application's shadow.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = AccountFixture.view(popup.getContentView(), "mgp_login_his_lv");
		ListAdapter adapter = list.getAdapter();
		assertEquals(2, adapter.getCount());

		// getView builds a fresh row for position 1, which is older01; clicking the row's
		// container puts that account into the field and closes the popup.
		View older = adapter.getView(1, null, list);
		AccountFixture.view(older, "mgp_login_his_list_item_ll").performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("older01", account.getText().toString());
		assertFalse(popup.isShowing());

		// The delete icon on row 0 removes newer01; the adapter shrinks at once, and reading the
		// store again shows the removal was saved.
		AccountFixture.view(adapter.getView(0, null, list), "mgp_login_his_del_iv").performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, adapter.getCount());
		store.initSp(login);
		List<HisAccBean> stored = store.getAll();
		assertEquals(1, stored.size());
		assertEquals("older01", stored.get(0).getmAcc());
	}
}
