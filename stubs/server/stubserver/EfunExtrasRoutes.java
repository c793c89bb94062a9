package stubserver;

/**
 * Stand-in for the login SDK's other servers: the customer-service page, which shows the player
 * it was opened for and talks to the app through its JavaScript bridge (gameInfo(), close()).
 */
public class EfunExtrasRoutes {

	/** The routes of the server started last, for a test to set up. */
	public static EfunExtrasRoutes current;

	static void install(StubServer s) {
		final EfunExtrasRoutes r = new EfunExtrasRoutes();
		current = r;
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

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
