// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.core.interfaces;

import com.renrovo.commons.reactive.IObservable;
import com.renrovo.core.ActionItem;

/** Which action item has its overlay open. */
public interface IOverlayStatusManager {
	void open(ActionItem item);
	IObservable<ActionItem> getSubject();
}
