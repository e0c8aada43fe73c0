// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.core;

import com.renrovo.commons.common.INotifyPropertyChanged;
import com.renrovo.commons.reactive.IObservable;
import com.renrovo.commons.reactive.Subject;

/**
 * An action the player can run (open a panel, a command...); it raises "Running" when it starts
 * or stops.
 */
public abstract class ActionItem implements INotifyPropertyChanged {
	protected String name;
	protected String caption;
	protected String analyticTag;
	private volatile boolean mRunning;
	private final Subject<String> mPropertyChanged = new Subject<String>();

	public ActionItem() {
	}

	public abstract void run();

	public abstract void cancel();

	public String getName() {
		return name;
	}

	public String getAnalyticTag() {
		return analyticTag;
	}

	public boolean isRunning() {
		return mRunning;
	}

	protected void setRunning(boolean running) {
		if (mRunning != running) {
			mRunning = running;
			mPropertyChanged.onNext("Running");
		}
	}

	@Override
	public IObservable<String> onPropertyChanged() {
		return mPropertyChanged;
	}
}
