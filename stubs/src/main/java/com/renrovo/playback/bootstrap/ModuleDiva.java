// Stand-in for a missing class of the bundled video SDK (com.renrovo.playback.bootstrap): the core
// module of the player activity. It binds the parts every player screen shares: life cycle,
// action items, path composer, failures, words, view binder, analytics and the player with its
// Live/VOD behaviours.
package com.renrovo.playback.bootstrap;

import com.renrovo.commons.ioc.IInjector;
import com.renrovo.commons.reactive.CompositeDisposable;
import com.renrovo.core.ActionItemStore;
import com.renrovo.core.LifeCycleManager;
import com.renrovo.core.interfaces.IActionItemStore;
import com.renrovo.core.interfaces.ILifeCycleManager;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.failure.FailureManager;
import com.renrovo.failure.interfaces.IFailureCollector;
import com.renrovo.failure.interfaces.IFailureManager;
import com.renrovo.path.IPathComposer;
import com.renrovo.path.PathComposer;
import com.renrovo.analytics.AnalyticsEventCollector;
import com.renrovo.analytics.CollectorEventsVideo;
import com.renrovo.analytics.IAnalyticsEventCollector;
import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.analytics.ICollectorEventsVideo;
import com.renrovo.commons.binding.ViewBinder;
import com.renrovo.commons.binding.interfaces.IViewBinder;
import com.renrovo.commons.common.ITimeParser;
import com.renrovo.commons.common.TimeParser;
import com.renrovo.playback.DivaPlayer;
import com.renrovo.playback.DivaPlayerBehaviorSelector;
import com.renrovo.playback.InstantTimeResolver;
import com.renrovo.playback.MediaVideoPlayer;
import com.renrovo.playback.interfaces.IDivaPlayerBehaviorSelector;
import com.renrovo.playback.interfaces.IDivaPlayerControl;
import com.renrovo.playback.interfaces.IDivaPlayerTimeResolver;
import com.renrovo.playback.interfaces.IVideoPlayer;
import com.renrovo.vocabulary.Vocabulary;
import com.renrovo.vocabulary.interfaces.IVocabulary;

public class ModuleDiva implements IModule {
	@IInjector.Inject private ModuleDivaConfig config;

	@IInjector.Provides
	public static void PROVIDES(IInjector injector) {
		injector.bind(CompositeDisposable.class).to(CompositeDisposable.class).asSingleton();
		injector.bind(ILifeCycleManager.class).to(LifeCycleManager.class).asSingleton();
		injector.bind(IActionItemStore.class).to(ActionItemStore.class).asSingleton();
		injector.bind(IPathComposer.class).to(PathComposer.class).asSingleton();
		injector.bind(IFailureManager.class).and(IFailureCollector.class).to(FailureManager.class).asSingleton();
		injector.bind(ITimeParser.class).to(TimeParser.class).asSingleton();
		injector.bind(IVocabulary.class).to(Vocabulary.class).asSingleton();
		injector.bind(IViewBinder.class).to(ViewBinder.class).asSingleton();
		injector.bind(IAnalyticsEventCollector.class).and(IAnalyticsEventTracker.class).to(AnalyticsEventCollector.class).asSingleton();
		injector.bind(ICollectorEventsVideo.class).to(CollectorEventsVideo.class).asSingleton();

		injector.bind(IVideoPlayer.class).to(MediaVideoPlayer.class).asSingleton();
		injector.bind(IDivaPlayerBehaviorSelector.class).to(DivaPlayerBehaviorSelector.class).asSingleton();
		injector.bind(IDivaPlayerTimeResolver.class).to(InstantTimeResolver.class).asSingleton();
		injector.bind(IDivaPlayerControl.class).to(DivaPlayer.class).asSingleton();
	}

	@Override public void preInit() {}
	@Override public void init() {}
	@Override public void initUI() {}
	@Override public void dispose() {}
}
