// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.core;

import com.renrovo.core.interfaces.IActionMetadataRegistry;

import java.util.HashMap;
import java.util.Map;

/** Metadata per action name over the defaults. */
public class ActionMetadataRegistry implements IActionMetadataRegistry {
	private final Map<String, Object> mDefaults = new HashMap<String, Object>();
	private final Map<String, Map<String, Object>> mByAction = new HashMap<String, Map<String, Object>>();

	public ActionMetadataRegistry() {
	}

	@Override
	public synchronized Map<String, Object> getAll(String actionName) {
		Map<String, Object> result = new HashMap<String, Object>(mDefaults);
		Map<String, Object> own = mByAction.get(actionName);
		if (own != null)
			result.putAll(own);
		return result;
	}

	@Override
	public synchronized void put(String actionName, String key, Object value) {
		Map<String, Object> own = mByAction.get(actionName);
		if (own == null) {
			own = new HashMap<String, Object>();
			mByAction.put(actionName, own);
		}
		own.put(key, value);
	}

	@Override
	public synchronized void putDefault(String key, Object value) {
		mDefaults.put(key, value);
	}
}
