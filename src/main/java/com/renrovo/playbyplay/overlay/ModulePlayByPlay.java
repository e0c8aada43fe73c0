/*
 * Registers the play-by-play overlay factory with the injector. Once the data approver reports
 * true, it adds a menu action item that opens the overlay and creates that overlay through the
 * overlay manager. All of this happens in initUI, which relies on the injected fields already
 * being set. The approver subscription ends when a false value arrives. Each true value seen
 * before that repeats both steps.
 */
package com.renrovo.playbyplay.overlay;

import android.content.Context;

import com.renrovo.commons.common.ILogger;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.commons.reactive.Observables;
import com.renrovo.commons.reactive.Observer;
import com.renrovo.commons.reactive.Predicate;
import com.renrovo.core.OverlayNavigationOpenerActionItem;
import com.renrovo.core.interfaces.IActionItemStore;
import com.renrovo.core.interfaces.IDataApprover;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IOverlayNavigationManager;
import com.renrovo.vocabulary.interfaces.IVocabulary;

public class ModulePlayByPlay implements IModule {
	
	@IInjector.Inject
	private IOverlayManager manager;
    @IInjector.Inject
    private Context context;
	@IInjector.Inject
	private IActionItemStore store;
	@IInjector.Inject
	private IOverlayNavigationManager overlayNavigationManager;

	@IInjector.Inject
	private IDataApprover dataApprover;

	@IInjector.Inject
	private IVocabulary vocabulary;

	@IInjector.Inject
	private ModulePlayByPlayConfig config;
    @IInjector.Inject
    private ILogger logger;

	/**
	 * The action item and the created overlay share this name, so the opener can locate the
	 * overlay it targets.
	 */
	private static final String overlay_name = "overlaypbp";
	
	@IInjector.Provides
	public static void PROVIDES(IInjector injector){
		injector.bind(IOverlayManager.IOverlayFactory.class).to(OverlayPlayByPlayFactory.class).asSingleton();
	}
	
	@Override
	public void init() {
	}

	@Override
	public void preInit() {
	}

	@Override
	public void dispose() {
	}

	@Override
	public void initUI() {

		// Values stop being taken once untilIsFalse holds (a false item), and the where filter
		// passes only true items on to onNext.
		Observables.from(dataApprover)
		.takeUntil(untilIsFalse)
		.where(isTrue)
		.subscribe(
				new Observer<Boolean>() {

					@Override
					public void onNext(Boolean item) {

						store.put(new OverlayNavigationOpenerActionItem(
								config.menuActionItemName,
								vocabulary.getWord("diva_playbyplay").toUpperCase(),
								overlay_name,
								"commentary",
								overlayNavigationManager));

						manager.begin().create(
								overlay_name,
								new OverlayPlayByPlayConfig(config.overlayLocation,config.overlayAnimation))
								.commit();
					}
				});
	}

	/**
	 * True for a false input, which is what ends the approver subscription.
	 */
	private Predicate<Boolean> untilIsFalse = new Predicate<Boolean>() {
		@Override
		public Boolean invoke(Boolean x) {
			return !x;
		}
	};

	/**
	 * Lets only true approver values through.
	 */
	private Predicate<Boolean> isTrue = new Predicate<Boolean>() {
		@Override
		public Boolean invoke(Boolean x) {
			return x;
		}
	};
}
