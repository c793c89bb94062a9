/*
 * Builds a signed request that asks the announcement service whether an announcement is open,
 * sends it when executed, and keeps the reply. The constructor fills the parameter map from the
 * game code, the app key, a millisecond timestamp and an activity code read from string resources.
 * execute then settles the preferred and spare URLs and stores the service's answer for
 * getResponse. URLs set through the setters before execute take precedence over the resource
 * values.
 */
package com.talnora.tc.command;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.tc.constant.ParamsConstant;
import com.talnora.tc.network.EfunAnnouncement;
import com.talnora.tc.network.impl.EfunAnnouncementImpl;

import java.util.HashMap;
import java.util.Map;

/***
 * 用于发布等待查询是否开放的请求
 */

public class EfunAnnouncementOpenCmd extends EfunCommand implements
		ParamsConstant {
	private static final long serialVersionUID = 1L;
	private String result;
	private Map<String, String> params;
	private Context con;

	private String preferedUrl;
	private String spareUrl;

	public EfunAnnouncementOpenCmd(Context context) {
		con = context;

		String gameCode = EfunResConfiguration.getGameCode(context);
		String appKey = EfunResConfiguration.getAppKey(context);
		String timestamp = System.currentTimeMillis() + "";
		String activityCode = context.getResources().getString(
				EfunResourceUtil.findStringIdByName(context,
						"efunAnnouncementCode"));
		// The signature is the MD5 of appKey, timestamp, gameCode and activityCode joined in this
		// order, so reordering the pieces changes the signature.
		String signature = EfunStringUtil.toMd5(appKey + timestamp + gameCode
				+ activityCode, false);
		params = new HashMap<String, String>();
		params.put("signature", signature);
		params.put("timestamp", timestamp);
		params.put("gameCode", gameCode);
		params.put("activityCode", activityCode);
		EfunLogUtil.logI("EfunAnnouncementOpenCmd params:" + params.toString());

	}

	@Override
	public void execute() throws Exception {
		if (params != null && !params.isEmpty()) {
			EfunAnnouncement announcement = new EfunAnnouncementImpl();
			// Only an empty URL is replaced, so a value given through setPreferedUrl or
			// setSpareUrl before execute is kept.
			if (EfunStringUtil.isEmpty(getPreferedUrl())) {
				preferedUrl = con.getResources().getString(
						EfunResourceUtil.findStringIdByName(con,
								"efunFbPreferredUrl"));
			}
			if (EfunStringUtil.isEmpty(getSpareUrl())) {
				spareUrl = con.getResources().getString(
						EfunResourceUtil.findStringIdByName(con,
								"efunFbSpareUrl"));
			}
			EfunLogUtil.logI("EfunAnnouncementOpenCmd  preurl:" + preferedUrl
					+ "EfunAnnouncementOpenCmd   sraUrl:" + spareUrl);
			// Both URLs go to the announcement service, and its reply becomes the value that
			// getResponse returns.
			result = announcement.checkAnnouncementIsOpen(params, preferedUrl,
					spareUrl);

		}
	}

	@Override
	public String getResponse() {
		// Returns null until execute has run.
		return result;
	}

	public String getPreferedUrl() {
		return preferedUrl;
	}

	public void setPreferedUrl(String preferedUrl) {
		this.preferedUrl = preferedUrl;
	}

	public String getSpareUrl() {
		return spareUrl;
	}

	public void setSpareUrl(String spareUrl) {
		this.spareUrl = spareUrl;
	}

}
