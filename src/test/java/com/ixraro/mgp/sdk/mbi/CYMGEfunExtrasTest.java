/*
 * Robolectric tests that initialise CYMGPlatform with channelType 2 on the host activity supplied
 * by the EfunTestSupport rule. Each test then sends the bundle codes the host sends and checks the
 * outcome through shown windows, started intents, stub server records, and the recording classes
 * FacebookShare, FacebookFriends and PlayGames. The helpers ext and floatWindow build those
 * bundles, entry picks a float-menu row by its text, and bridge calls a page's JavaScript
 * interface method by reflection. Steps that finish on background work are polled with waitFor.
 */
package com.ixraro.mgp.sdk.mbi;

import static com.talnora.tc.EfunTestSupport.enterAccount;
import static com.talnora.tc.EfunTestSupport.find;
import static com.talnora.tc.EfunTestSupport.shownWith;
import static com.talnora.tc.EfunTestSupport.waitFor;
import static com.talnora.tc.EfunTestSupport.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolia.game.window.view.EfunFloatingBtn;
import com.calrolia.game.window.view.EfunFuctionViewGroup;
import com.facebook.standin.FacebookFriends;
import com.facebook.standin.FacebookShare;
import com.google.standin.PlayGames;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatform;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatformConfiguration;
import com.talnora.facebook.share.activity.EfunFacebookCommonUtil;
import com.talnora.invite.activity.InviteActivity;
import com.talnora.tc.EfunTestSupport;
import com.talnora.tc.bean.EfunCustomerServiceBean;
import com.talnora.tc.service.EfunCustomerService;
import com.talnora.tc.ui.view.ActivationCodeView;
import com.talnora.tc.ui.view.AnnouncementView;
import com.talnora.tc.util.res.drawable.EfunUiHelper;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AccountPrompt;
import stubserver.EfunExtrasRoutes;
import stubserver.EfunRoutes;

/**
 * The deployed channel's other jobs, sent as the game and host send them through CYMGPlatform:
 * float view, customer service, announcement and activation code, Facebook share and invite,
 * leaderboards and achievements.
 */
@RunWith(RobolectricTestRunner.class)
public class CYMGEfunExtrasTest {

	@Rule
	public final EfunTestSupport sdk = new EfunTestSupport();

	@Before
	public void setUp() {
		Bundle bundle = new Bundle();
		// Type 2 selects the Efun_Google identification, as channelTypeSelectsTheIdentification in
		// CYMGEfunImplTest checks. The init callback is empty because these tests read no results
		// from it.
		bundle.putInt("channelType", 2);
		CYMGPlatform.getInstance().init(new CYMGPlatformConfiguration.Builder(sdk.host).setBundle(bundle).build(), json -> {
		});
	}

	/** extCommonAPI with that code and the string values (key, value, ...). */
	private void ext(int code, String... keyValues) {
		Bundle b = new Bundle();
		b.putInt("common_api_code", code);
		// Arguments are read two at a time as key then value: ("uid","1","level","12") gives two
		// string entries. An odd count would index past the end and throw.
		for (int i = 0; i < keyValues.length; i += 2) {
			b.putString(keyValues[i], keyValues[i + 1]);
		}
		CYMGPlatform.getInstance().extCommonAPI(sdk.host, b);
	}

	/** The float-window code as the host sends it (20005 onDestroy, 20003 onPause, 20004 onResume). */
	private void floatWindow(int code) {
		Bundle b = new Bundle();
		// This code travels under show_float_window and goes through floatWindow, not under
		// common_api_code through extCommonAPI.
		b.putInt("show_float_window", code);
		CYMGPlatform.getInstance().floatWindow(sdk.host, b);
	}

	private void createFloatView() {
		// 20002 creates the float view for this role. The menu's Service entry later passes
		// role_id r1 on to the service page.
		ext(20002, "uid", "10000001", "role_id", "r1", "group_id", "s1", "level", "12", "role_name", "Hero");
	}

	private static View entry(EfunFuctionViewGroup menu, String title) {
		for (int i = 0; i < menu.getChildCount(); i++) {
			// Every child is cast to TextView, so any other kind of child throws. A title that no
			// row carries ends in the AssertionError below.
			if (title.equals(((TextView) menu.getChildAt(i)).getText().toString())) {
				return menu.getChildAt(i);
			}
		}
		throw new AssertionError("no entry " + title);
	}

