/*
 * Robolectric tests that drive the deployed channel through CYMGPlatform init, login, payment and
 * extCommonAPI, against stub server routes and fake billing. Every JSON string the game callback
 * receives is kept in game. heard runs the main looper and picks the latest string with a given
 * state_code, and waitHeard polls until one exists. Login results are checked by decrypting
 * validateInfo and reading its oid, token and timestamp.
 */
package com.ixraro.mgp.sdk.mbi;

import static com.talnora.tc.EfunTestSupport.enterAccount;
import static com.talnora.tc.EfunTestSupport.returnResult;
import static com.talnora.tc.EfunTestSupport.startedForResult;
import static com.talnora.tc.EfunTestSupport.waitFor;
import static com.talnora.tc.EfunTestSupport.waitPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.standin.GooglePlayBilling;
import com.ixraro.mgp.sdk.mbi.config.HttpContantsForeign;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatform;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatformConfiguration;
import com.talnora.core.db.EfunDatabase;
import com.talnora.tc.EfunTestSupport;
import com.talnora.tc.ui.FacebookActivity;
import com.talnora.tc.ui.PageContainer;
import com.talnora.tc.ui.YahooActivity;
import com.talnora.tc.ui.view.LoginView;
import com.talnora.tc.util.res.drawable.EfunUiHelper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.EfunRoutes;
import stubserver.PayRoutes;
import testutil.MetaData;

/** The deployed channel (CYMGEfunImpl, shipped CYMG_CHANNEL_ID) driven through CYMGPlatform as the host does. */
@RunWith(RobolectricTestRunner.class)
public class CYMGEfunImplTest {

	@Rule
	public final EfunTestSupport sdk = new EfunTestSupport();
	/**
	 * Every result string handed to the game callback, in the order it arrived.
	 */
	private final List<String> game = new ArrayList<String>();

	private void init(int channelType) {
		Bundle bundle = new Bundle();
		bundle.putInt("channelType", channelType);
		CYMGPlatform.getInstance().init(new CYMGPlatformConfiguration.Builder(sdk.host).setBundle(bundle).build(), game::add);
	}

	/** The last result the game heard with that code, or null. */
	private JSONObject heard(int code) {
		// Running the main looper first lets results posted to the main thread reach game before
		// the scan.
		shadowOf(Looper.getMainLooper()).idle();
		JSONObject found = null;
		try {
			for (String json : game) {
				JSONObject o = new JSONObject(json);
				// Later matches overwrite earlier ones, so the last result with the code wins. An
				// entry without state_code throws and becomes an AssertionError.
				if (o.getInt("state_code") == code) {
					found = o;
				}
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return found;
	}

	private JSONObject waitHeard(int code) {
		waitFor(() -> heard(code) != null);
		return heard(code);
	}

	private PageContainer login() {
		init(2);
		CYMGPlatform.getInstance().login(sdk.host, false);
		// startedLogin returns the login page container that this login call started.
		return sdk.startedLogin();
	}

	private static LoginView loginView(PageContainer page) {
		return waitPage(page, "LOGIN");
	}

	/** The game heard the code with the login's oid, token and timestamp; the page closed. */
	private void assertLoggedIn(PageContainer page, int code) throws Exception {
		JSONObject result = waitHeard(code);
		assertEquals("4005", result.getString("channel_id"));
		String validateInfo = new JSONObject(result.getString("data")).getString("validateInfo");
		Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// validateInfo is Base64 of DES/ECB output with PKCS5 padding. DESKeySpec takes its key
		// from the first 8 bytes of that 8-character literal.
		des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("cymg2sdk".getBytes("UTF-8"))));
		JSONObject login = new JSONObject(new String(des.doFinal(Base64.getDecoder().decode(validateInfo)), StandardCharsets.UTF_8));
		// oid must be all digits, such as 10000001.
		assertTrue(login.getString("oid").matches("\\d+"));
		assertFalse(login.getString("token").isEmpty());
		assertTrue(Long.parseLong(login.getString("timestamp")) > 0);
		// The login page must close once the result has been reported.
		waitFor(page::isFinishing);
	}

