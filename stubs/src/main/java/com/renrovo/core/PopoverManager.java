// Stands in for the missing class of the bundled video SDK (com.renrovo.core): creates and shows
// popovers (thumbnails, multicam tooltip) in transactions, on the screen manager's popover layer.
// IPopoverManager binds to it.
package com.renrovo.core;

import com.renrovo.commons.ioc.IInjector;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IPopoverManager;

public class PopoverManager implements IPopoverManager {
	@IInjector.Inject private ScreenManager screenManager;

	@Override
	public IOverlayManager.ITransaction begin() {
		return screenManager.begin(true);
	}
}
