// Stand-in for a missing class of the bundled video SDK (com.renrovo.title).
package com.renrovo.title;

public class ModuleTitleConfig {
	public final int layoutResId;
	public final String overlayLocation;
	public final String overlayAnimation;

	public ModuleTitleConfig(int layoutResId, String overlayLocation, String overlayAnimation) {
		this.layoutResId = layoutResId;
		this.overlayLocation = overlayLocation;
		this.overlayAnimation = overlayAnimation;
	}
}
