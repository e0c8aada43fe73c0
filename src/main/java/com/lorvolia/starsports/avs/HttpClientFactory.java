/*
 * Lazily builds one shared Apache HttpClient on a thread-safe connection manager and returns that
 * same instance to every caller.
 */
package com.lorvolia.starsports.avs;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

public class HttpClientFactory {

	private static DefaultHttpClient mHttpClient;

	public synchronized static DefaultHttpClient getThreadSafeClient() {

		// Later calls reuse the cached client, and synchronization stops two threads from each
		// building one.
		if (mHttpClient != null) {
			return mHttpClient;
		}

		// A plain client is built first only to borrow its params and scheme registry
		mHttpClient = new DefaultHttpClient();
		ClientConnectionManager mgr = mHttpClient.getConnectionManager();

		HttpParams params = mHttpClient.getParams();

		// The manager and the new client share the same params.
		mHttpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(
				params, mgr.getSchemeRegistry()), params);

		return mHttpClient;
	}
}
