package com.talnora.core.task.command.abstracts;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunStringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A game-server request: gameCode, timestamp and signature (MD5 of appKey + timestamp + gameCode),
 * then the fields of the subclass, posted to {@link #route()} under the preferred URL, then under
 * the spare one. The subclasses' public setters (named as their callers call them) set the URLs.
 */
public abstract class EfunSignedCommand extends EfunCommand {

	private static final long serialVersionUID = 1L;

	/**
	 * Insertion order keeps gameCode, timestamp and signature first in the posted form.
	 */
	protected final Map<String, String> params = new LinkedHashMap<String, String>();
	protected String preferredUrl;
	protected String spareUrl;
	private String response;

	/** Signed for the game this app is configured for. */
	protected EfunSignedCommand(Context context) {
		this(context, EfunResConfiguration.getGameCode(context));
	}

	protected EfunSignedCommand(Context context, String gameCode) {
		// Milliseconds; the same value goes into both the field and the signature.
		String timestamp = String.valueOf(System.currentTimeMillis());
		params.put("gameCode", gameCode);
		params.put("timestamp", timestamp);
		// Lower-case hex. For example, key "k", time "123" and game "g" sign "k123g".
		params.put("signature", EfunStringUtil.toMd5(EfunResConfiguration.getAppKey(context) + timestamp + gameCode, false));
	}

	/** The route under the server URL, e.g. "user_login.shtml". */
	protected abstract String route();

	@Override
	public void execute() throws Exception {
		// Null when both URLs are unset or both requests fail.
		response = postWithSpare(preferredUrl, spareUrl, route(), params);
	}

	@Override
	public String getResponse() {
		return response;
	}
}
