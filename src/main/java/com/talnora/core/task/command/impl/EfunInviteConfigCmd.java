package com.talnora.core.task.command.impl;

import android.content.Context;

import com.talnora.core.beans.InviteConfigBean;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/** Asks the download server for the settings of an invite type: {code, ...InviteConfigBean}. */
public class EfunInviteConfigCmd extends EfunCommand {

	private static final long serialVersionUID = 1L;

	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private String preferedUrl;
	private String spareUrl;
	private String response;

	public EfunInviteConfigCmd(Context context, String gameCode, String type) {
		String timestamp = String.valueOf(System.currentTimeMillis());
		params.put("gameCode", gameCode);
		params.put("type", type);
		params.put("timestamp", timestamp);
		params.put("signature", EfunStringUtil.toMd5(EfunResConfiguration.getAppKey(context) + timestamp + gameCode, false));
	}

	@Override
	public void execute() throws Exception {
		response = postWithSpare(preferedUrl, spareUrl, "app_inviteConfig.shtml", params);
	}

	@Override
	public String getResponse() {
		return response;
	}

	/** The settings, or null when the server gave none. */
	public InviteConfigBean getResult() {
		try {
			JSONObject json = new JSONObject(response);
			return "1000".equals(json.optString("code")) ? new InviteConfigBean(json) : null;
		} catch (Exception e) {
			EfunLogUtil.logE("invite config: " + e);
			return null;
		}
	}

	public void setPreferedUrl(String preferedUrl) {
		this.preferedUrl = preferedUrl;
	}

	public void setSpareUrl(String spareUrl) {
		this.spareUrl = spareUrl;
	}
}
