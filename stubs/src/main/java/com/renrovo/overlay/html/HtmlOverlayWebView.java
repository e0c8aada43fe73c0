// Stand-in for a missing class of the bundled video SDK (com.renrovo.overlay.html): the web view
// the HTML overlay layouts name (any view name ending in "WebView").
package com.renrovo.overlay.html;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class HtmlOverlayWebView extends WebView {
	public HtmlOverlayWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
