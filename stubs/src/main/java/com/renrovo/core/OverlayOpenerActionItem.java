// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.core;

import com.renrovo.core.interfaces.IOverlayManager;

/** Shows an overlay created earlier under its name. */
public class OverlayOpenerActionItem extends ActionItem {
	private final String mOverlayName;
	private final IOverlayManager mOverlayManager;

	public OverlayOpenerActionItem(String name, String caption, String overlayName, String analyticTag, IOverlayManager overlayManager) {
		this.name = name;
		this.caption = caption;
		this.analyticTag = analyticTag;
		mOverlayName = overlayName;
		mOverlayManager = overlayManager;
	}

	@Override
	public void run() {
		setRunning(true);
		mOverlayManager.begin().show(mOverlayName).commit();
	}

	@Override
	public void cancel() {
		setRunning(false);
	}
}
