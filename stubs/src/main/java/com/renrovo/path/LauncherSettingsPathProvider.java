// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.path;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** Entries of the launcher's information bundle: each key with its value as text. */
public class LauncherSettingsPathProvider implements IPathEntryProvider {
	public LauncherSettingsPathProvider() {
	}

	@Override
	public Map<String, String> entriesFor(Object data) {
		Bundle bundle = (Bundle) data;
		Map<String, String> result = new HashMap<String, String>();
		for (String key : bundle.keySet()) {
			Object value = bundle.get(key);
			result.put(key, value == null ? null : String.valueOf(value));
		}
		return result;
	}
}
