/*
 * Registers the timeline module with the injector and builds its UI. PROVIDES binds the view-model
 * locator and the overlay factory. initUI then creates the thumbnails and multicam popovers and
 * the timeline overlay, and it creates each one only when its layout id in the injected
 * ModuleTimelineConfig is non-zero.
 */
package com.renrovo.timeline.overlay;

import com.renrovo.commons.ioc.IInjector;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IPopoverManager;
import com.renrovo.core.interfaces.IScreenManager;

public class ModuleTimeline implements IModule {
	private static final String overlay_name =  "timeline.overlay.main";
	
	@IInjector.Inject private ModuleTimelineConfig config;
	@IInjector.Inject private IOverlayManager overlayManager;
	@IInjector.Inject private IPopoverManager popoverManager;
	@IInjector.Inject private IScreenManager screenManager;
	
	/**
	 * Both bindings are singletons, so every injection of the locator or the factory shares one
	 * instance.
	 */
	@IInjector.Provides public static void PROVIDES(IInjector injector) {
		injector.bind(IModuleTimelineViewModelsLocator.class).to(ModuleTimelineViewModelsLocator.class).asSingleton();
		injector.bind(IOverlayManager.IOverlayFactory.class).to(OverlayTimelineFactory.class).asSingleton();
	}
	
	@IInjector.InjectCompleted protected void created() {
	}
	
	@Override public void preInit() {
	}
	@Override public void init() {
	}
	@Override public void dispose() {
	}
	
	@Override public void initUI() {
		// A layout id of 0 turns that element off. The name and location/animation pair for each
		// element come from the config.
		if (config.layoutThumbnails!=0)
			popoverManager
				.begin()
				.create(config.thumbnailsOverlayName, new OverlayThumbnailsConfig(config.thumbnailsLocation, config.thumbnailsAnimation))
			.commit();
		
		if (config.layoutMulticam!=0)
			popoverManager
				.begin()
				.create(config.multicamOverlayName, new OverlayMulticamTooltipConfig(config.multicamLocation, config.multicamAnimation))
			.commit();
		
		if (config.layoutTimeline!=0)
			overlayManager
				.begin()
				.create(config.timelineOverlayName, new OverlayTimelineConfig(config.timelineLocation, config.timelineAnimation))
				.show(overlay_name)
			.commit();

		// This runs even when layoutTimeline is 0 and no timeline overlay was created.
		screenManager.pinOverlay(overlay_name);
	}
}
