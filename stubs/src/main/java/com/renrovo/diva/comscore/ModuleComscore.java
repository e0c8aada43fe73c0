// Stand-in for a missing class of the bundled video SDK (com.renrovo.diva.comscore): the
// audience-measurement module; the measurement service is not available, so it only takes part
// in the module life cycle.
package com.renrovo.diva.comscore;

import com.renrovo.core.interfaces.IModule;

public class ModuleComscore implements IModule {
	@Override public void preInit() {}
	@Override public void init() {}
	@Override public void initUI() {}
	@Override public void dispose() {}
}
