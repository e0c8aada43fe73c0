// Stand-in for a missing class of the bundled video SDK (com.renrovo.overlays.data): one HTML
// overlay entry: the page to show, its size and its screen location.
package com.renrovo.overlays.data;

public class HtmlItem {
	public final String trackId;
	public final String Uri;
	public final String location;
	public final int width;
	public final int height;

	public HtmlItem(String trackId, String uri, String location, int width, int height) {
		this.trackId = trackId;
		this.Uri = uri;
		this.location = location;
		this.width = width;
		this.height = height;
	}
}
