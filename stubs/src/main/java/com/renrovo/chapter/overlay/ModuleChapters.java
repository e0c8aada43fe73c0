// Stand-in for a missing class of the bundled video SDK (com.renrovo.chapter.overlay): the
// chapters module; it only takes part in the module life cycle.
package com.renrovo.chapter.overlay;

import com.renrovo.commons.ioc.IInjector;
import com.renrovo.core.interfaces.IModule;

public class ModuleChapters implements IModule {
	@IInjector.Inject private ModuleChaptersConfig config;

	@Override public void preInit() {}
	@Override public void init() {}
	@Override public void initUI() {}
	@Override public void dispose() {}
}
