// Stand-in for a missing class of the bundled video SDK (com.renrovo.social.overlay): the social sharing module (tablets); it only takes part in the
// module life cycle.
package com.renrovo.social.overlay;

import com.renrovo.commons.ioc.IInjector;
import com.renrovo.core.interfaces.IModule;

public class ModuleSocial implements IModule {
	@IInjector.Inject private ModuleSocialConfig config;

	@Override public void preInit() {}
	@Override public void init() {}
	@Override public void initUI() {}
	@Override public void dispose() {}
}
