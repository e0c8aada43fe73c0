/*
 * Wraps an action together with arbitrary metadata for display as a menu entry. Equality and hash
 * code use only the action, so items built from equal actions match in list lookups such as
 * contains, whatever metadata they carry.
 */
package com.renrovo.overlay.menu;

import com.renrovo.core.ActionItem;

public class MenuItem{

	private final Object metadata;
	private final ActionItem action;
	
	public MenuItem(Object metadata, ActionItem action) {
		this.metadata = metadata;
		this.action = action;
	}
	
	public Object getMetadata() {
		return this.metadata;
	}
	
	public ActionItem getAction() {
		return this.action;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((action == null) ? 0 : action.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MenuItem other = (MenuItem) obj;
		// A null action equals only another item whose action is also null.
		if (action == null) {
			if (other.action != null)
				return false;
		} else if (!action.equals(other.action))
			return false;
		return true;
	}
}
