// Stand-in for a missing class of the bundled video SDK (com.renrovo.playbyplay.overlay).
package com.renrovo.playbyplay.overlay;

import com.renrovo.commons.binding.interfaces.ICommand;

public class ModulePlayByPlayConfig {
	public final int layoutResId;
	public final boolean tablet;
	public final String menuActionItemName;
	public final String overlayLocation;
	public final String overlayAnimation;
	public final ICommand openMulticam;

	public ModulePlayByPlayConfig(int layoutResId, boolean tablet, String menuActionItemName, String overlayLocation, String overlayAnimation, ICommand openMulticam) {
		this.layoutResId = layoutResId;
		this.tablet = tablet;
		this.menuActionItemName = menuActionItemName;
		this.overlayLocation = overlayLocation;
		this.overlayAnimation = overlayAnimation;
		this.openMulticam = openMulticam;
	}
}
