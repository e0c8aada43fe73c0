// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.interactive;

import com.renrovo.commons.common.ILogger;
import com.renrovo.commons.common.INotifyPropertyChanged;
import com.renrovo.commons.common.NullLogger;
import com.renrovo.commons.reactive.IDisposable;
import com.renrovo.commons.reactive.IObservable;
import com.renrovo.commons.reactive.Subject;

/**
 * Base of the view models: raises the names of changed properties to the views bound to it.
 */
public class ViewModel implements INotifyPropertyChanged, IDisposable {
	protected ILogger logger = NullLogger.instance;
	private final Subject<String> mPropertyChanged = new Subject<String>();

	public ViewModel() {
	}

	@Override
	public IObservable<String> onPropertyChanged() {
		return mPropertyChanged;
	}

	protected void raisePropertyChanged(String propertyName) {
		mPropertyChanged.onNext(propertyName);
	}

	@Override
	public void dispose() {
		mPropertyChanged.dispose();
	}
}
