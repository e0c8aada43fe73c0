// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.failure;

import com.renrovo.commons.reactive.IDisposable;
import com.renrovo.commons.reactive.IObserver;
import com.renrovo.commons.reactive.Subject;
import com.renrovo.failure.interfaces.IFailureCollector;
import com.renrovo.failure.interfaces.IFailureManager;

/** Passes every failure sent to it on to its subscribers. */
public class FailureManager implements IFailureManager, IFailureCollector, IDisposable {
	private final Subject<Failure> mFailures = new Subject<Failure>();

	@Override
	public void sendFailure(Failure failure) {
		mFailures.onNext(failure);
	}

	@Override
	public IDisposable subscribe(IObserver<Failure> observer) {
		return mFailures.subscribe(observer);
	}

	@Override
	public void dispose() {
		mFailures.dispose();
	}
}
