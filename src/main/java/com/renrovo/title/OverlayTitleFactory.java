/*
 * Builds title overlays for OverlayTitleConfig. Title and push engine settings are pulled once,
 * after injection completes. createOverlay casts the config and lazily builds a single
 * TitleViewModel, optionally with a score part. It then wraps that view model in a new
 * OverlayTitle that uses the layout from the module config. Because the view model is built only
 * once, the titleWithScore flag of later configs has no effect. After dispose, no view model is
 * built again and new overlays receive null.
 */
package com.renrovo.title;

import android.content.Context;

import com.renrovo.commons.binding.interfaces.IViewBinder;
import com.renrovo.commons.common.IProductLogger;
import com.renrovo.commons.interactive.VideoData;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.commons.reactive.IDisposable;
import com.renrovo.commons.reactive.IObservable;
import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IPushEngineProxy;
import com.renrovo.models.DetailedScore;
import com.renrovo.path.IPathComposer;
import com.renrovo.playback.interfaces.IDivaPlayerControl;
import com.renrovo.playback.interfaces.IMediaPlayerFactory;
import com.renrovo.playback.interfaces.IMediaPlayerLifecycleWatcher;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.PushEngineSettings;
import com.renrovo.settings.TitleSettings;
import com.renrovo.title.viewmodels.TitleScoreViewModel;
import com.renrovo.title.viewmodels.TitleViewModel;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.Instant;

public class OverlayTitleFactory implements IOverlayManager.IOverlayFactory, IDisposable {
	@IInjector.Inject private ISettingsProvider settings;
	@IInjector.Inject private ModuleTitleConfig config;
	@IInjector.Inject private Context context;
	@IInjector.Inject private IViewBinder viewBinder;
	@IInjector.Inject private IObservable<VideoData> videoDatas;
	@IInjector.Inject private IMediaPlayerFactory playerFactory;
	@IInjector.Inject private IPathComposer pathComposer;
	@IInjector.Inject(listInjection = true) private List<IMediaPlayerLifecycleWatcher> mediaPlayerWatchers;
	@IInjector.Inject private IProductLogger logger;
	@IInjector.Inject private IPushEngineProxy pushEngineProxy;
	@IInjector.Inject private IDivaPlayerControl<Instant> player;
	private boolean disposed;
	private TitleSettings titleSettings;
	private TitleViewModel viewModel;
	private PushEngineSettings pushEngineSettings;

	/**
	 * Runs after all injected fields are set, so the settings provider is available; titleSettings
	 * must be filled before a score view model is built.
	 */
	@IInjector.InjectCompleted
	protected void created() {
		titleSettings = settings.pull(TitleSettings.class);
		pushEngineSettings = settings.pull(PushEngineSettings.class);
	}

	@Override
	public List<Class<?>> supportedConfigs() {
		List<Class<?>> configTypes = new ArrayList<Class<?>>();
		configTypes.add(OverlayTitleConfig.class);
		return configTypes;
	}

	@Override
	public IOverlay createOverlay(String overlayFriendyName, OverlayConfigBase c) {
		// Any other config type throws ClassCastException here.
		OverlayTitleConfig config = (OverlayTitleConfig)c;
		this.createViewModel(config.titleWithScore);
		// The original config object is passed on, and viewModel is whatever createViewModel left:
		// the shared instance, or null once disposed.
		return new OverlayTitle(c, viewBinder, context, viewModel, this.config.layoutResId);
	}

	@Override
	public void dispose() {
		// The null check and reset make a second dispose call harmless.
		if (viewModel != null) {
			viewModel.dispose();
			viewModel = null;
		}
		disposed = true;
	}
	
	private void createViewModel(boolean titleWithScore) {
		if (disposed) return;
		// Keeps the first view model, so e.g. a first config without score and a second with score
		// both get the score-less model.
		if (viewModel != null) return;
	
		viewModel = new TitleViewModel(videoDatas, context, playerFactory, pathComposer, mediaPlayerWatchers);
		// The score part reads the push engine collection named "scoreType" and the logo URL from
		// titleSettings, and setScore switches the view model to score mode.
		if (titleWithScore) viewModel.setScore(new TitleScoreViewModel(
								player,
								pushEngineProxy.<DetailedScore>getCollection("scoreType", DetailedScore.class),
								titleSettings.logoImagesUrl, 
								pathComposer, 
								logger));
	}


}
