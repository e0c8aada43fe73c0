// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.core.interfaces;

import com.renrovo.commons.reactive.IObservable;

/** Tells whether the data of the video may be shown (true) or not. */
public interface IDataApprover extends IObservable<Boolean> {
}