	private Bundle buyItem() {
		Bundle b = new Bundle();
		b.putInt("pay_method_type", 302);
		// The goods_regist_id is the product id that billing is launched for, and every value, the
		// price included, is stored as a string.
		for (String[] kv : new String[][] { { "uid", "1001" }, { "oid", "1001" }, { "role_id", "r1" }, { "group_id", "s1" },
				{ "level", "10" }, { "role_name", "Hero" }, { "pushInfo", "push" }, { "month_card", "0" }, { "goods_id", "1" },
				{ "goods_regist_id", "com.twmj.gem60" }, { "goods_num", "60" }, { "goods_price", "6.0" }, { "goods_name", "60钻石" } }) {
			b.putString(kv[0], kv[1]);
		}
		return b;
	}

	@Test
	public void initSetsTheIdentificationAndAnswers400() {
		init(2);
		waitHeard(400);
		// The identification is stored in Efun.db under EFUN_CHANNEL_TYPE.
		assertEquals("Efun_Google", EfunDatabase.getSimpleString(sdk.host, "Efun.db", "EFUN_CHANNEL_TYPE"));
	}

	@Test
	public void accountLoginRefusesWrongPasswordThenAnswers300() throws Exception {
		EfunRoutes.current.addAccount("alice01", "secret1", "alice@example.com");
		PageContainer page = login();
		LoginView view = loginView(page);
		view.getInputLayoutView().setContentValues(new String[] { "alice01", "wrong" });
		view.getLoginBtn().performClick();
		// A wrong password gives only a toast: no 300 result is reported and the page stays open,
		// so the same view can try again.
		waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(heard(300));
		assertFalse(page.isFinishing());

		view.getInputLayoutView().setContentValues(new String[] { "alice01", "secret1" });
		view.getLoginBtn().performClick();
		assertLoggedIn(page, 300);
		assertEquals("alice01", EfunUiHelper.getAccountInfo(page)[0]);
	}

	@Test
	public void guestLoginAnswers300() throws Exception {
		PageContainer page = login();
		loginView(page).getFreeBtn().performClick();
		assertLoggedIn(page, 300);
		// Guest login goes through the third-party route with thirdPlate set to mac.
		assertEquals("mac", sdk.server.requestsTo("/user_thirdPlatLoginOrReg.shtml").get(0).params().get("thirdPlate"));
	}

	@Test
	public void facebookLoginAnswers300() throws Exception {
		PageContainer page = login();
		loginView(page).getFacebookBtn().performClick();
		ActivityController<FacebookActivity> fb = startedForResult(page, FacebookActivity.class);
		enterAccount("bob");
		// returnResult delivers the Facebook activity's result to the page that started it.
		returnResult(page, fb);
		assertLoggedIn(page, 300);
		assertEquals("true", EfunDatabase.getSimpleString(page, "Efun.db", "IS_FACEBOOK_LOGIN"));
		// Exactly one third-party request is allowed, so the Facebook login is not sent twice.
		assertEquals(1, sdk.server.requestsTo("/user_thirdPlatLoginOrReg.shtml").size());
	}

	@Test
	public void googleLoginAnswers300() throws Exception {
		PageContainer page = login();
		loginView(page).getGoogleBtn().performClick();
		enterAccount("carol@gmail.example");
		assertLoggedIn(page, 300);
		assertEquals("google", sdk.server.requestsTo("/user_thirdPlatLoginOrReg.shtml").get(0).params().get("thirdPlate"));
	}

	@Test
	public void yahooLoginAnswers300() throws Exception {
		PageContainer page = login();
		loginView(page).getYahooBtn().performClick();
		ActivityController<YahooActivity> yahoo = startedForResult(page, YahooActivity.class);
		ViewGroup content = yahoo.get().findViewById(android.R.id.content);
		// The WebView is the first child of the first child of the content view; changing that
		// layout breaks this lookup.
		WebView web = (WebView) ((LinearLayout) content.getChildAt(0)).getChildAt(0);
		String loginPage = shadowOf(web).getLastLoadedUrl();
		assertTrue(loginPage, loginPage.startsWith(sdk.server.url() + "/playweb/reg.php"));
		// The user signs in on the Yahoo page, which sends the browser on to the SDK's address.
		InputStream in = new URL(loginPage + "&user=dave").openStream();
		String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		// Cuts out the link target, from 6 characters after href=' up to the quote before
		// >continue; href='A'>continue yields A.
		String next = html.substring(html.indexOf("href='") + 6, html.indexOf("'>continue"));
		// Handing the URL to shouldOverrideUrlLoading acts as the page following the link, which
		// the Yahoo activity's client catches.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next);
		returnResult(page, yahoo);
		assertLoggedIn(page, 300);
		assertEquals("yahoo", sdk.server.requestsTo("/user_thirdPlatLoginOrReg.shtml").get(0).params().get("thirdPlate"));
	}

