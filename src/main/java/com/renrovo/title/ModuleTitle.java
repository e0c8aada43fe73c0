/*
 * Registers the title overlay factory with the injector. When UI setup starts, it waits for the
 * first value from the data approver. It then creates and shows a title overlay built from the
 * module config and that approval flag, and pins it on the screen manager. The shared overlay name
 * ties the create, show and pin calls to the same overlay.
 */
package com.renrovo.title;

import com.renrovo.commons.ioc.IInjector;
import com.renrovo.commons.reactive.Observables;
import com.renrovo.commons.reactive.Observer;
import com.renrovo.core.interfaces.IDataApprover;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IScreenManager;

public class ModuleTitle implements IModule {
	private static final String overlay_name = "title.overlay";
	
	@IInjector.Inject ModuleTitleConfig config;
	@IInjector.Inject IDataApprover dataApprover;
	@IInjector.Inject IOverlayManager manager;
	@IInjector.Inject IScreenManager screenManager;
			
	@IInjector.Provides
	public static void PROVIDES(IInjector injector) {
		// As a singleton, one factory serves every title overlay, so all of them share that
		// factory's single view model.
		injector.bind(IOverlayManager.IOverlayFactory.class).to(OverlayTitleFactory.class).asSingleton();
	}
	
	@Override
	public void preInit() { }
	
	@Override
	public void init() {}
	
	@Override
	public void dispose() {}

	@Override
	public void initUI() {
		// take(1) means only the first approval value builds the overlay, and later emissions are
		// ignored.
		Observables.from(dataApprover)
			.take(1)
            .subscribe(new Observer<Boolean>() {
            	
			@Override
			public void onNext(Boolean approved) {
				manager.begin()
					.create(overlay_name, new OverlayTitleConfig(config.overlayLocation, config.overlayAnimation, approved))
					.show(overlay_name).commit();
				// Pinning comes after the transaction is committed, so it refers to the overlay
				// just created and shown.
				screenManager.pinOverlay(overlay_name);
			}
		});
	}
}
