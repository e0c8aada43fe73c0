// Stand-in for a missing class of the bundled video SDK (com.renrovo.diva.tagmanager.manager):
// the tag-manager tracking module; it only takes part in the module life cycle.
package com.renrovo.diva.tagmanager.manager;

import com.renrovo.commons.ioc.IInjector;
import com.renrovo.core.interfaces.IModule;

public class ModuleTagManager implements IModule {
	@IInjector.Inject private ModuleTagManagerConfig config;

	@Override public void preInit() {}
	@Override public void init() {}
	@Override public void initUI() {}
	@Override public void dispose() {}
}
