package com.ixraro.mgp.sdk.mbi.config;

/**
 * The one server-address setting. The code names fixed hosts (gateways, upload servlet, login
 * servers); when the system property {@code mgp.server} is set (for example
 * {@code http://127.0.0.1:8080}), it takes the place of the scheme and host of every such URL.
 * Unset, the named address stays.
 */
public class ServerAddress {

	public static final String PROPERTY = "mgp.server";

	public static String resolve(String url) {
		String server = System.getProperty(PROPERTY);
		// An unset or empty property, or a null url, returns the url unchanged.
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		int host = url.indexOf("://");
		// Everything from the first "/" after the host is kept, query included. A url with no
		// scheme or no path gives the server followed by "/". The property is used as is, so a
		// trailing slash on it doubles the one before the path.
		int path = host < 0 ? -1 : url.indexOf('/', host + 3);
		return server + (path < 0 ? "/" : url.substring(path));
	}
}
