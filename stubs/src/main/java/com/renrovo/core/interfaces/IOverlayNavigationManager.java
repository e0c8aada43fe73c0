// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.core.interfaces;

import com.renrovo.core.ActionItem;
import com.renrovo.core.OverlayConfigBase;

/** Navigation between overlays within a session begun by an action item. */
public interface IOverlayNavigationManager {

	interface IOverlayNavigationListener {
		void onOverlayOpened(String itemTrackId);
		void onOverlayClosed(String itemTrackId);
		void onEnd();
	}

	void begin(IOverlayNavigationListener listener, ActionItem item);
	void navigate(String overlayName, OverlayConfigBase config);
	void navigateReplace(String overlayName, OverlayConfigBase config, String replacedOverlayName);
	void close(String overlayName);
	void end();
}
