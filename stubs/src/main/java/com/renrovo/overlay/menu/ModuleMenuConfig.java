// Stand-in for a missing class of the bundled video SDK (com.renrovo.overlay.menu): the menu
// sections; each one lists the action items whose names match its pattern.
package com.renrovo.overlay.menu;

import java.util.Arrays;
import java.util.List;

public class ModuleMenuConfig {
	public static class MenuSection {
		public final String name;
		public final String overlayLocation;
		public final String overlayAnimation;
		public final String actionItemsPattern;
		public final int layoutResId;

		public MenuSection(String name, String overlayLocation, String overlayAnimation, String actionItemsPattern, int layoutResId) {
			this.name = name;
			this.overlayLocation = overlayLocation;
			this.overlayAnimation = overlayAnimation;
			this.actionItemsPattern = actionItemsPattern;
			this.layoutResId = layoutResId;
		}
	}

	public final List<MenuSection> sections;

	public ModuleMenuConfig(MenuSection... sections) {
		this.sections = Arrays.asList(sections);
	}
}