	private static Object bridge(WebView web, String method) throws Exception {
		// The page registers its bridge under this name. getMethod is given no parameter types, so
		// only no-argument methods can be called this way.
		Object js = shadowOf(web).getJavascriptInterface("EFUN_JS_ANDROID_SERVICE");
		Method m = js.getClass().getMethod(method);
		return m.invoke(js);
	}

	@Test
	public void floatViewFromTheGameFollowsTheHostAndItsMenuOpensServiceForTheRole() {
		createFloatView();
		EfunFloatingBtn button = window(EfunFloatingBtn.class);
		assertEquals(View.VISIBLE, button.getVisibility());
		floatWindow(20004);
		assertEquals(View.GONE, button.getVisibility());
		floatWindow(20003);
		assertEquals(View.VISIBLE, button.getVisibility());

		button.performClick();
		// Opening the menu hides the button; choosing an entry closes the menu and shows the
		// button again.
		assertEquals(View.GONE, button.getVisibility());
		entry(window(EfunFuctionViewGroup.class), "Service").performClick();
		Intent started = shadowOf(sdk.host).getNextStartedActivity();
		assertEquals(EfunCustomerService.class.getName(), started.getComponent().getClassName());
		EfunCustomerServiceBean bean = (EfunCustomerServiceBean) started.getSerializableExtra("EfunCustomerServiceBean");
		assertEquals("r1", bean.getEfunRoleId());
		assertNull(window(EfunFuctionViewGroup.class));
		assertEquals(View.VISIBLE, button.getVisibility());

		// 20005 removes the button entirely; it is not just hidden.
		floatWindow(20005);
		assertNull(window(EfunFloatingBtn.class));
	}

	@Test
	public void callCenterOpensTheServicePageForTheRoleAndThePageClosesIt() throws Exception {
		// 20011 opens the service page directly, and its HTML from the stub server names the role,
		// its id and the server.
		ext(20011, "uid", "10000001", "group_id", "s1", "role_id", "r1", "role_name", "Hero One", "level", "12");
		Intent intent = shadowOf(sdk.host).getNextStartedActivity();
		EfunCustomerService page = Robolectric.buildActivity(EfunCustomerService.class, intent).setup().get();
		WebView web = find(page.getWindow().getDecorView(), WebView.class);
		String url = shadowOf(web).getLastLoadedUrl();
		// The loaded URL points at the stub server, so the page is fetched over a real connection
		// to check its text.
		try (InputStream in = new URL(url).openStream()) {
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(html, html.contains("Hero One (r1) on server s1"));
		}

		// Robolectric's WebView does not call its client itself, so onPageStarted is run here
		// before the bridge is queried.
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
		JSONObject info = new JSONObject((String) bridge(web, "gameInfo"));
		assertEquals("10000001", info.getString("uid"));
		// viplvl carries the value sent as level, 12.
		assertEquals("12", info.getString("viplvl"));
		bridge(web, "close");
		assertTrue(page.isFinishing());
	}

	@Test
	public void announcementAtLoginWhileTheServerHasItOpen() {
		// With twmj_notice among the server's open activities, login shows the announcement, whose
		// web view loads notice.html from the stub server.
		EfunExtrasRoutes.current.openActivities.add("twmj_notice");
		CYMGPlatform.getInstance().login(sdk.host, false);
		sdk.startedLogin();
		waitFor(() -> shownWith(AnnouncementView.class) != null);
		AnnouncementView notice = find(shownWith(AnnouncementView.class).getWindow().getDecorView(), AnnouncementView.class);
		assertEquals(sdk.server.url() + "/notice.html", shadowOf(find(notice, WebView.class)).getLastLoadedUrl());
		notice.getSureBtn().performClick();
		assertNull(shownWith(AnnouncementView.class));
	}

