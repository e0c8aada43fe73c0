// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.common;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a text over HTTP (blocking; call it off the main thread). A status other than 2xx
 * or any I/O error gives the exception instead of a value.
 */
public class HttpTextProvider implements IContentProvider<String> {
	private static final int TIMEOUT_MS = 15000;

	public HttpTextProvider() {
	}

	/** The text line by line, each line ended by a newline. */
	@Override
	public Exceptional<String> getContent(String url) {
		HttpURLConnection connection = null;
		try {
			connection = open(url);
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder text = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null)
				text.append(line).append('\n');
			reader.close();
			return new Exceptional<String>(text.toString());
		} catch (Exception e) {
			return new Exceptional<String>(e);
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	/** The body exactly as sent. */
	public Exceptional<String> getContentUsingReadAll(String url) {
		HttpURLConnection connection = null;
		try {
			connection = open(url);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			in.close();
			return new Exceptional<String>(out.toString("UTF-8"));
		} catch (Exception e) {
			return new Exceptional<String>(e);
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		int status = connection.getResponseCode();
		if (status < 200 || status >= 300) {
			connection.disconnect();
			throw new IOException("HTTP " + status + " for " + url);
		}
		return connection;
	}
}
