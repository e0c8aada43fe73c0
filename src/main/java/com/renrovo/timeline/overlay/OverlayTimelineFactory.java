/*
 * Builds the three timeline overlays from their config types. supportedConfigs lists
 * OverlayTimelineConfig, OverlayThumbnailsConfig and OverlayMulticamTooltipConfig. createOverlay
 * picks the matching overlay class by instanceof and passes it the injected context, the locator's
 * view model, the view binder and the layout id from ModuleTimelineConfig.
 */
package com.renrovo.timeline.overlay;

import android.content.Context;

import com.renrovo.commons.binding.interfaces.IViewBinder;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.core.interfaces.IOverlayManager;

import java.util.ArrayList;
import java.util.List;

public class OverlayTimelineFactory implements IOverlayManager.IOverlayFactory {

	@IInjector.Inject private ModuleTimelineConfig config;
	@IInjector.Inject private IViewBinder viewBinder;
	@IInjector.Inject private IModuleTimelineViewModelsLocator viewModelsLocator;	
	@IInjector.Inject private Context context;
	
	
	@IInjector.InjectCompleted protected void created() {
		
	}

	@Override public List<Class<?>> supportedConfigs() {
		// A new list is built on each call.
		List<Class<?>>result= new ArrayList<Class<?>>();
		result.add(OverlayTimelineConfig.class);
		result.add(OverlayThumbnailsConfig.class);
		result.add(OverlayMulticamTooltipConfig.class);
		return result;
	}
	
	/**
	 * Returns null for any other config type. overlayFriendyName is not used. The timeline overlay
	 * receives areaDrawable as its tap thumb drawable.
	 */
	@Override public IOverlay createOverlay(String overlayFriendyName, final OverlayConfigBase config) {
		return 
			config instanceof OverlayTimelineConfig ?  
				new OverlayTimeline((OverlayTimelineConfig)config, context, viewModelsLocator.getViewModel(), viewBinder, this.config.layoutTimeline, this.config.seekDrawable, this.config.areaDrawable) :
			config instanceof OverlayThumbnailsConfig ?
				new OverlayThumbnails((OverlayThumbnailsConfig)config, context, viewModelsLocator.getViewModel(), viewBinder, this.config.layoutThumbnails) :
			config instanceof OverlayMulticamTooltipConfig ?
				new OverlayMulticamTooltip((OverlayMulticamTooltipConfig)config, context, viewModelsLocator.getViewModel(), viewBinder, this.config.layoutMulticam) : null;			
	}

}
