// Stand-in for a missing class of the bundled video SDK (com.renrovo.title).
package com.renrovo.title;

import com.renrovo.core.OverlayConfigBase;

public class OverlayTitleConfig extends OverlayConfigBase {
	public final boolean titleWithScore;

	public OverlayTitleConfig(String defaultLocation, String defaultAnimation, boolean titleWithScore) {
		super(defaultLocation, defaultAnimation);
		this.titleWithScore = titleWithScore;
	}
}
