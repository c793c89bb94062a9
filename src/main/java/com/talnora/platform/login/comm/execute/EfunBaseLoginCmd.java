package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunStringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A login-server request: the form of the subclass plus gameCode, timestamp and signature
 * (MD5 of appKey + timestamp + gameCode), posted to the preferred URL, then to the spare one.
 */
public abstract class EfunBaseLoginCmd extends EfunCommand {

	private static final long serialVersionUID = 1L;

	protected final transient Context context;
	protected final Map<String, String> params = new LinkedHashMap<String, String>();
	private String preferredUrl;
	private String sparedUrl;
	private String response;

	protected EfunBaseLoginCmd(Context context, String advertisersName, String partnerName) {
		this.context = context;
		String gameCode = EfunResConfiguration.getGameCode(context);
		String timestamp = String.valueOf(System.currentTimeMillis());
		params.put("gameCode", gameCode);
		params.put("timestamp", timestamp);
		params.put("signature", EfunStringUtil.toMd5(EfunResConfiguration.getAppKey(context) + timestamp + gameCode, false));
		params.put("language", EfunResConfiguration.getLanguage(context));
		params.put("advertisersName", advertisersName == null ? "" : advertisersName);
		params.put("partnerName", partnerName == null ? "" : partnerName);
	}

	/** The route under the server URL, e.g. "user_login.shtml". */
	protected abstract String route();

	protected static String md5(String password) {
		return EfunStringUtil.toMd5(password, false);
	}

	@Override
	public void execute() throws Exception {
		response = postWithSpare(preferredUrl, sparedUrl, route(), params);
	}

	@Override
	public String getResponse() {
		return response;
	}

	public void setPreferredUrl(String preferredUrl) {
		this.preferredUrl = preferredUrl;
	}

	public void setSparedUrl(String sparedUrl) {
		this.sparedUrl = sparedUrl;
	}
}
