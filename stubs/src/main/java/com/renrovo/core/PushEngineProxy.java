// Stands in for the missing class of the bundled video SDK (com.renrovo.core): the push engine's
// collections (scores, play-by-play). This build has no push engine, so every collection is empty
// and never changes. IPushEngineProxy binds to it.
package com.renrovo.core;

import com.renrovo.commons.pushengine.CollectionEvent;
import com.renrovo.commons.pushengine.IPushCollection;
import com.renrovo.commons.reactive.Subject;
import com.renrovo.core.interfaces.IPushEngineProxy;
import com.renrovo.playback.viewmodels.TransformableCollection;

import java.util.ArrayList;

public class PushEngineProxy implements IPushEngineProxy {
	@Override
	public <T> IPushCollection<T> getCollection(String name, Class<T> type) {
		return TransformableCollection.from(new ArrayList<T>(), new Subject<CollectionEvent<T>>());
	}
}
