// Stand-in for a missing class of the bundled video SDK (com.renrovo.playbyplay.overlay).
package com.renrovo.playbyplay.overlay;

import com.renrovo.core.OverlayConfigBase;

public class OverlayPlayByPlayConfig extends OverlayConfigBase {
	public OverlayPlayByPlayConfig(String defaultLocation, String defaultAnimation) {
		super(defaultLocation, defaultAnimation);
	}
}
