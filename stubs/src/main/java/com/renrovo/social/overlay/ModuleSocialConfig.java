// Stand-in for a missing class of the bundled video SDK (com.renrovo.social.overlay).
package com.renrovo.social.overlay;

import java.util.List;

public class ModuleSocialConfig {
	public final int layoutResId;
	public final String menuActionItemName;
	public final String overlayLocation;
	public final String overlayAnimation;
	public final List<String> twitterActivities;
	public final List<String> facebookActivities;

	public ModuleSocialConfig(int layoutResId, String menuActionItemName, String overlayLocation, String overlayAnimation,
			List<String> twitterActivities, List<String> facebookActivities) {
		this.layoutResId = layoutResId;
		this.menuActionItemName = menuActionItemName;
		this.overlayLocation = overlayLocation;
		this.overlayAnimation = overlayAnimation;
		this.twitterActivities = twitterActivities;
		this.facebookActivities = facebookActivities;
	}
}
