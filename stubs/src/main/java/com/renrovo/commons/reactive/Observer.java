// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.reactive;

/**
 * Observer whose error and completion handlers do nothing unless overridden.
 */
public abstract class Observer<T> implements IObserver<T> {
	@Override
	public void onError(Exception exc) {
	}

	@Override
	public void onCompleted() {
	}
}
