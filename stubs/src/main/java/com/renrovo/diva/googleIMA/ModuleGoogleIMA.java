// Stand-in for a missing class of the bundled video SDK (com.renrovo.diva.googleIMA): the
// advertising module Diva registers when the configuration has an "advertisement" section.
// Google IMA is not available, so no ads are requested; the module only takes part in the
// module life cycle.
package com.renrovo.diva.googleIMA;

import com.renrovo.advertising.ModuleAdvertisingConfig;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.core.interfaces.IModule;

public class ModuleGoogleIMA implements IModule {
	@IInjector.Inject private ModuleAdvertisingConfig config;

	@Override public void preInit() {}
	@Override public void init() {}
	@Override public void initUI() {}
	@Override public void dispose() {}
}
