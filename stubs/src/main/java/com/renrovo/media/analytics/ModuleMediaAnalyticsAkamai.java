// Stand-in for a missing class of the bundled video SDK (com.renrovo.media.analytics): the media
// analytics module; it only takes part in the module life cycle.
package com.renrovo.media.analytics;

import com.renrovo.core.interfaces.IModule;

public class ModuleMediaAnalyticsAkamai implements IModule {
	@Override public void preInit() {}
	@Override public void init() {}
	@Override public void initUI() {}
	@Override public void dispose() {}
}
