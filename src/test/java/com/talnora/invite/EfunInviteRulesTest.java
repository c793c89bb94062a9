/*
 * Tests the invite entry and the friend-list submit against the StubServer that the
 * EfunTestSupport rule starts. startInvite calls startFbInvite, waits for a new invite-config
 * request and a started activity, and returns that intent. The first test edits
 * EfunExtrasRoutes.current between calls to steer which page opens. The second runs
 * SubmitFriendListCmd and checks the fields and signature the server received.
 */
package com.talnora.invite;

import static com.talnora.tc.EfunTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talnora.core.tools.EfunStringUtil;
import com.talnora.invite.activity.EfunFansActivity;
import com.talnora.invite.activity.InviteActivity;
import com.talnora.invite.entity.FacebookFriend;
import com.talnora.invite.entity.FullFriends;
import com.talnora.invite.entry.EfunFBInviteEntry;
import com.talnora.invite.task.cmd.SubmitFriendListCmd;
import com.talnora.tc.EfunTestSupport;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.EfunExtrasRoutes;
import stubserver.StubServer;

/** The invite opens only where its settings say so; the friends invited are posted signed. */
@RunWith(RobolectricTestRunner.class)
public class EfunInviteRulesTest {

	@Rule
	public final EfunTestSupport sdk = new EfunTestSupport();

	private Intent startInvite(String useName) {
		// Counts config requests before the call, so the wait needs a fresh one; earlier invites
		// in the same test have already added theirs.
		int before = sdk.server.requestsTo("/app_inviteConfig.shtml").size();
		EfunFBInviteEntry.startFbInvite(sdk.host, "10000001", "zh_HK", "r1", "Hero", "s1", useName);
		// Both conditions are needed: the request shows the config was fetched, and the peek,
		// which does not consume the intent, shows the activity start has happened.
		waitFor(() -> sdk.server.requestsTo("/app_inviteConfig.shtml").size() > before && shadowOf(sdk.host).peekNextStartedActivity() != null);
		return shadowOf(sdk.host).getNextStartedActivity();
	}

	@Test
	public void inviteOpensWhereItsSettingsSaySoOtherwiseTheNotOpenPage() throws Exception {
		Intent open = startInvite("10000001");
		assertEquals(InviteActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("10000001", open.getStringExtra("uid"));

		// A uid list without 10000001 turns the same call into EfunFansActivity flagged NoOpen.
		EfunExtrasRoutes.current.inviteConfig.put("useNames", "10000002,10000003");
		Intent closed = startInvite("10000001");
		assertEquals(EfunFansActivity.class.getName(), closed.getComponent().getClassName());
		assertEquals("NoOpen", closed.getStringExtra("isFlag"));

		// With an empty uid list and version 2, the invite page still does not open.
		EfunExtrasRoutes.current.inviteConfig.put("useNames", "").put("version", "2");
		assertEquals(EfunFansActivity.class.getName(), startInvite("10000001").getComponent().getClassName());

		// A server error on the config request also falls back to the not-open page.
		sdk.server.route("/app_inviteConfig.shtml", req -> StubServer.Reply.status(500, "down"));
		assertEquals("NoOpen", startInvite("10000001").getStringExtra("isFlag"));
	}

	@Test
	public void friendsInvitedArePostedAsOneSignedList() throws Exception {
		SubmitFriendListCmd cmd = new SubmitFriendListCmd(sdk.host,
				new FullFriends("10000001", Arrays.asList(new FacebookFriend("111", "Ann"), new FacebookFriend("222", "Bob"))), null);
		cmd.execute();
		Map<String, String> p = sdk.server.requestsTo("/rank_savaEstablishFriends.shtml").get(0).params();
		assertEquals("111,222", p.get("friendids"));
		assertEquals("10000001", p.get("userid"));
		assertEquals("fb", p.get("thirdPlate"));
		// The signature is the MD5 of the key string, the posted timestamp, the userid, the
		// comma-joined friend ids and a trailing constant, with no separators, so here the middle
		// reads 10000001 then 111,222.
		assertEquals(EfunStringUtil.toMd5("twmj-app-key" + p.get("timestamp") + "10000001111,222twmj", false), p.get("signature"));
		assertEquals("1000", new org.json.JSONObject(cmd.getResponse()).getString("code"));

		// An empty friend list is still posted, with friendids as an empty string.
		new SubmitFriendListCmd(sdk.host, new FullFriends("10000001", Collections.<FacebookFriend>emptyList()), null).execute();
		assertEquals("", sdk.server.requestsTo("/rank_savaEstablishFriends.shtml").get(1).params().get("friendids"));
	}
}
