// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.core.interfaces;

import com.renrovo.commons.pushengine.IPushCollection;

/** The push engine's collections by name, their items read as the given class. */
public interface IPushEngineProxy {
	<T> IPushCollection<T> getCollection(String name, Class<T> type);
}
