// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.common;

import com.renrovo.commons.reactive.IObservable;

/** Reports the names of its properties as they change. */
public interface INotifyPropertyChanged {
	IObservable<String> onPropertyChanged();
}
