package com.talnora.tc.network.impl;

import com.talnora.core.http.EfunHttpUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.tc.network.EfunAnnouncement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** 
* @ClassName    : EfunAnnouncementImpl 
* <p/> 
* @Description  :  (Announcement request implementation) 
* <p/> 
*/

public class EfunAnnouncementImpl implements EfunAnnouncement {

	/**
	 * Returns null when there are no parameters, so no request is sent; returns an empty string
	 * when parameters exist but neither address is configured or answers.
	 */
	@Override
	public String checkAnnouncementIsOpen(Map<String, String> params,
			String preUrl, String spaUrl) {
		// build the request parameters
		List<NameValuePair> nameValuePairs = makeParams(params);
		String result = null;
		// only send the request when there are parameters
		if (nameValuePairs != null && !nameValuePairs.isEmpty()) {
			// Starting from an empty string means an absent preferred address still falls through
			// to the spare address below.
			result = "";
			// request the preferred address if it is configured
			if (!StringUtils.isEmpty(preUrl)) {
				if (!preUrl.endsWith("/")) {
					preUrl = preUrl + "/";
				}
				preUrl = preUrl + "fb_checkActivityisOpen.shtml";
				EfunLogUtil.logI("checkAnnouncementIsOpen preUrl:  " + preUrl);
				result = EfunHttpUtil.efunPostRequest(preUrl, nameValuePairs);
			} else {
				EfunLogUtil.logE("没有配置首选地址！");
			}
			
			// if the preferred address returned nothing, the spare address is accessed
			if (StringUtils.isEmpty(result)) {
				if (!StringUtils.isEmpty(spaUrl)) {
					if (!spaUrl.endsWith("/")) {
						spaUrl = spaUrl + "/";
					}
					spaUrl = spaUrl + "fb_checkActivityisOpen.shtml";
					EfunLogUtil.logI("checkAnnouncementIsOpen spaUrl:  " + spaUrl);
					result = EfunHttpUtil.efunPostRequest(spaUrl, nameValuePairs);
				} else {
					EfunLogUtil.logE("没有配置备用地址！");
				}
			}
		}
		return result;
	}

	/**
	 *  get by Map key - value to List key - the value
	 *
	 * @param params
	 * @return
	 */
	private List<NameValuePair> makeParams(Map<String, String> params) {
		// Never returns null: a null or empty map gives an empty list, which the caller treats as
		// "send nothing".
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		if (params != null && !params.isEmpty()) {
			Set<Map.Entry<String, String>> entrys = params.entrySet();
			for (Map.Entry<String, String> entry : entrys) {
				nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry
						.getValue()));
			}
		}
		return nameValuePairs;
	}

}
