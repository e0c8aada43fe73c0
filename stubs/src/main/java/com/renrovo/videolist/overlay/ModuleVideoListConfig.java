// Stand-in for a missing class of the bundled video SDK (com.renrovo.videolist.overlay): the
// video list module's layout, feed and image options, and the commands that open a chosen video
// as a popup (modal) or in place (switch).
package com.renrovo.videolist.overlay;

import com.renrovo.commons.binding.interfaces.ICommand;

public class ModuleVideoListConfig {
	public final int layoutResId;
	public final String baseUrl;
	public final String imageTag;
	public final String imageSizeIdentifier;
	public final String actionItemsPrefix;
	public final String overlayLocation;
	public final String overlayAnimation;
	public final ICommand modalCommand;
	public final ICommand switchCommand;

	public ModuleVideoListConfig(int layoutResId, String baseUrl, String imageTag, String imageSizeIdentifier, String actionItemsPrefix,
			String overlayLocation, String overlayAnimation, ICommand modalCommand, ICommand switchCommand) {
		this.layoutResId = layoutResId;
		this.baseUrl = baseUrl;
		this.imageTag = imageTag;
		this.imageSizeIdentifier = imageSizeIdentifier;
		this.actionItemsPrefix = actionItemsPrefix;
		this.overlayLocation = overlayLocation;
		this.overlayAnimation = overlayAnimation;
		this.modalCommand = modalCommand;
		this.switchCommand = switchCommand;
	}
}
