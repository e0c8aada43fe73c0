/*
 * Callback through which a finished request hands back its body, type label, cookies and headers.
 */
package com.lorvolia.starsports.avs;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;

public interface AVSResponseProvider {

	public void onRequestComplete(String response, String type,
			                    List<Cookie> cookies, Header[] headers);
}
