// Stand-in for a missing class of the bundled video SDK (com.renrovo.overlay.menu): registers the
// menu factory and creates one menu overlay per section at UI setup (created, not shown).
package com.renrovo.overlay.menu;

import com.renrovo.commons.ioc.IInjector;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.core.interfaces.IOverlayManager;

public class ModuleMenu implements IModule {
	@IInjector.Inject private ModuleMenuConfig config;
	@IInjector.Inject private IOverlayManager overlayManager;

	@IInjector.Provides
	public static void PROVIDES(IInjector injector) {
		injector.bind(IOverlayManager.IOverlayFactory.class).to(OverlayMenuFactory.class).asSingleton();
	}

	@Override public void preInit() {}
	@Override public void init() {}
	@Override public void dispose() {}

	@Override
	public void initUI() {
		for (ModuleMenuConfig.MenuSection section : config.sections) {
			overlayManager.begin()
				.create(section.name + ".overlay", new OverlayMenuConfig(section.overlayLocation, section.overlayAnimation, section.actionItemsPattern, section.layoutResId))
				.commit();
		}
	}
}
