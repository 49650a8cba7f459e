/*
 * Helpers on plain HttpURLConnection, with 10-second connect and read timeouts. get swallows
 * failures and returns null, while post builds a form body and lets IOException reach the caller.
 * Both read the whole reply through readBody, which BitmapLoader also uses for files, and both
 * disconnect in finally.
 */
package com.teltenor.callshow.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.NameValuePair;

public class HttpUtils {

	/**
	 * GET request; returns the body, or null when the request fails.
	 */
	public static String get(Context context, String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("GET");
			// getInputStream throws IOException for an error status, so a 4xx or 5xx reply also
			// returns null here.
			return readBody(conn.getInputStream());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Form-encoded POST; returns the trimmed body.
	 */
	public static String post(Context context, String url, NameValuePair[] params)
			throws IOException {
		StringBuilder form = new StringBuilder();
		for (NameValuePair param : params) {
			// The separator goes before every pair except the first: the pairs a=1 and b with a
			// null value become a=1&b.
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(param.getName(), "UTF-8"));
			// A null value is sent as the bare name, as a form does.
			if (param.getValue() != null) {
				form.append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
		}
		byte[] data = form.toString().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(data);
			os.close();
			// trim removes whitespace around the reply, such as a trailing newline.
			return readBody(conn.getInputStream()).trim();
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Reads in 4 KB chunks until -1, closes the stream only after a full read, and decodes the
	 * whole buffer as UTF-8 at the end, so a multi-byte character split across two chunks still
	 * decodes correctly.
	 */
	static String readBody(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		is.close();
		return bos.toString("UTF-8");
	}

}
