// Stand-in for a missing class of the bundled video SDK (com.renrovo.tokenisation.token): the
// stream tokenisation module; it gives the player the source protector.
package com.renrovo.tokenisation.token;

import com.renrovo.commons.ioc.IInjector;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.playback.interfaces.IVideoSourceProtector;

public class ModuleTokenizationFactory implements IModule {
	@IInjector.Inject private ModuleProtectionConfig config;

	@IInjector.Provides
	public static void PROVIDES(IInjector injector) {
		injector.bind(IVideoSourceProtector.class).to(PassThroughVideoSourceProtector.class).asSingleton();
	}

	@Override public void preInit() {}
	@Override public void init() {}
	@Override public void initUI() {}
	@Override public void dispose() {}
}
