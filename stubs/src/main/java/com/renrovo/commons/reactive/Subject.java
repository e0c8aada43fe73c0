// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.reactive;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hot subject: passes each value to the observers subscribed at that moment. After onError,
 * onCompleted or dispose it passes nothing more.
 */
public class Subject<T> implements ISubject<T> {
	protected final List<IObserver<T>> mObservers = new CopyOnWriteArrayList<IObserver<T>>();
	protected volatile boolean mStopped;

	public Subject() {
	}

	@Override
	public IDisposable subscribe(final IObserver<T> observer) {
		if (!mStopped)
			mObservers.add(observer);
		return removal(observer);
	}

	protected IDisposable removal(final IObserver<T> observer) {
		return new IDisposable() {
			@Override
			public void dispose() {
				mObservers.remove(observer);
			}
		};
	}

	@Override
	public void onNext(T obj) {
		if (mStopped)
			return;
		for (IObserver<T> o : mObservers)
			o.onNext(obj);
	}

	@Override
	public void onError(Exception exc) {
		if (mStopped)
			return;
		mStopped = true;
		for (IObserver<T> o : mObservers)
			o.onError(exc);
		mObservers.clear();
	}

	@Override
	public void onCompleted() {
		if (mStopped)
			return;
		mStopped = true;
		for (IObserver<T> o : mObservers)
			o.onCompleted();
		mObservers.clear();
	}

	@Override
	public void dispose() {
		mStopped = true;
		mObservers.clear();
	}
}
