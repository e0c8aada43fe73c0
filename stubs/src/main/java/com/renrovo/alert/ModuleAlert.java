// Stand-in for a missing class of the bundled video SDK (com.renrovo.alert): the alert module
// Diva registers outside modal mode; it only takes part in the module life cycle.
package com.renrovo.alert;

import com.renrovo.commons.ioc.IInjector;
import com.renrovo.core.interfaces.IModule;

public class ModuleAlert implements IModule {
	@IInjector.Inject private ModuleAlertConfig config;

	@Override public void preInit() {}
	@Override public void init() {}
	@Override public void initUI() {}
	@Override public void dispose() {}
}
