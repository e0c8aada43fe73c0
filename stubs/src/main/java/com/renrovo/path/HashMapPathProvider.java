// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.path;

import java.util.HashMap;
import java.util.Map;

/** Entries of a map: each key with its value as text (null values stay null). */
public class HashMapPathProvider implements IPathEntryProvider {
	public HashMapPathProvider() {
	}

	@Override
	public Map<String, String> entriesFor(Object data) {
		Map<String, String> result = new HashMap<String, String>();
		for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet())
			result.put(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
		return result;
	}
}
