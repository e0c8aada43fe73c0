// Stand-in for a missing class of the bundled video SDK (com.renrovo.chapter.overlay).
package com.renrovo.chapter.overlay;

public class ModuleChaptersConfig {
	public final String collectionName;
	public final int layoutResId;
	public final String overlayLocation;
	public final String overlayAnimation;

	public ModuleChaptersConfig(String collectionName, int layoutResId, String overlayLocation, String overlayAnimation) {
		this.collectionName = collectionName;
		this.layoutResId = layoutResId;
		this.overlayLocation = overlayLocation;
		this.overlayAnimation = overlayAnimation;
	}
}
