// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.path;

import java.util.Map;

/** Gives the path entries of one kind of data object. */
public interface IPathEntryProvider {
	Map<String, String> entriesFor(Object data);
}
