/*
 * Turns a map of form fields into Apache HTTP name-value pairs for a POST body, one pair per map
 * entry, in the map's iteration order.
 */
package com.talnora.invite.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpUtils {

	public static List<NameValuePair> createHttpPostParams(Map<String, String> params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// An empty map gives an empty list, never null.
		for (Map.Entry<String, String> e : params.entrySet()) {
			pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
		}
		return pairs;
	}
}