	@Test
	public void activationCodeAcceptedClosesItsDialogAWrongOneKeepsIt() {
		// A saved activation state of 2 makes login ask for a code; an accepted code changes it to
		// 1, as the last assertion reads.
		EfunUiHelper.saveActivationCode(sdk.host, 2);
		EfunRoutes.current.activationCodes.add("TWMJ-2024");
		CYMGPlatform.getInstance().login(sdk.host, false);
		sdk.startedLogin();
		Dialog dialog = shownWith(ActivationCodeView.class);
		ActivationCodeView view = find(dialog.getWindow().getDecorView(), ActivationCodeView.class);

		view.getActivationEditText().setText("WRONG-1");
		view.getJihuo().performClick();
		// A rejected code only shows a toast, and the dialog stays open for another try.
		waitFor(() -> "Invalid activation code".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(dialog.isShowing());

		view.getActivationEditText().setText("TWMJ-2024");
		view.getJihuo().performClick();
		waitFor(() -> !dialog.isShowing());
		assertEquals(1, EfunUiHelper.getActivationCode(sdk.host));
	}

	@Test
	public void facebookShareAnswersTheHostsRequest2WithResult10000() {
		ext(20013, "LinkUrl", "https://game.example/twmj", "Caption", "Mahjong", "Descrition", "Play with me", "LinkName", "TWMJ",
				"PictureUrl", "https://game.example/twmj.png");
		// 20013 starts the share activity for a result with request code 2. Confirming its dialog
		// posts the link and finishes with result code 10000.
		ShadowActivity.IntentForResult started = shadowOf(sdk.host).getNextStartedActivityForResult();
		assertEquals(2, started.requestCode);
		ActivityController<EfunFacebookCommonUtil> share = Robolectric.buildActivity(EfunFacebookCommonUtil.class, started.intent).setup();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(share.get()::isFinishing);
		assertEquals(10000, shadowOf(share.get()).getResultCode());
		assertEquals("https://game.example/twmj", FacebookShare.posts.get(0).link);
		assertEquals("Play with me", FacebookShare.posts.get(0).description);
	}

	@Test
	public void friendsInvitedFromTheFloatMenuAreSubmittedForThePlayer() throws Exception {
		// Friends are keyed by the account id AccountPrompt gives the Facebook user ann;
		// enterAccount("ann") later signs in as that user.
		String ann = AccountPrompt.idOf("facebook", "ann");
		FacebookFriends.addFriend(ann, "Ann", "111", "Bob");
		FacebookFriends.addFriend(ann, "Ann", "222", "Cy");
		createFloatView();
		window(EfunFloatingBtn.class).performClick();
		entry(window(EfunFuctionViewGroup.class), "Invite").performClick();
		// The invite activity starts only after background work, so the test waits for it before
		// taking the intent.
		waitFor(() -> shadowOf(sdk.host).peekNextStartedActivity() != null);
		Intent intent = shadowOf(sdk.host).getNextStartedActivity();
		assertEquals(InviteActivity.class.getName(), intent.getComponent().getClassName());

		InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, intent).setup().get();
		enterAccount("ann");
		ViewGroup content = invite.findViewById(android.R.id.content);
		// Row 1 is the second friend added, 222 (Cy). Since only it is checked, the request
		// carries "222" and 111 is never recorded as invited.
		find(content, ListView.class).setItemChecked(1, true);
		find(content, Button.class).performClick();
		waitFor(invite::isFinishing);
		// The parameters of the first request to the save-friends route are wrapped in JSON for
		// reading.
		JSONObject sent = new JSONObject(sdk.server.requestsTo("/rank_savaEstablishFriends.shtml").get(0).params());
		assertEquals("222", sent.getString("friendids"));
		assertEquals("10000001", sent.getString("userid"));
		assertEquals(ann, FacebookFriends.invites.get(0)[0]);
		assertFalse(EfunExtrasRoutes.current.invitedFriends.get("10000001").contains("111"));
	}

	@Test
	public void leaderboardAndAchievementCodesReachPlayGames() {
		// 20007 needs a long score, so this bundle is built by hand; ext only puts strings.
		Bundle score = new Bundle();
		score.putInt("common_api_code", 20007);
		score.putString("rankings", "CgkIwIa4s9sKEAIQCw");
		score.putLong("score", 1200L);
		CYMGPlatform.getInstance().extCommonAPI(sdk.host, score);
		ext(20008);
		// 20008 shows leaderboards, 20009 unlocks the named achievement, and 20010 shows
		// achievements, so shown lists the two screens in that order.
		ext(20009, "unlock", "CgkIwIa4s9sKEAIQAQ");
		ext(20010);
		assertEquals(Long.valueOf(1200L), PlayGames.bestScores.get("CgkIwIa4s9sKEAIQCw"));
		assertTrue(PlayGames.unlocked.contains("CgkIwIa4s9sKEAIQAQ"));
		assertEquals("[Leaderboards, Achievements]", PlayGames.shown.toString());
	}
}
