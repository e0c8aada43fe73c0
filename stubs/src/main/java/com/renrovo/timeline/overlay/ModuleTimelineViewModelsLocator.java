// Stand-in for a missing class of the bundled video SDK (com.renrovo.timeline.overlay): builds, on
// first request, the one AggregateViewModel all timeline overlays share, with its TimelineViewModel
// set up from the core settings.
package com.renrovo.timeline.overlay;

import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.commons.common.ITimeParser;
import com.renrovo.commons.interactive.VideoData;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.commons.reactive.IDisposable;
import com.renrovo.commons.reactive.IObservable;
import com.renrovo.core.interfaces.IActionItemStore;
import com.renrovo.core.interfaces.IDataApprover;
import com.renrovo.core.interfaces.IScreenManager;
import com.renrovo.core.interfaces.IVisualCueService;
import com.renrovo.core.interfaces.IWizardManager;
import com.renrovo.playback.bootstrap.ModuleDivaConfig;
import com.renrovo.playback.interfaces.IDivaPlayerControl;
import com.renrovo.settings.DivaCoreSettings;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.timeline.viewmodels.AggregateViewModel;
import com.renrovo.timeline.viewmodels.TimelineViewModel;
import com.renrovo.vocabulary.interfaces.IVocabulary;

import org.joda.time.Instant;

public class ModuleTimelineViewModelsLocator implements IModuleTimelineViewModelsLocator, IDisposable {
	private static final int DEFAULT_SEEK_BACK = 10000;

	@IInjector.Inject private IWizardManager wizardManager;
	@IInjector.Inject private IScreenManager screenManager;
	@IInjector.Inject private IDivaPlayerControl<Instant> player;
	@IInjector.Inject private IActionItemStore actionStore;
	@IInjector.Inject private IAnalyticsEventTracker tracker;
	@IInjector.Inject private IVisualCueService visualCueService;
	@IInjector.Inject private IObservable<VideoData> videoDatas;
	@IInjector.Inject private IDataApprover dataApprover;
	@IInjector.Inject private IVocabulary vocabulary;
	@IInjector.Inject private ISettingsProvider settings;
	@IInjector.Inject private ITimeParser timeParser;
	@IInjector.Inject private ModuleDivaConfig divaConfig;

	private AggregateViewModel viewModel;
	private boolean disposed;

	@Override
	public AggregateViewModel getViewModel() {
		if (viewModel == null && !disposed) {
			DivaCoreSettings coreSettings = settings.pull(DivaCoreSettings.class);
			int seekBack;
			try {
				seekBack = timeParser.parseTime(coreSettings.seekBackMilliseconds, false);
			} catch (IllegalArgumentException e) {
				seekBack = DEFAULT_SEEK_BACK;
			}
			viewModel = new AggregateViewModel();
			viewModel.setTimeline(new TimelineViewModel(wizardManager, screenManager, player, actionStore, tracker,
					visualCueService, videoDatas, dataApprover, vocabulary, seekBack, !divaConfig.modal,
					coreSettings.chaptersEnabled));
		}
		return viewModel;
	}

	@Override
	public void dispose() {
		if (viewModel != null) {
			if (viewModel.getTimeline() != null) viewModel.getTimeline().dispose();
			viewModel.dispose();
			viewModel = null;
		}
		disposed = true;
	}
}
