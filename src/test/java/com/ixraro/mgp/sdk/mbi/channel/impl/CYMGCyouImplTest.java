/*
 * Exercises the Cyou channel through the CYMGPlatform calls a game makes: init, auto-login,
 * account switch, logout, float window, customer service and payment. Results reach the
 * AccountFixture callback and are looked up by state code: 400 after init, 300 after login and 200
 * after logout. Activities the platform starts are read from the game activity's shadow, and the
 * payment screen is built from its intent. The auto-login tests hold the lock of
 * ShadowPausedSystemClock while inspecting the dialog and release it to let the countdown finish.
 */
package com.ixraro.mgp.sdk.mbi.channel.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.account.AccountFixture;
import com.ixraro.mgp.sdk.mbi.account.ui.CYMGLoginActivity;
import com.ixraro.mgp.sdk.mbi.account.widget.MGPAutoLoginDialog;
import com.ixraro.mgp.sdk.mbi.cts.ui.CYMGCustomerServiceActivity;
import com.ixraro.mgp.sdk.mbi.floatwindow.CYMGFloatWindowManager;
import com.ixraro.mgp.sdk.mbi.pay.ui.CYMGPaymentActivity;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatform;
import com.ixraro.mgp.sdk.mbi.utils.UserInfoSPUtil;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedSystemClock;

