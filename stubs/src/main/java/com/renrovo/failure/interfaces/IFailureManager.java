// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.failure.interfaces;

import com.renrovo.commons.reactive.IObservable;
import com.renrovo.failure.Failure;

/** Collects failures and passes each on to its subscribers (the error display). */
public interface IFailureManager extends IFailureCollector, IObservable<Failure> {
}
