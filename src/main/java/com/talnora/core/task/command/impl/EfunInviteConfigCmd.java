package com.talnora.core.task.command.impl;

import android.content.Context;

import com.talnora.core.beans.InviteConfigBean;
import com.talnora.core.task.command.abstracts.EfunSignedCommand;
import com.talnora.core.tools.EfunLogUtil;

import org.json.JSONObject;

/** Asks the download server for the settings of an invite type: {code, ...InviteConfigBean}. */
public class EfunInviteConfigCmd extends EfunSignedCommand {

	private static final long serialVersionUID = 1L;

	public EfunInviteConfigCmd(Context context, String gameCode, String type) {
		super(context, gameCode);
		params.put("type", type);
	}

	@Override
	protected String route() {
		return "app_inviteConfig.shtml";
	}

	/** The settings, or null when the server gave none. */
	public InviteConfigBean getResult() {
		try {
			JSONObject json = new JSONObject(getResponse());
			// Only code "1000" counts as success. A null or non-JSON response is logged and
			// returns null.
			return "1000".equals(json.optString("code")) ? new InviteConfigBean(json) : null;
		} catch (Exception e) {
			EfunLogUtil.logE("invite config: " + e);
			return null;
		}
	}

	public void setPreferedUrl(String preferedUrl) {
		this.preferredUrl = preferedUrl;
	}

	public void setSpareUrl(String spareUrl) {
		this.spareUrl = spareUrl;
	}
}
