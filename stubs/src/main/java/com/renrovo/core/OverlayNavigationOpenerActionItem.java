// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.core;

import com.renrovo.core.interfaces.IOverlayNavigationManager;

/**
 * Opens an overlay in a navigation session; it runs until the session ends.
 */
public class OverlayNavigationOpenerActionItem extends ActionItem {
	private final String mOverlayName;
	private final IOverlayNavigationManager mNavigationManager;
	private final IOverlayNavigationManager.IOverlayNavigationListener mListener = new IOverlayNavigationManager.IOverlayNavigationListener() {
		@Override
		public void onOverlayOpened(String itemTrackId) {
		}

		@Override
		public void onOverlayClosed(String itemTrackId) {
		}

		@Override
		public void onEnd() {
			setRunning(false);
		}
	};

	public OverlayNavigationOpenerActionItem(String name, String caption, String overlayName, String analyticTag, IOverlayNavigationManager navigationManager) {
		this.name = name;
		this.caption = caption;
		this.analyticTag = analyticTag;
		mOverlayName = overlayName;
		mNavigationManager = navigationManager;
	}

	@Override
	public void run() {
		setRunning(true);
		mNavigationManager.begin(mListener, this);
		mNavigationManager.navigate(mOverlayName, null);
	}

	@Override
	public void cancel() {
		if (isRunning()) {
			mNavigationManager.end();
			setRunning(false);
		}
	}
}
