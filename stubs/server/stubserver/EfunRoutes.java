package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Stand-in for the login SDK's servers: the login server (account login, registration,
 * third-party login-or-register, bind, change and forgotten password, activation code), the game
 * server's login ways, and Yahoo's web login page. Accounts live in memory for the server's life;
 * answers are {code, message[, userId, sign, timestamp]} with "1000" ok, "1006" new third-party
 * account, and a refusal code otherwise (1001 missing field, 1002 no such account, 1003 wrong
 * password, 1004 wrong email, 1005 bad activation code, 1007 account name taken).
 */
public class EfunRoutes {

	/** The routes of the server started last, for a test to set up. */
	public static EfunRoutes current;

	/** Login ways the game server offers. */
	public String loginWays = "mac,fb,google,yahoo,baha";
	/** Activation codes not yet used. */
	public final Set<String> activationCodes = new HashSet<String>();

	private static class Account {
		long userId;
		String name;
		String passwordMd5;
		String email;
	}

	private final Map<String, Account> byName = new HashMap<String, Account>();
	private final Map<String, Account> byThirdId = new HashMap<String, Account>();
	private long nextUserId = 10000001L;

	static void install(StubServer s) {
		final EfunRoutes r = new EfunRoutes();
		current = r;
		s.route("/game_loginWays.shtml", req -> {
			Map<String, String> p = req.params();
			return empty(p.get("gameCode")) ? reply("1001", "no game") : StubServer.Reply.json(answer("1000", "ok").put("loginWays", r.loginWays));
		});
		s.route("/game_activationCode.shtml", req -> {
			String code = req.params().get("activationCode");
			synchronized (r) {
				return code != null && r.activationCodes.remove(code) ? reply("1000", "Activated") : reply("1005", "Invalid activation code");
			}
		});
		s.route("/user_register.shtml", req -> r.register(req.params()));
		s.route("/user_login.shtml", req -> r.login(req.params()));
		s.route("/user_thirdPlatLoginOrReg.shtml", req -> r.thirdLogin(req.params()));
		s.route("/user_bind.shtml", req -> r.bind(req.params()));
		s.route("/user_changePwd.shtml", req -> r.changePassword(req.params()));
		s.route("/user_findPwd.shtml", req -> r.findPassword(req.params()));
		s.route("/playweb/reg.php", req -> {
			String user = req.query.get("user");
			if (empty(user)) {
				return StubServer.Reply.html("<form method='get'><input type='hidden' name='gamename' value='" + req.query.get("gamename")
						+ "'>Yahoo account <input name='user'><input type='submit'></form>");
			}
			String next = "http://login.sdk-vendor.example/?gid=y" + md5("yahoo:" + user.toLowerCase()).substring(0, 12);
			return StubServer.Reply.html("<script>location.replace('" + next + "')</script><a href='" + next + "'>continue</a>");
		});
	}

	/** Adds an account, as registration would. */
	public synchronized void addAccount(String name, String password, String email) {
		Account a = newAccount();
		a.name = name;
		a.passwordMd5 = md5(password);
		a.email = email;
		byName.put(name.toLowerCase(), a);
	}

	private synchronized StubServer.Reply register(Map<String, String> p) throws Exception {
		if (empty(p.get("loginName")) || empty(p.get("loginPwd"))) {
			return reply("1001", "Account and password are required");
		}
		if (byName.containsKey(p.get("loginName").toLowerCase())) {
			return reply("1007", "The account already exists");
		}
		Account a = newAccount();
		a.name = p.get("loginName");
		a.passwordMd5 = p.get("loginPwd");
		a.email = p.get("email");
		byName.put(a.name.toLowerCase(), a);
		return loggedIn("1000", a, p);
	}

	private synchronized StubServer.Reply login(Map<String, String> p) throws Exception {
		Account a = empty(p.get("loginName")) ? null : byName.get(p.get("loginName").toLowerCase());
		if (a == null) {
			return reply("1002", "The account does not exist");
		}
		if (!a.passwordMd5.equals(p.get("loginPwd"))) {
			return reply("1003", "Wrong password");
		}
		return loggedIn("1000", a, p);
	}

	private synchronized StubServer.Reply thirdLogin(Map<String, String> p) throws Exception {
		if (empty(p.get("thirdPlate")) || empty(p.get("thirdPlateId"))) {
			return reply("1001", "No third-party id");
		}
		String key = p.get("thirdPlate") + ":" + p.get("thirdPlateId");
		Account a = byThirdId.get(key);
		if (a != null) {
			return loggedIn("1000", a, p);
		}
		a = newAccount();
		byThirdId.put(key, a);
		return loggedIn("1006", a, p);
	}

	private synchronized StubServer.Reply bind(Map<String, String> p) throws Exception {
		if (empty(p.get("thirdPlate")) || empty(p.get("thirdPlateId")) || empty(p.get("loginName")) || empty(p.get("loginPwd"))) {
			return reply("1001", "Account, password and third-party id are required");
		}
		if (byName.containsKey(p.get("loginName").toLowerCase())) {
			return reply("1007", "The account already exists");
		}
		String key = p.get("thirdPlate") + ":" + p.get("thirdPlateId");
		Account a = byThirdId.get(key);
		if (a == null) {
			a = newAccount();
			byThirdId.put(key, a);
		} else if (a.name != null) {
			return reply("1007", "This login is already bound to " + a.name);
		}
		a.name = p.get("loginName");
		a.passwordMd5 = p.get("loginPwd");
		a.email = p.get("email");
		byName.put(a.name.toLowerCase(), a);
		return reply("1000", "Bound to " + a.name);
	}

	private synchronized StubServer.Reply changePassword(Map<String, String> p) throws Exception {
		Account a = empty(p.get("loginName")) ? null : byName.get(p.get("loginName").toLowerCase());
		if (a == null) {
			return reply("1002", "The account does not exist");
		}
		if (!a.passwordMd5.equals(p.get("oldPwd"))) {
			return reply("1003", "Wrong password");
		}
		a.passwordMd5 = p.get("newPwd");
		return reply("1000", "Password changed");
	}

	private synchronized StubServer.Reply findPassword(Map<String, String> p) throws Exception {
		Account a = empty(p.get("loginName")) ? null : byName.get(p.get("loginName").toLowerCase());
		if (a == null) {
			return reply("1002", "The account does not exist");
		}
		if (empty(a.email) || !a.email.equalsIgnoreCase(p.get("email"))) {
			return reply("1004", "The email is not the account's");
		}
		return reply("1000", "The password was sent to " + a.email);
	}

	private Account newAccount() {
		Account a = new Account();
		a.userId = nextUserId++;
		return a;
	}

	private static StubServer.Reply loggedIn(String code, Account a, Map<String, String> p) throws Exception {
		long timestamp = System.currentTimeMillis();
		return StubServer.Reply.json(answer(code, "Login succeeded").put("userId", a.userId).put("timestamp", timestamp)
				.put("sign", md5(a.userId + "" + timestamp + p.get("gameCode"))));
	}

	private static JSONObject answer(String code, String message) throws Exception {
		return new JSONObject().put("code", code).put("message", message);
	}

	private static StubServer.Reply reply(String code, String message) throws Exception {
		return StubServer.Reply.json(answer(code, message));
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
