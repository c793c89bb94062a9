/*
 * Tests when the login page shows its announcement and activation-code dialogs. openLogin calls
 * efunLogin with the isShow flag, builds the PageContainer from the intent the host started and
 * waits for its login-ways request. waitForAnswers waits for a set count of activity-open checks,
 * then lets 300 ms pass so that an extra check would be counted.
 */
package com.talnora.tc;

import static com.talnora.tc.EfunTestSupport.find;
import static com.talnora.tc.EfunTestSupport.shownWith;
import static com.talnora.tc.EfunTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.talnora.tc.entrance.EfunPlatform;
import com.talnora.tc.ui.PageContainer;
import com.talnora.tc.ui.view.ActivationCodeView;
import com.talnora.tc.ui.view.AnnouncementView;
import com.talnora.tc.util.res.drawable.EfunUiHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.EfunExtrasRoutes;

/** The login page's announcement (request 15, closed by 20) and activation-code dialog (18). */
@RunWith(RobolectricTestRunner.class)
public class EfunNoticeRulesTest {

	@Rule
	public final EfunTestSupport sdk = new EfunTestSupport();

	private ActivityController<PageContainer> openLogin(boolean isShow) {
		EfunPlatform.getInstance().efunLogin(sdk.host, isShow, sdk.results::add);
		Intent intent = shadowOf(sdk.host).getNextStartedActivity();
		ActivityController<PageContainer> page = Robolectric.buildActivity(PageContainer.class, intent).setup();
		waitFor(() -> !sdk.server.requestsTo("/game_loginWays.shtml").isEmpty());
		return page;
	}

	private void waitForAnswers(int checks) {
		waitFor(() -> sdk.server.requestsTo("/fb_checkActivityisOpen.shtml").size() == checks);
		// The pause keeps running the looper, so a late extra check lands before the equality
		// assert.
		long until = System.currentTimeMillis() + 300;
		waitFor(() -> System.currentTimeMillis() > until);
		assertEquals(checks, sdk.server.requestsTo("/fb_checkActivityisOpen.shtml").size());
	}

	@Test
	public void announcementNotWhenClosedNorOnRelogInNorOnAPageItOutlived() throws Exception {
		openLogin(false);
		// No activity is listed as open, so no announcement shows.
		openLogin(true);
		waitForAnswers(1);
		assertNull(shownWith(AnnouncementView.class));

		EfunExtrasRoutes.current.openActivities.add("twmj_notice");
		// request 20 from the page's end closes its announcement, or keeps it from showing
		openLogin(true).pause().stop().destroy();
		waitForAnswers(2);
		assertNull(shownWith(AnnouncementView.class));
	}

	@Test
	public void activationDialogOnlyForADeviceThatNeedsACodeAndNotSentEmpty() {
		openLogin(false);
		assertNull(shownWith(ActivationCodeView.class));

		// Saving 2 as the host's activation value makes the next open show the dialog.
		EfunUiHelper.saveActivationCode(sdk.host, 2);
		openLogin(false);
		Dialog dialog = shownWith(ActivationCodeView.class);
		assertNotNull(dialog);
		// Pressing activate with the code field empty sends nothing, and the dialog stays up.
		find(dialog.getWindow().getDecorView(), ActivationCodeView.class).getJihuo().performClick();
		assertTrue(sdk.server.requestsTo("/game_activationCode.shtml").isEmpty());
		assertTrue(dialog.isShowing());
	}
}
