// Stand-in for a missing class of the bundled video SDK (com.renrovo.timeline.overlay).
package com.renrovo.timeline.overlay;

import com.renrovo.core.OverlayConfigBase;

public class OverlayTimelineConfig extends OverlayConfigBase {
	public OverlayTimelineConfig(String defaultLocation, String defaultAnimation) {
		super(defaultLocation, defaultAnimation);
	}
}