import stubserver.PayRoutes;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class CYMGCyouImplTest {

	@Rule
	public final AccountFixture f = new AccountFixture();

	private void storeUser() {
		// Stores a logged-in user, so that auto-login has an account to show and logout has values
		// to clear.
		UserInfoSPUtil.setUid(f.game, "10000001");
		UserInfoSPUtil.setToken(f.game, "tok");
		UserInfoSPUtil.setType(f.game, "c");
		UserInfoSPUtil.setUsername(f.game, "player01");
	}

	@Test
	public void initSelectsTheCyouChannelAndReports400() {
		// Init already ran in the fixture's before(), so the 400 result may be present before
		// await is even called.
		assertNotNull(f.await(400));
		assertEquals(CYMGCyouImpl.VERSION, CYMGPlatform.getInstance().getSDKVersion());
	}

	/**
	 * Robolectric's clock makes the dialog's 4-second sleep instant; holding the clock's lock keeps
	 * that thread inside its sleep, i.e. within the countdown.
	 */
	private Dialog showAutoLoginDialog() {
		storeUser();
		// With true and a stored user, login shows MGPAutoLoginDialog instead of starting an
		// activity.
		CYMGPlatform.getInstance().login(f.game, true);
		ShadowLooper.idleMainLooper();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MGPAutoLoginDialog);
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void autoLoginReports300WithValidateInfoAfterTheCountdown() throws Exception {
		Dialog dialog;
		synchronized (ShadowPausedSystemClock.class) {
			dialog = showAutoLoginDialog();
			assertEquals("player01", ((TextView) AccountFixture.view(dialog.getWindow().getDecorView(), "mgp_auto_login_acc_tv")).getText().toString());
			// Inside the lock the countdown cannot finish, so no 300 result can exist yet.
			assertNull(f.find(300));
		}

		// Leaving the synchronized block frees the countdown thread, and the 300 result follows.
		JSONObject result = f.await(300);
		assertEquals("4001", result.getString("channel_id"));
		assertEquals("10001", result.getString("opcode"));
		// data is a JSON string nested in the result; its validateInfo must not be empty.
		assertFalse(new JSONObject(result.getString("data")).getString("validateInfo").isEmpty());
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(f.game).getNextStartedActivity());
		TextView dots = AccountFixture.view(dialog.getWindow().getDecorView(), "mgp_auto_login_isloging_ellipsis_tv");
		// The ellipsis is cleared and 700 ms of real time is allowed to pass; a timer still
		// running would write the dots back when the looper is idled.
		dots.setText("");
		Thread.sleep(700);
		ShadowLooper.idleMainLooper();
		assertEquals("the ellipsis timer stopped with the dialog", "", dots.getText().toString());
	}

	@Test
	public void switchAccountOpensTheLoginScreenInsteadOfLoggingIn() throws Exception {
		synchronized (ShadowPausedSystemClock.class) {
			Dialog dialog = showAutoLoginDialog();
			AccountFixture.view(dialog.getWindow().getDecorView(), "mgp_auto_login_switch_acc_tv").performClick();
			ShadowLooper.idleMainLooper();

			// Switching account closes the dialog and starts the login screen.
			Intent started = shadowOf(f.game).getNextStartedActivity();
			assertEquals(CYMGLoginActivity.class.getName(), started.getComponent().getClassName());
			assertFalse(dialog.isShowing());
		}
		// The lock is released and time is allowed to pass, so the dialog's thread wakes from its
		// sleep; even so, no 300 result may follow a switch.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertNull(f.find(300));
	}

	@Test
	public void logoutClearsTheStoredUserAndReports200() {
		storeUser();
		CYMGPlatform.getInstance().logout(f.game, new Bundle());

		assertNotNull(f.await(200));
		// Logout leaves empty strings, not the old values, for uid, token and type.
		assertEquals("", UserInfoSPUtil.getUid(f.game));
		assertEquals("", UserInfoSPUtil.getToken(f.game));
		assertEquals("", UserInfoSPUtil.getType(f.game));
	}

	/**
	 * Fills the seven customer-service keys, each with its own name plus -1, for example roleId
	 * with roleId-1, so any extra can be traced back to its key.
	 */
	private static Bundle ctsBundle() {
		Bundle b = new Bundle();
		for (String key : new String[] { "uid", "serverName", "serverId", "roleName", "roleId", "roleGrade", "vipGrade" }) {
			b.putString(key, key + "-1");
		}
		return b;
	}

	@Test
	public void floatWindowIsShownAndHiddenThroughThePlatformAndItsButtonOpensCustomerService() {
		Bundle show = ctsBundle();
		show.putBoolean("show_float_window", true);
		CYMGPlatform.getInstance().floatWindow(f.game, show);
		ShadowLooper.idleMainLooper();
		CYMGFloatWindowManager manager = CYMGFloatWindowManager.getInstance();
		assertTrue(manager.isInit);
		assertTrue(manager.isShowButton);

		View button = null;
		// The float button is not in the game's view tree, so every window view known to
		// WindowManagerGlobal is searched, keeping the last match.
		for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (AccountFixture.view(window, "cymg_float_window_button_rootLayout") != null) {
				button = AccountFixture.view(window, "cymg_float_window_button_rootLayout");
			}
		}
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		Intent started = shadowOf(f.game).getNextStartedActivity();
		assertEquals(CYMGCustomerServiceActivity.class.getName(), started.getComponent().getClassName());
		// The values from the bundle become extras of the customer-service intent.
		assertEquals("roleId-1", started.getStringExtra("roleId"));

		// An empty bundle has no show_float_window key, which hides the button; the same view
		// turns GONE.
		CYMGPlatform.getInstance().floatWindow(f.game, new Bundle());
		ShadowLooper.idleMainLooper();
		assertFalse(manager.isShowButton);
		assertEquals(View.GONE, button.getVisibility());
	}

	@Test
	public void customerServiceOpensWithTheBundleAndNotWhenAKeyIsMissing() {
		Bundle missing = ctsBundle();
		missing.remove("roleGrade");
		CYMGPlatform.getInstance().customerService(f.game, missing);
		// With roleGrade missing, no activity is started at all.
		assertNull(shadowOf(f.game).getNextStartedActivity());

		CYMGPlatform.getInstance().customerService(f.game, ctsBundle());
		Intent started = shadowOf(f.game).getNextStartedActivity();
		assertEquals(CYMGCustomerServiceActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("vipGrade-1", started.getStringExtra("vipGrade"));
	}

	@Test
	public void paymentWithoutPayMethodCreatesTheOrderAndTheChannelShowsThePayWays() {
		Bundle pay = new Bundle();
		// No pay-method key is given, so the payment screen first shows the choice of pay ways.
		for (String[] kv : new String[][] { { "uid", "10000001" }, { "role_id", "r1" }, { "group_id", "g1" }, { "goods_id", "1" },
				{ "goods_regist_id", "com.twmj.gem60" }, { "goods_num", "60" }, { "goods_price", "6.0" }, { "goods_name", "60钻石" },
				{ "goods_describe", "60钻石" }, { "goods_icon", "" }, { "pushInfo", "p" } }) {
			pay.putString(kv[0], kv[1]);
		}
		CYMGPlatform.getInstance().payment(f.game, pay);
		Intent intent = shadowOf(f.game).getNextStartedActivity();
		CYMGPaymentActivity payment = Robolectric.buildActivity(CYMGPaymentActivity.class, intent).setup().get();

		// The payment screen creates the order asynchronously. Once the pay-way fragment is added,
		// its arguments hold an order id that PayRoutes on the server must know, along with the
		// list of pay ways.
		Wait.until(() -> payment.getSupportFragmentManager().findFragmentByTag("PaymentWayNewFragment") != null, 10000);
		Fragment ways = payment.getSupportFragmentManager().findFragmentByTag("PaymentWayNewFragment");
		String orderId = ways.getArguments().getString("order_id");
		assertTrue(PayRoutes.orders.containsKey(orderId));
		assertNotNull(ways.getArguments().getSerializable("paymentways"));
	}
}
