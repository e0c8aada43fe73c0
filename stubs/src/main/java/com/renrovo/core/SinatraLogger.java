// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.core;

import com.renrovo.commons.common.ILogProvider;
import com.renrovo.commons.common.LoggingLevel;
import com.renrovo.commons.reactive.ThreadPoolScheduler;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts each product log line to the remote debug log service (debug builds only), off the
 * main thread; a failed post is dropped.
 */
public class SinatraLogger implements ILogProvider {
	private final String mServiceUrl;
	private final String mSessionId;

	public SinatraLogger(String serviceUrl, String sessionId) {
		mServiceUrl = serviceUrl;
		mSessionId = sessionId;
	}

	@Override
	public void log(final LoggingLevel level, final String message, final String type, final String module) {
		ThreadPoolScheduler.instance.schedule(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					String body = "session=" + URLEncoder.encode(mSessionId, "UTF-8")
							+ "&level=" + level
							+ "&type=" + URLEncoder.encode(String.valueOf(type), "UTF-8")
							+ "&module=" + URLEncoder.encode(String.valueOf(module), "UTF-8")
							+ "&message=" + URLEncoder.encode(String.valueOf(message), "UTF-8");
					connection = (HttpURLConnection) new URL(mServiceUrl).openConnection();
					connection.setDoOutput(true);
					connection.setRequestMethod("POST");
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = connection.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
					connection.getResponseCode();
				} catch (Exception e) {
					// the remote log is best effort
				} finally {
					if (connection != null)
						connection.disconnect();
				}
			}
		});
	}
}
