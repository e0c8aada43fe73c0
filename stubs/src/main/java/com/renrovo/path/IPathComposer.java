// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.path;

import java.util.Map;

/** Fills the "{key}" placeholders of a path from stored entries and given data. */
public interface IPathComposer {
	String compose(String path, Object... datas);
	Map<String, String> getEntries();
	String getEntry(String key);
	void registerProvider(Class<?> type, IPathEntryProvider provider);
	void setEntriesForData(Object data);
	void setEntry(String key, String value);
}
