package com.talnora.core.http;

import com.talnora.core.tools.EfunLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/** Form POSTs to the SDK's servers. */
public class EfunHttpUtil {

	/**
	 * The address setting: when the system property {@code mgp.server} is set, it takes the place
	 * of the scheme and host of the fixed URL.
	 */
	public static String resolveUrl(String url) {
		String server = System.getProperty("mgp.server");
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		int host = url.indexOf("://");
		int path = host < 0 ? -1 : url.indexOf('/', host + 3);
		return server + (path < 0 ? "/" : url.substring(path));
	}

	/** POSTs the pairs as a form; returns the answer body, or null when the request fails. */
	public static String efunPostRequest(String url, List<NameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			for (NameValuePair pair : params) {
				if (form.length() > 0) {
					form.append('&');
				}
				// Null values are sent as empty fields, so the key is still posted.
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(resolveUrl(url)).openConnection();
			// 15 s each for connecting and reading, so one request can hold its thread about 30 s.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 counts as failure and returns null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// Logs the URL as given, not the resolved one.
				EfunLogUtil.logE("post " + url + ": HTTP " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			EfunLogUtil.logE("post " + url + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static String efunExecutePostRequest(String url, List<NameValuePair> params) {
		return efunPostRequest(url, params);
	}
}
