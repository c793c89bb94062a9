package com.talnora.tc.command;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunStringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/** Asks the game server which login ways the game offers: {code, message, loginWays}. */
public class EfunCheckThirdLoginCmd extends EfunCommand {

	private static final long serialVersionUID = 1L;

	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private String preferedUrl;
	private String spareUrl;
	private String response;

	public EfunCheckThirdLoginCmd(Context context) {
		String gameCode = EfunResConfiguration.getGameCode(context);
		String timestamp = String.valueOf(System.currentTimeMillis());
		params.put("gameCode", gameCode);
		params.put("timestamp", timestamp);
		params.put("signature", EfunStringUtil.toMd5(EfunResConfiguration.getAppKey(context) + timestamp + gameCode, false));
		params.put("platform", EfunResConfiguration.getAppPlatform(context));
	}

	@Override
	public void execute() throws Exception {
		response = postWithSpare(preferedUrl, spareUrl, "game_loginWays.shtml", params);
	}

	@Override
	public String getResponse() {
		return response;
	}

	public void setPreferedUrl(String preferedUrl) {
		this.preferedUrl = preferedUrl;
	}

	public void setSpareUrl(String spareUrl) {
		this.spareUrl = spareUrl;
	}
}
