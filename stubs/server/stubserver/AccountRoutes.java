package stubserver;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import com.ixraro.mgp.sdk.mbi.config.HttpContants;

/**
 * Stand-in for the CYMG gateway's account routes: login, one-key account names, register-and-login,
 * SMS codes, phone and mail registration. It keeps the accounts it registered in memory; the
 * password (DES text from the client) is an opaque credential compared as sent. Failures answer
 * 400 with an ErrorInfo body ({"error_code", "client_message"}).
 */
public class AccountRoutes {

	public static final int ERROR_PASSWORD = 10001;
	public static final int ERROR_NO_ACCOUNT = 10002;
	public static final int ERROR_ACCOUNT_TAKEN = 10003;
	public static final int ERROR_CAPTCHA = 10004;
	public static final int ERROR_MAIL_FORMAT = 30002;

	public static class Account {
		final String uid;
		final String password;
		String token;

		Account(String uid, String password) {
			this.uid = uid;
			this.password = password;
		}
	}

	/** Registered accounts by lower-case name. */
	static final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	/** The last SMS code sent to each phone (what the phone's owner would read). */
	public static final Map<String, String> smsSent = new ConcurrentHashMap<String, String>();
	private static final AtomicInteger nextUid = new AtomicInteger();
	private static final AtomicInteger nextName = new AtomicInteger();
	private static final Random random = new Random();

	static void install(StubServer s) {
		accounts.clear();
		smsSent.clear();
		nextUid.set(10000001);
		nextName.set(1);

		s.route(HttpContants.USER_LOGIN, request -> {
			Map<String, String> p = request.params();
			Account account = accounts.get(String.valueOf(p.get("username")).toLowerCase());
			if (account == null) {
				return error(ERROR_NO_ACCOUNT, "帐号不存在");
			}
			if (!account.password.equals(p.get("password"))) {
				return error(ERROR_PASSWORD, "密码错误");
			}
			return loggedIn(account);
		});
		s.route(HttpContants.USER_AUTO_CREATE_CN_REGISTER, request -> {
			String cn;
			do {
				cn = String.format("cy%08d", nextName.getAndIncrement());
			} while (accounts.containsKey(cn));
			return StubServer.Reply.json(new JSONObject().put("cn", cn));
		});
		s.route(HttpContants.USER_REGISTER_AND_LOGIN_REGISTER, request -> {
			Map<String, String> p = request.params();
			Account account = register(p.get("cn"), p.get("password"));
			return account == null ? error(ERROR_ACCOUNT_TAKEN, "帐号已存在") : loggedIn(account);
		});
		s.route(HttpContants.GET_VALIDATE_NUM, request -> {
			String code = String.format("%06d", random.nextInt(1000000));
			smsSent.put(request.params().get("account"), code);
			return StubServer.Reply.json(new JSONObject().put("message", "success"));
		});
		s.route(HttpContants.TEL_REGIST, request -> {
			Map<String, String> p = request.params();
			String code = smsSent.get(p.get("account"));
			if (code == null || !code.equals(p.get("captcha"))) {
				return error(ERROR_CAPTCHA, "验证码错误");
			}
			if (register(p.get("account"), p.get("password")) == null) {
				return error(ERROR_ACCOUNT_TAKEN, "该手机号已注册");
			}
			smsSent.remove(p.get("account"));
			return StubServer.Reply.json(new JSONObject().put("message", "success"));
		});
		s.route(HttpContants.MAIL_REGIST, request -> {
			Map<String, String> p = request.params();
			String mail = String.valueOf(p.get("account"));
			if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				return error(ERROR_MAIL_FORMAT, "邮箱格式不正确");
			}
			if (register(mail, p.get("password")) == null) {
				return error(ERROR_ACCOUNT_TAKEN, "该邮箱已注册");
			}
			return StubServer.Reply.json(new JSONObject().put("message", "success"));
		});
	}

	/** Adds an account as registration would; null when the name is taken or empty. */
	public static Account register(String name, String password) {
		if (name == null || name.isEmpty() || password == null) {
			return null;
		}
		Account account = new Account(String.valueOf(nextUid.getAndIncrement()), password);
		return accounts.putIfAbsent(name.toLowerCase(), account) == null ? account : null;
	}

	public static boolean isRegistered(String name) {
		return accounts.containsKey(name.toLowerCase());
	}

	private static StubServer.Reply loggedIn(Account account) throws Exception {
		account.token = UUID.randomUUID().toString().replace("-", "");
		return StubServer.Reply.json(new JSONObject().put("uid", account.uid).put("token", account.token));
	}

	private static StubServer.Reply error(int code, String message) throws Exception {
		JSONObject body = new JSONObject().put("error_code", code).put("client_message", message);
		return new StubServer.Reply(400, "application/json; charset=UTF-8", body.toString());
	}
}
