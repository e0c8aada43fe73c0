// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.pushengine;

import com.renrovo.commons.reactive.IDisposable;
import com.renrovo.commons.reactive.IObservable;

/** A collection that can be walked and that pushes its changes. */
public interface IPushCollection<T> extends IObservable<CollectionEvent<T>>, Iterable<T>, IDisposable {
}
