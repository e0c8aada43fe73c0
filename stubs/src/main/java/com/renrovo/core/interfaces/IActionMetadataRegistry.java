// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.core.interfaces;

import java.util.Map;

/** Metadata (menu priority, icon...) of the action items by name, with defaults. */
public interface IActionMetadataRegistry {
	Map<String, Object> getAll(String actionName);
	void put(String actionName, String key, Object value);
	void putDefault(String key, Object value);
}
