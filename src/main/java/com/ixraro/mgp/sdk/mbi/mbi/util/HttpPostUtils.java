/*
 * Builds a multipart/form-data body by hand and posts it over HttpURLConnection. Text fields go
 * first, then each file streamed in 8 KB chunks, then the closing boundary. The whole reply is
 * then read and decoded as UTF-8 text.
 */
package com.ixraro.mgp.sdk.mbi.mbi.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpPostUtils {

	private static final String CRLF = "\r\n";

	/**
	 * Multipart POST of the fields and files (each file part named by its key). Returns the
	 * response body, or "not200" when the answer is not 200.
	 */
	public static String httpPostFile(String url, Map<String, String> params, Map<String, File> files) throws IOException {
		String boundary = "----MBIBoundary" + System.currentTimeMillis();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// 15 s to connect and 30 s per read; a timeout reaches the caller as an IOException.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			if (params != null) {
				for (Map.Entry<String, String> param : params.entrySet()) {
					// Each field part is the boundary line, its Content-Disposition header, a
					// blank line and then the value. Values are written raw as UTF-8, and a null
					// value becomes the text null.
					write(out, "--" + boundary + CRLF + "Content-Disposition: form-data; name=\"" + param.getKey() + "\"" + CRLF + CRLF + param.getValue() + CRLF);
				}
			}
			if (files != null) {
				byte[] buffer = new byte[8192];
				for (Map.Entry<String, File> file : files.entrySet()) {
					write(out, "--" + boundary + CRLF + "Content-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\"" + file.getValue().getName() + "\"" + CRLF
							+ "Content-Type: application/octet-stream" + CRLF + CRLF);
					InputStream in = new FileInputStream(file.getValue());
					try {
						int n;
						while ((n = in.read(buffer)) > 0) {
							out.write(buffer, 0, n);
						}
					} finally {
						in.close();
					}
					// Ends the file's bytes so that the next boundary starts on its own line.
					write(out, CRLF);
				}
			}
			// The closing boundary has two trailing dashes, which marks the end of the body.
			write(out, "--" + boundary + "--" + CRLF);
			out.close();

			// Any status but 200, other 2xx codes included, returns the marker string instead of
			// throwing, so callers must compare the result with "not200".
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "not200";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				body.write(buffer, 0, n);
			}
			in.close();
			// Decoded only once the whole body is collected, so a multi-byte character split
			// across reads stays intact.
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private static void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
	}
}
