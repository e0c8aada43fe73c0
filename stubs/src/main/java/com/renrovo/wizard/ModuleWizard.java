// Stand-in for a missing class of the bundled video SDK (com.renrovo.wizard): the first-use wizard module; it only takes part in the
// module life cycle.
package com.renrovo.wizard;

import com.renrovo.commons.ioc.IInjector;
import com.renrovo.core.interfaces.IModule;

public class ModuleWizard implements IModule {
	@IInjector.Inject private ModuleWizardConfig config;

	@Override public void preInit() {}
	@Override public void init() {}
	@Override public void initUI() {}
	@Override public void dispose() {}
}
