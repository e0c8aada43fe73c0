// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.reactive;

public interface IObservable<T> {
	IDisposable subscribe(IObserver<T> observer);
}
