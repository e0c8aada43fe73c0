// Stand-in for a missing class of the bundled video SDK (com.renrovo.overlay.menu).
package com.renrovo.overlay.menu;

import com.renrovo.core.OverlayConfigBase;

public class OverlayMenuConfig extends OverlayConfigBase {
	private final String actionItemsPattern;
	private final int layoutResId;

	public OverlayMenuConfig(String defaultLocation, String defaultAnimation, String actionItemsPattern, int layoutResId) {
		super(defaultLocation, defaultAnimation);
		this.actionItemsPattern = actionItemsPattern;
		this.layoutResId = layoutResId;
	}

	public String getActionItemsPattern() {
		return actionItemsPattern;
	}

	public int getLayoutResId() {
		return layoutResId;
	}
}
