// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.reactive;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds disposables and disposes them all at once; one added after dispose is disposed at once.
 */
public class CompositeDisposable implements IDisposable {
	private final List<IDisposable> mItems = new ArrayList<IDisposable>();
	private boolean mDisposed;

	public void add(IDisposable item) {
		if (item == null)
			return;
		synchronized (mItems) {
			if (!mDisposed) {
				mItems.add(item);
				return;
			}
		}
		item.dispose();
	}

	@Override
	public void dispose() {
		List<IDisposable> items;
		synchronized (mItems) {
			mDisposed = true;
			items = new ArrayList<IDisposable>(mItems);
			mItems.clear();
		}
		for (IDisposable item : items)
			item.dispose();
	}
}
