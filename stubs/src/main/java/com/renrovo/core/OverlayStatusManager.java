// Stands in for the missing class of the bundled video SDK (com.renrovo.core): remembers which
// action item has its overlay open and tells the menus and lists (the last one is replayed to a
// new subscriber). IOverlayStatusManager binds to it.
package com.renrovo.core;

import com.renrovo.commons.reactive.IDisposable;
import com.renrovo.commons.reactive.IObservable;
import com.renrovo.commons.reactive.ReplaySubject;
import com.renrovo.core.interfaces.IOverlayStatusManager;

public class OverlayStatusManager implements IOverlayStatusManager, IDisposable {
	private final ReplaySubject<ActionItem> opened = new ReplaySubject<ActionItem>(1);

	@Override
	public void open(ActionItem item) {
		opened.onNext(item);
	}

	@Override
	public IObservable<ActionItem> getSubject() {
		return opened;
	}

	@Override
	public void dispose() {
		opened.dispose();
	}
}
