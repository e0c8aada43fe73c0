// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.core.interfaces;

import com.renrovo.commons.pushengine.IPushCollection;
import com.renrovo.core.ActionItem;

/** The action items of the player by name. */
public interface IActionItemStore {
	void put(ActionItem item);
	ActionItem get(String name);
	ActionItem remove(String name);
	void execute(String name);
	/** The items whose whole name matches the regular expression, kept up to date. */
	IPushCollection<ActionItem> getAll(String pattern);
}
