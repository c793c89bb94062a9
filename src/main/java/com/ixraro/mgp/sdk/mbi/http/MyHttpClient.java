/*
 * An AsyncHttpClient subclass bound to one Context that sets the app, channel and debug headers
 * when constructed and adds a fresh gateway sign header before each request. The Map post turns
 * the entries into a JSON body and signs that JSON text, while the RequestParams get and post sign
 * the params' string form. The sign header is stored on the client itself, so it stays until the
 * next request on this instance replaces it.
 */
package com.ixraro.mgp.sdk.mbi.http;

import android.content.Context;

import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.utils.MetaDataValueUtils;
import com.ixraro.mgp.sdk.mbi.utils.SettingSPUtil;
import com.ixraro.mgp.sdk.mbi.utils.SignUtils;
import com.ixraro.mgp.sdk.mbi.utils.StringUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class MyHttpClient extends AsyncHttpClient {

    private static final int TIME_OUT = 1000 * 10;
	private CYLog log = CYLog.getInstance();
	private Context mContext;

	/**
	 * Sets up the thread pool, a ten-second timeout and the fixed identity headers once. The debug
	 * setting is read a second time just for the log line.
	 */
	public MyHttpClient(Context c) {
		mContext = c;
		setThreadPool(new ResponderKeepingThreadPool());
		setTimeout(TIME_OUT);
		String appKey = MetaDataValueUtils.getAppKey(mContext);
		String channelId = MetaDataValueUtils.getChannelID(mContext);
		Integer tag = 123456;
		String mediaChannelID = MetaDataValueUtils.getCMBIChannelID(mContext);

		addHeader("debug", String.valueOf(SettingSPUtil.getDebug(c)));
		addHeader("app_key", appKey);
		addHeader("channel_id", channelId);
		addHeader("tag", String.valueOf(tag));
		addHeader("clientVersion", "1.0");
		addHeader("media_channel_id", mediaChannelID);

		log.d("params in header : appkey=" + appKey + ",channelID = " + channelId + ",tag = " + tag + ",debug="
				+ String.valueOf(SettingSPUtil.getDebug(c)));
	}

	private void addDefaultParams(RequestParams params) {
	}

	/**
	 * Copies each map entry into a JSONObject, using toString for keys and the values as is, then
	 * signs that JSON text and sends it as a UTF-8 body. With an empty url no body or sign is
	 * built, so the entity stays null and the call is still passed to super.post.
	 */
	public void post(String url, Map map, MyAsyncResponseHandler handler) {
		String sign = null;
		StringEntity se = null;
		if (!StringUtils.isEmpty(url)) {
			log.d("url = " + url);
			JSONObject jsonObject = new JSONObject();
			if (!StringUtils.isEmpty(map.toString())) {
				try {
					Iterator it = map.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry pairs = (Map.Entry) it.next();
						jsonObject.put(pairs.getKey().toString(), pairs.getValue());
					}
				} catch (Exception e) {
					log.e(e);
				}

			}

			log.d("params:" + jsonObject.toString());
			try {
				sign = SignUtils.createGatewaySign(mContext, jsonObject.toString());
			} catch (Exception e) {
				log.e(e);
			}
			try {
				se = new StringEntity(jsonObject.toString(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				log.e(e);
			}
			addHeader("sign", sign);
		}
		super.post(mContext, url, se, "application/json; charset=UTF-8", handler);
	}

	/**
	 * Signs params.toString() and sends a GET. As with post, an empty url skips logging and
	 * signing but the request is still sent.
	 */
	public void get(String url, RequestParams params, MyAsyncResponseHandler handler) {
		String sign = null;
		if (!StringUtils.isEmpty(url)) {
			log.d("ur:" + url);
			log.d("params:" + params.toString());
			try {
				sign = SignUtils.createGatewaySign(mContext, params.toString());
			} catch (Exception e) {
				log.e(e);
			}
			addHeader("sign", sign);
		}
		super.get(url, params, handler);
	}

	/**
	 * Same as get, but the params are sent as a form POST through the parent class.
	 */
	public void post(String url, RequestParams params, MyAsyncResponseHandler handler) {
		String sign = null;
		if (!StringUtils.isEmpty(url)) {
			log.d("ur:" + url);
			log.d("params:" + params.toString());
			try {
				sign = SignUtils.createGatewaySign(mContext, params.toString());
			} catch (Exception e) {
				log.e(e);
			}
			addHeader("sign", sign);
		}
		super.post(url, params, handler);
	}

}
