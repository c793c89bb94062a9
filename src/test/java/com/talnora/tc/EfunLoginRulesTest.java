/*
 * Tests login rules through the EfunTestSupport rule, which starts the server, grants phone
 * permissions, sets the device id and records each LoginParameters result. send builds a numbered
 * SdkManager.Request and hands it straight to the page's SdkManager without touching views. The
 * other tests click views found by page tag and check toasts, server requests and whether the page
 * finishes.
 */
package com.talnora.tc;

import static com.talnora.tc.EfunTestSupport.waitFor;
import static com.talnora.tc.EfunTestSupport.waitPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.talnora.core.db.EfunDatabase;
import com.talnora.platform.login.comm.utils.Area;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;
import com.talnora.tc.control.SdkManager;
import com.talnora.tc.ui.PageContainer;
import com.talnora.tc.ui.view.LoginView;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.EfunRoutes;

@RunWith(RobolectricTestRunner.class)
public class EfunLoginRulesTest {

	@Rule
	public final EfunTestSupport sdk = new EfunTestSupport();

	/**
	 * What each value means depends on the request type; types are plain ints, so callers pass the
	 * number directly.
	 */
	private static void send(PageContainer page, int type, String... values) {
		SdkManager.Request request = new SdkManager.Request();
		request.setRequestType(type);
		request.setContentValues(values);
		page.getSdkManager().sdkRequest(page, request);
	}

	@Test
	public void accountRules() {
		// The cases bracket a 6-to-20 length: abc12 has 5 characters, the 21-character account
		// fails, a leading digit or an underscore fails, and null gives false rather than
		// throwing.
		assertTrue(EfunLoginHelper.verifyAccount("abc123", Area.HK_TW));
		assertTrue(EfunLoginHelper.verifyAccount("a1234567890123456789", Area.HK_TW));
		assertFalse(EfunLoginHelper.verifyAccount("abc12", Area.HK_TW));
		assertFalse(EfunLoginHelper.verifyAccount("a12345678901234567890", Area.HK_TW));
		assertFalse(EfunLoginHelper.verifyAccount("1abcde", Area.HK_TW));
		assertFalse(EfunLoginHelper.verifyAccount("abc_123", Area.HK_TW));
		assertFalse(EfunLoginHelper.verifyAccount(null, Area.HK_TW));
	}

	@Test
	public void bindRequestsGoToTheirThirdPlatform() throws Exception {
		PageContainer page = sdk.openLogin();
		// Request types pair by index with the thirdPlate each must post.
		int[] types = { 8, 9, 12, 14 };
		String[] plates = { "mac", "fb", "yahoo", "google" };
		for (int i = 0; i < types.length; i++) {
			send(page, types[i], "user0" + i + "x", "pw1234", "pw1234", "", "id" + i);
			// Copied into a final so the lambda can capture it; the wait counts all bind requests
			// so far, since the server keeps the earlier ones.
			final int sent = i + 1;
			waitFor(() -> sdk.server.requestsTo("/user_bind.shtml").size() == sent);
			Map<String, String> posted = sdk.server.requestsTo("/user_bind.shtml").get(i).params();
			assertEquals(plates[i], posted.get("thirdPlate"));
			// The mac bind posts the device's ANDROID_ID, which the rule set to a1b2c3d4e5f6,
			// instead of the id passed in.
			assertEquals(i == 0 ? "a1b2c3d4e5f6" : "id" + i, posted.get("thirdPlateId"));
		}
	}

	@Test
	public void deniedPhonePermissionStopsGuestLoginButNotAccountLogin() {
		EfunRoutes.current.addAccount("ivan01", "pw1234", null);
		PageContainer page = sdk.openLogin();
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		LoginView view = waitPage(page, "LOGIN");
		view.getFreeBtn().performClick();
		// 21 is the request code the page gets back for the guest button's permission prompt,
		// answered here as denied.
		page.onRequestPermissionsResult(21, new String[] { Manifest.permission.READ_PHONE_STATE },
				new int[] { PackageManager.PERMISSION_DENIED });

		// The permission request is still open, so Android answers the next one at once, denied.
		view.getInputLayoutView().setContentValues(new String[] { "ivan01", "pw1234" });
		view.getLoginBtn().performClick();
		// The account login still ends with 1000, while no third-party login request shows that
		// the guest path stopped.
		assertEquals("1000", sdk.waitResult().getCode());
		assertTrue(sdk.server.requestsTo("/user_thirdPlatLoginOrReg.shtml").isEmpty());
	}

	@Test
	public void facebookLoginWithoutBusinessIdsIsRefused() {
		PageContainer page = sdk.openLogin();
		// The empty business-ids entry in Efun.db is what makes request 3 fail.
		EfunDatabase.saveSimpleInfo(page, "Efun.db", "EFUN_APP_BUSINESS_IDS", "");
		send(page, 3, "12345");
		assertEquals("Facebook login error", ShadowToast.getTextOfLatestToast());
		assertTrue(sdk.server.requestsTo("/user_thirdPlatLoginOrReg.shtml").isEmpty());
		assertFalse(page.isFinishing());
	}

	@Test
	public void backGoesBackAPageThenLeavesWith1101() {
		PageContainer page = sdk.openLogin();
		((LoginView) waitPage(page, "LOGIN")).getSetIV().performClick();
		waitPage(page, "MANAGER");
		// The first back returns from the manager to the login page; the second leaves with 1101
		// and finishes the page.
		page.onBackPressed();
		waitPage(page, "LOGIN");
		assertFalse(page.isFinishing());
		page.onBackPressed();
		assertEquals("1101", sdk.waitResult().getCode());
		assertTrue(page.isFinishing());
	}
}
