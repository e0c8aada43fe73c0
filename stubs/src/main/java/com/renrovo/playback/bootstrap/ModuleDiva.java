// Stand-in for a missing class of the bundled video SDK (com.renrovo.playback.bootstrap): the core
// module of the player activity. It binds the parts every player screen shares: life cycle,
// action items, path composer, failures, words, view binder, analytics, the player with its
// Live/VOD behaviours, the video data and its approver, the overlay/popover/screen managers.
// preInit fills the path composer from the activity's extras and loads the words named by the
// configuration's "translations" section (url); init puts the root layout under the overlays,
// hands its video view to the player, shows failures as dialogs (ModuleDivaConfig's failure
// definitions, words from the vocabulary; OK closes the player with the definition's result code)
// and starts the video data download.
package com.renrovo.playback.bootstrap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrovo.commons.common.Exceptional;
import com.renrovo.commons.common.HttpTextProvider;
import com.renrovo.commons.interactive.UiThreadScheduler;
import com.renrovo.commons.interactive.VideoData;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.commons.ioc.TN;
import com.renrovo.commons.reactive.CompositeDisposable;
import com.renrovo.commons.reactive.IObservable;
import com.renrovo.commons.reactive.Observables;
import com.renrovo.commons.reactive.Observer;
import com.renrovo.core.ActionItemStore;
import com.renrovo.core.DataApprover;
import com.renrovo.core.LifeCycleManager;
import com.renrovo.core.OverlayManager;
import com.renrovo.core.OverlayStatusManager;
import com.renrovo.core.PopoverManager;
import com.renrovo.core.PushEngineProxy;
import com.renrovo.core.ScreenManager;
import com.renrovo.core.VideoAnalyticsTimer;
import com.renrovo.core.VideoDataProvider;
import com.renrovo.core.VisualCueService;
import com.renrovo.core.interfaces.IActionItemStore;
import com.renrovo.core.interfaces.IDataApprover;
import com.renrovo.core.interfaces.ILifeCycleManager;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IOverlayStatusManager;
import com.renrovo.core.interfaces.IPopoverManager;
import com.renrovo.core.interfaces.IPushEngineProxy;
import com.renrovo.core.interfaces.IScreenManager;
import com.renrovo.core.interfaces.ITimer;
import com.renrovo.core.interfaces.IVisualCueService;
import com.renrovo.failure.Failure;
import com.renrovo.failure.FailureManager;
import com.renrovo.failure.interfaces.IFailureCollector;
import com.renrovo.failure.interfaces.IFailureManager;
import com.renrovo.path.IPathComposer;
import com.renrovo.path.LauncherSettingsPathProvider;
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

import org.joda.time.Instant;

import java.util.Map;

public class ModuleDiva implements IModule {
	@IInjector.Inject private ModuleDivaConfig config;
	@IInjector.Inject private Activity activity;
	@IInjector.Inject private ViewGroup root;
	@IInjector.Inject private IPathComposer pathComposer;
	@IInjector.Inject private IVocabulary vocabulary;
	@IInjector.Inject private IFailureManager failureManager;
	@IInjector.Inject private ILifeCycleManager lifeCycleManager;
	@IInjector.Inject private IDivaPlayerControl<Instant> player;
	@IInjector.Inject private VideoDataProvider videoDataProvider;
	@IInjector.Inject private CompositeDisposable disposable;

	private boolean failureShown;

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

		injector.bind(new TN<IObservable<VideoData>>() {}).to(VideoDataProvider.class).asSingleton();
		injector.bind(IDataApprover.class).to(DataApprover.class).asSingleton();
		injector.bind(IScreenManager.class).to(ScreenManager.class).asSingleton();
		injector.bind(IOverlayManager.class).to(OverlayManager.class).asSingleton();
		injector.bind(IPopoverManager.class).to(PopoverManager.class).asSingleton();
		injector.bind(IOverlayStatusManager.class).to(OverlayStatusManager.class).asSingleton();
		injector.bind(IVisualCueService.class).to(VisualCueService.class).asSingleton();
		injector.bind(IPushEngineProxy.class).to(PushEngineProxy.class).asSingleton();
		injector.bind(ITimer.class).to(VideoAnalyticsTimer.class).asSingleton();

		injector.bind(IVideoPlayer.class).to(MediaVideoPlayer.class).asSingleton();
		injector.bind(IDivaPlayerBehaviorSelector.class).to(DivaPlayerBehaviorSelector.class).asSingleton();
		injector.bind(IDivaPlayerTimeResolver.class).to(InstantTimeResolver.class).asSingleton();
		injector.bind(IDivaPlayerControl.class).to(DivaPlayer.class).asSingleton();
	}

	@Override
	public void preInit() {
		pathComposer.registerProvider(Bundle.class, new LauncherSettingsPathProvider());
		pathComposer.setEntriesForData(lifeCycleManager.getArguments());

		Map<String, String> translations = config.configuration.configurationMap.get("translations");
		if (translations != null && translations.get("url") != null) {
			Exceptional<String> words = new HttpTextProvider().getContent(pathComposer.compose(translations.get("url")));
			if (words.hasValue())
				vocabulary.setWordsXml(words.value());
		}
	}

	@Override
	public void init() {
		View layout = LayoutInflater.from(activity).inflate(config.rootLayoutId, root, false);
		root.addView(layout, 0);
		player.registerView(layout.findViewById(config.videoViewId));

		disposable.add(Observables.from(failureManager)
				.observeOn(UiThreadScheduler.instance)
				.subscribe(new Observer<Failure>() {
					@Override
					public void onNext(Failure failure) {
						showFailure(failure);
					}
				}));

		videoDataProvider.start();
	}

	private void showFailure(Failure failure) {
		if (failureShown || activity.isFinishing()) return;
		for (final ModuleDivaConfig.DivaFailureDef definition : config.failureDefinitions) {
			if (!definition.errorClass.isInstance(failure)) continue;
			failureShown = true;
			new AlertDialog.Builder(activity)
					.setTitle(vocabulary.getWord(definition.titleResWordTag))
					.setMessage(vocabulary.getWord(definition.messageResWordTag))
					.setCancelable(false)
					.setPositiveButton(vocabulary.getWord(definition.actionClickResWordTag), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							lifeCycleManager.close(definition.actionClickResultCode, new Bundle());
						}
					})
					.show();
			return;
		}
	}

	@Override public void initUI() {}
	@Override public void dispose() {}
}
