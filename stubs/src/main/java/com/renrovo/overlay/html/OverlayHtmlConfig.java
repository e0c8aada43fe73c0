// Stand-in for a missing class of the bundled video SDK (com.renrovo.overlay.html): where an HTML
// overlay opens and which overlay entry (track id) it shows.
package com.renrovo.overlay.html;

import com.renrovo.core.OverlayConfigBase;

public class OverlayHtmlConfig extends OverlayConfigBase {
	public final String trackId;

	public OverlayHtmlConfig(String defaultLocation, String defaultAnimation, String trackId) {
		super(defaultLocation, defaultAnimation);
		this.trackId = trackId;
	}
}