	@Test
	public void backOnTheLoginPageAnswers20001() {
		PageContainer page = login();
		loginView(page).getBackIV().performClick();
		// Back reports 20001 and closes the page, and no 300 result is reported.
		waitHeard(20001);
		assertTrue(page.isFinishing());
		assertNull(heard(300));
	}

	@Test
	public void unpaidGooglePurchaseTellsTheGameNothing() throws Exception {
		init(2);
		CYMGPlatform.getInstance().payment(sdk.host, buyItem());
		// Billing is launched once, and each flow is recorded as product id, slash, order id,
		// using the only order in PayRoutes.
		waitFor(() -> GooglePlayBilling.flows.size() == 1);
		String order = PayRoutes.orders.keySet().iterator().next();
		assertEquals("com.twmj.gem60/" + order, GooglePlayBilling.flows.get(0));
		// Verification would start at once; give it time to show.
		for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			assertTrue(sdk.server.requestsTo(HttpContantsForeign.VERIFY_ORDER).isEmpty());
			assertNull(heard(100));
		}
	}

	@Test
	public void paidGooglePurchaseIsVerifiedThenAnswers100() throws Exception {
		// Billing is set to report payment before init, so the purchase completes, is verified, is
		// delivered and reports 100.
		GooglePlayBilling.reportPaid(true);
		init(2);
		CYMGPlatform.getInstance().payment(sdk.host, buyItem());
		JSONObject paid = waitHeard(100).getJSONObject("data");
		String order = PayRoutes.orders.keySet().iterator().next();
		assertEquals(order, paid.getString("order_id"));
		assertEquals("1001", paid.getString("uid"));
		assertEquals(PayRoutes.DELIVERED, PayRoutes.orders.get(order).status);
		assertEquals("com.twmj.gem60", sdk.server.requestsTo(HttpContantsForeign.VERIFY_ORDER).get(0).params().get("goods_register_id"));
	}

	// Rules of CYMGEfunImpl.

	@Test
	public void channelTypeSelectsTheIdentification() {
		// Each index is a channelType; slot 0 is unused because the loop starts at 1, and types 1
		// and 5 both select Efun_Efun.
		String[] expected = { null, "Efun_Efun", "Efun_Google", "EFUN_EFD_ASUS", "EFUN_EFD_FETNET", "Efun_Efun" };
		for (int type = 1; type < expected.length; type++) {
			// Each init overwrites the identification stored by the one before it.
			init(type);
			assertEquals("channelType " + type, expected[type], EfunDatabase.getSimpleString(sdk.host, "Efun.db", "EFUN_CHANNEL_TYPE"));
		}
	}

	@Test
	public void initWithoutAppKeyOrSecretAnswers401() throws Exception {
		Bundle metaData = MetaData.get();
		// With an empty app secret in the metadata, init reports 401 and no 400, and the stored
		// identification reads as empty.
		metaData.putString("CYMG_APP_SECRET", "");
		init(2);
		waitHeard(401);
		assertNull(heard(400));
		assertEquals("", EfunDatabase.getSimpleString(sdk.host, "Efun.db", "EFUN_CHANNEL_TYPE"));
	}

	@Test
	public void changeUserLogsInAgainAnswering203() throws Exception {
		init(2);
		Bundle change = new Bundle();
		// 20006 switches user: it opens the login page again, and logging in there reports 203
		// rather than 300.
		change.putInt("common_api_code", 20006);
		CYMGPlatform.getInstance().extCommonAPI(sdk.host, change);
		PageContainer page = sdk.startedLogin();
		loginView(page).getFreeBtn().performClick();
		assertLoggedIn(page, 203);
		assertNull(heard(300));
	}
}
