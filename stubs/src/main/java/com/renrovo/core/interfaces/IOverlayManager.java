// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.core.interfaces;

import com.renrovo.core.OverlayConfigBase;

import java.util.List;

/** Creates and shows overlays in transactions. */
public interface IOverlayManager {

	/** Builds the overlays of the config classes it supports. */
	interface IOverlayFactory {
		List<Class<?>> supportedConfigs();
		IOverlay createOverlay(String overlayFriendyName, OverlayConfigBase config);
	}

	interface ITransaction {
		ITransaction create(String overlayName, OverlayConfigBase config);
		ITransaction show(String overlayName);
		void commit();
	}

	ITransaction begin();
}
