package com.lorvolia.starsports.avs;

import android.os.AsyncTask;

import java.net.ProxySelector;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.util.EntityUtils;

/**
 * Sends one AVS request in the background. Takes params as {url, requestType}; the reply body,
 * the request type, the session cookies and the reply headers go back to the AVSResponseProvider
 * on the UI thread. The body is null when the request fails.
 */
public class AVSConnectionHelper extends AsyncTask<String, Void, String> {

	private static final String TAG = "AVSConnectionHelper";

	private AVSResponseProvider mCallback;
	private String mRequestType;
	private List<Cookie> mCookies;
	private Header[] mHeaders;

	public AVSConnectionHelper(AVSResponseProvider callback) {
		mCallback = callback;
	}

	@Override
	protected String doInBackground(String... params) {
		mRequestType = params[1];
		// One shared client for all AVS calls, so the session cookie set by Login goes with every
		// later request.
		DefaultHttpClient httpClient = HttpClientFactory.getThreadSafeClient();
		// Like the platform's own HttpClient, follow the system proxy settings.
		if (!(httpClient.getRoutePlanner() instanceof ProxySelectorRoutePlanner)) {
			httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(
					httpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
		}
		try {
			Log.d(TAG, "AVS request (" + mRequestType + ") : " + params[0]);
			HttpResponse httpResponse = httpClient.execute(new HttpGet(params[0]));
			mHeaders = httpResponse.getAllHeaders();
			String response = httpResponse.getEntity() == null ? null : EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			mCookies = httpClient.getCookieStore().getCookies();
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "Problem in AVS request (" + mRequestType + ") : " + e.getMessage());
			return null;
		}
	}

	@Override
	protected void onPostExecute(String response) {
		Log.d(TAG, "AVS response (" + mRequestType + ") : " + response);
		mCallback.onRequestComplete(response, mRequestType, mCookies, mHeaders);
	}
}
