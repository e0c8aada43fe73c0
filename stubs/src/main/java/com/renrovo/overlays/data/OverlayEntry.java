// Stand-in for a missing class of the bundled video SDK (com.renrovo.overlays.data): an overlay
// data entry; PngEntry is its image form with a size.
package com.renrovo.overlays.data;

public class OverlayEntry {
	public final String trackId;

	public OverlayEntry(String trackId) {
		this.trackId = trackId;
	}

	public static class PngEntry extends OverlayEntry {
		public final String Uri;
		public final int Width;
		public final int Height;

		public PngEntry(String trackId, String uri, int width, int height) {
			super(trackId);
			this.Uri = uri;
			this.Width = width;
			this.Height = height;
		}
	}
}
