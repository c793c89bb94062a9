package stubserver;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Stand-in for the login SDK's other servers: the customer-service page, which shows the player
 * it was opened for and talks to the app through its JavaScript bridge (gameInfo(), close()); the
 * announcement page and the check whether an activity (the announcement) is open ("1000" open,
 * "1001" not open, "1002" unsigned request); the Facebook invite's settings (download server) and
 * the friends each game user invited (Facebook server; "1001" without friends).
 */
public class EfunExtrasRoutes {

	/** The routes of the server started last, for a test to set up. */
	public static EfunExtrasRoutes current;

	/** Activity codes that are open; none at start. */
	public final Set<String> openActivities = new HashSet<String>();
	public volatile String notice = "Welcome! Server maintenance is on Tuesday morning.";
	/** The invite's settings (InviteConfigBean): open to every player at start. */
	public final JSONObject inviteConfig;
	/** Facebook ids of the friends each game user invited. */
	public final Map<String, Set<String>> invitedFriends = new HashMap<String, Set<String>>();

	EfunExtrasRoutes() {
		try {
			inviteConfig = new JSONObject().put("isOpen", "1").put("jumpUrl", "https://fb.sdk-vendor.example/invite.html")
					.put("fbShareContent", "Come and play!").put("fbShareUrl", "https://fb.sdk-vendor.example/share.html")
					.put("fbLikeUrl", "https://fb.sdk-vendor.example/fans.html");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static void install(StubServer s) {
		final EfunExtrasRoutes r = new EfunExtrasRoutes();
		current = r;
		s.route("/fb_checkActivityisOpen.shtml", req -> {
			Map<String, String> p = req.params();
			if (empty(p.get("signature")) || empty(p.get("timestamp")) || empty(p.get("gameCode"))) {
				return reply("1002", "Unsigned request");
			}
			synchronized (r) {
				return r.openActivities.contains(p.get("activityCode")) ? reply("1000", "open") : reply("1001", "not open");
			}
		});
		s.route("/app_inviteConfig.shtml", req -> {
			Map<String, String> p = req.params();
			if (empty(p.get("gameCode")) || empty(p.get("type"))) {
				return reply("1001", "No game or type");
			}
			synchronized (r) {
				return StubServer.Reply.json(new JSONObject(r.inviteConfig.toString()).put("code", "1000"));
			}
		});
		s.route("/rank_savaEstablishFriends.shtml", req -> {
			Map<String, String> p = req.params();
			if (empty(p.get("signature")) || empty(p.get("userid")) || empty(p.get("gameCode"))) {
				return reply("1002", "Unsigned request");
			}
			if (empty(p.get("friendids"))) {
				return reply("1001", "No friends");
			}
			synchronized (r) {
				Set<String> saved = r.invitedFriends.computeIfAbsent(p.get("userid"), k -> new LinkedHashSet<String>());
				saved.addAll(Arrays.asList(p.get("friendids").split(",")));
				return reply("1000", saved.size() + " friends invited");
			}
		});
		s.route("/notice.html", req -> StubServer.Reply.html("<h3>Announcement</h3><p>" + escape(r.notice) + "</p>"));
		s.route("/cs_gameService.shtml", req -> {
			String uid = req.query.get("uid");
			if (uid == null || uid.isEmpty() || "null".equals(uid)) {
				return StubServer.Reply.html("<p>Please log in to the game first.</p>");
			}
			return StubServer.Reply.html("<h3>Customer service</h3><p>" + escape(req.query.get("roleName")) + " ("
					+ escape(req.query.get("roleid")) + ") on server " + escape(req.query.get("serverCode")) + "</p>"
					+ "<pre id='info'></pre><button onclick='EFUN_JS_ANDROID_SERVICE.close()'>Close</button>"
					+ "<script>document.getElementById('info').textContent = EFUN_JS_ANDROID_SERVICE.gameInfo();</script>");
		});
	}

	private static StubServer.Reply reply(String code, String message) throws Exception {
		return StubServer.Reply.json(new JSONObject().put("code", code).put("message", message));
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
