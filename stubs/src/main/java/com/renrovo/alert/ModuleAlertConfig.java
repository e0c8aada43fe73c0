// Stand-in for a missing class of the bundled video SDK (com.renrovo.alert).
package com.renrovo.alert;

import com.renrovo.commons.binding.interfaces.ICommand;

public class ModuleAlertConfig {
	public final int layoutResId;
	public final String overlayLocation;
	public final String overlayAnimation;
	public final ICommand openVideoCommand;

	public ModuleAlertConfig(int layoutResId, String overlayLocation, String overlayAnimation, ICommand openVideoCommand) {
		this.layoutResId = layoutResId;
		this.overlayLocation = overlayLocation;
		this.overlayAnimation = overlayAnimation;
		this.openVideoCommand = openVideoCommand;
	}
}
