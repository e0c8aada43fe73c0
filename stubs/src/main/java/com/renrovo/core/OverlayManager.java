// Stands in for the missing class of the bundled video SDK (com.renrovo.core): creates and shows
// overlays in transactions, on the screen manager's overlay layer. IOverlayManager binds to it.
package com.renrovo.core;

import com.renrovo.commons.ioc.IInjector;
import com.renrovo.core.interfaces.IOverlayManager;

public class OverlayManager implements IOverlayManager {
	@IInjector.Inject private ScreenManager screenManager;

	@Override
	public ITransaction begin() {
		return screenManager.begin(false);
	}
}
