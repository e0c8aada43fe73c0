/*
 * Builds menu overlays for the overlay manager, which asks supportedConfigs which config types
 * this factory handles and then calls createOverlay with one of them. Each call pairs the menu
 * config with a new MenuViewModel. That view model is wired to the injected action store,
 * analytics tracker, metadata registry and status manager. All dependencies arrive by field
 * injection, so createOverlay needs injection to have finished first.
 */
package com.renrovo.overlay.menu;

import android.content.Context;

import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.commons.binding.interfaces.IViewBinder;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IActionItemStore;
import com.renrovo.core.interfaces.IActionMetadataRegistry;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IOverlayStatusManager;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.VideolistSettings;

import java.util.ArrayList;
import java.util.List;

public class OverlayMenuFactory implements IOverlayManager.IOverlayFactory {

	@IInjector.Inject private IViewBinder viewBinder;
	@IInjector.Inject private ModuleMenuConfig config;
	@IInjector.Inject private IActionItemStore store;
	@IInjector.Inject private Context context;
	@IInjector.Inject private IAnalyticsEventTracker eventTracker;
	@IInjector.Inject private ISettingsProvider provider;
	@IInjector.Inject private IActionMetadataRegistry metadatas;
	@IInjector.Inject private IOverlayStatusManager overlayStatusManager;
	
	private VideolistSettings settingsVideo;

	public OverlayMenuFactory() {
		
	}
	@IInjector.InjectCompleted
	@SuppressWarnings("unused")
	private void created() {
	}
	
	@Override
	public List<Class<?>> supportedConfigs() {
		ArrayList<Class<?>> result = new ArrayList<Class<?>>();
		// OverlayMenuConfig is the only type advertised here, and createOverlay accepts only that
		// type.
		result.add(OverlayMenuConfig.class);
		return result;
	}

	@Override
	public IOverlay createOverlay(String overlayFriendyName, OverlayConfigBase config2) {
		// Any other config type is rejected with an exception rather than producing a broken
		// overlay.
		if(!(config2 instanceof OverlayMenuConfig)) {
			throw new IllegalArgumentException("config must be of type OverlayMenuConfig");
		}
		OverlayMenuConfig menu = (OverlayMenuConfig)config2;
		// Each overlay gets its own view model, limited to the actions that match the config's
		// pattern.
		MenuViewModel viewModel = new MenuViewModel(menu.getActionItemsPattern(), store, eventTracker, metadatas, overlayStatusManager);
		return new OverlayMenu(menu, this.viewBinder, this.context, viewModel);
	}
}
