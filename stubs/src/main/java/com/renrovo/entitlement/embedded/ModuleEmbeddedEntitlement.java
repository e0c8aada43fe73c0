// Stand-in for a missing class of the bundled video SDK (com.renrovo.entitlement.embedded): the
// entitlement module. Entitlement is a sign-in service, so the player gets the checker that
// passes the source through (EmbeddedEntitlementSettings.enabled stays false).
package com.renrovo.entitlement.embedded;

import com.renrovo.commons.ioc.IInjector;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.playback.interfaces.IVideoSourceProtectorEntitlement;

public class ModuleEmbeddedEntitlement implements IModule {
	@IInjector.Inject private ModuleEmbeddedEntitlementConfig config;

	@IInjector.Provides
	public static void PROVIDES(IInjector injector) {
		injector.bind(IVideoSourceProtectorEntitlement.class).to(DummyEmbeddedEntitlementChecker.class).asSingleton();
	}

	@Override public void preInit() {}
	@Override public void init() {}
	@Override public void initUI() {}
	@Override public void dispose() {}
}
