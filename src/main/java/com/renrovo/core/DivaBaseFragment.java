/*
 * Builds the player inside a support Fragment, with the view, injector and modules all created in
 * onCreateView. Arguments or saved state are copied into savePoint. The subclass's inflate builds
 * the returned view, and its onRegisterComponents fills the injector. Every IModule then runs
 * preInit, init, and initUI on the approver's first emission. Each new view pass disposes the
 * previous injector before inheriting a fresh one.
 */
package com.renrovo.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renrovo.analytics.IAnalyticsEventCollector;
import com.renrovo.commons.common.AndroidLogger;
import com.renrovo.commons.common.ILogProvider;
import com.renrovo.commons.common.ILogger;
import com.renrovo.commons.common.NullLogger;
import com.renrovo.commons.interactive.UiThreadScheduler;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.commons.ioc.SingletonDiva;
import com.renrovo.commons.reactive.CompositeDisposable;
import com.renrovo.commons.reactive.Observables;
import com.renrovo.commons.reactive.Observer;
import com.renrovo.core.interfaces.IDataApprover;
import com.renrovo.core.interfaces.ILifeCycleManager;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.playback.bootstrap.Configuration;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterAnalytics;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterCore;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterLogging;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterMulticam;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterStreamingProtection;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterTranslations;
import com.renrovo.settings.LoggingSettings;
import com.renrovo.util.DivaUtil;
import com.renrovo.vocabulary.interfaces.IVocabulary;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Fragment variant of the base activity. It sets up the same injector and module lifecycle in
 * onCreateView, and onDestroy disposes the injector.
 */
public abstract class DivaBaseFragment extends Fragment {
	/**
	 * One static UTC-zoned instance is shared by all fragments.
	 */
	private final static DateFormat deeplinkDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

	static {
		deeplinkDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	protected IInjector injector;
	protected boolean destroyed;
	public static String EXTRA_DEEPLINK_ABSOLUTE = "deeplinkAbsolute";
	public static String EXTRA_DEEPLINK_RELATIVE = "deeplinkRelative";
	public static String EXTRA_DEEPLINK = "deeplink";
	protected boolean debug;
	protected Bundle savePoint;

	protected ILifeCycleManager lifeCycleManager;
	protected IAnalyticsEventCollector analyticsCollector;
	protected ILogger logger = NullLogger.instance;

	protected boolean isFromIntentAfterDiva = false;
	protected IVocabulary vocabulary;
	protected ILogProvider loggerSinatra;
	protected boolean startingAnotherDiva;
	protected LoggingSettings loggingSettings;
	private ConfiguratorInterpreterAnalytics configuratorAnalytics;
	/**
	 * Passed to the vocabulary through setWordsXml during onCreateView, so it must be set before
	 * the view is created.
	 */
	protected String vocabularyStringXml;
	private static int REQUEST_CODE_START_DIVA = 123456;
	private ConfiguratorInterpreterCore configuratorCore;
	private ConfiguratorInterpreterLogging configuratorLogging;
	private ConfiguratorInterpreterStreamingProtection configuratorStreamingProtection;
	private ConfiguratorInterpreterMulticam configuratorMulticam;
	private ConfiguratorInterpreterTranslations configuratorTranslations;
	protected boolean tablet = true;

	public DivaBaseFragment() {
		super();
		logger = new AndroidLogger("diva", AndroidLogger.LoggingLevel.NORMAL);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Saved state takes precedence over fragment arguments; the copy keeps writes to savePoint
		// out of the arguments bundle.
		Bundle oldBundle = savedInstanceState != null ? savedInstanceState
				: getArguments();
		if (oldBundle != null) {
			savePoint = new Bundle(oldBundle);
		} else {
			savePoint = new Bundle();
		}

		ViewGroup rootView = createRootLayout();
		// The subclass inflates into the root layout before this pass's injector is built.
		View mainRootView = inflate(inflater, rootView);
		DivaUtil.setDefaultCookieManager();

		// A repeat onCreateView disposes the earlier injector before a fresh child replaces it.
		if (injector != null)
			injector.dispose();
		injector = SingletonDiva.getInjectorInstance().inherit();
		injector.setDisposeSingletons(true);
		debug = DivaUtil.getBuildConfigValue(getActivity());

		injector.bind(Context.class).and(Activity.class)
				.to(getActivity()).asSingleton();
		injector.bind(ILogger.class).to(logger).asSingleton();
		injector.bind(View.class).and(ViewGroup.class).to(rootView)
				.asSingleton();
		// Binds whatever the vocabulary field holds at this point; after a previous pass that is
		// the instance resolved then.
		injector.bind(IVocabulary.class).to(vocabulary).asSingleton();

		SingletonDiva.getProductLoggerSingleInstance().deliverLogFromBucket();
		
		onRegisterComponents(injector);

		for (final IModule m : injector.getAllInstances(IModule.class))
			m.preInit();

		vocabulary = injector.getInstance(IVocabulary.class);
		// The words XML is applied after preInit and before init; no load check gates init here.
		vocabulary.setWordsXml(vocabularyStringXml);

		lifeCycleManager = injector.getInstance(ILifeCycleManager.class);
		analyticsCollector = injector
				.getInstance(IAnalyticsEventCollector.class);

		lifeCycleManager.setCurrentState(ILifeCycleManager.State.Created);

		final CompositeDisposable disposable = injector
				.getInstance(CompositeDisposable.class);

		for (final IModule m : injector.getAllInstances(IModule.class))
			m.init();

		final IDataApprover dataApprover = injector
				.getInstance(IDataApprover.class);
		// take(1) limits initUI to the approver's first emission, delivered on the UI thread.
		disposable.add(Observables
				.from(dataApprover)
				.observeOn(UiThreadScheduler.instance)
				.take(1)
				.subscribe(new Observer<Boolean>() {
					@Override
					public void onNext(Boolean data) {
						for (final IModule m : injector
								.getAllInstances(IModule.class))
							m.initUI();
					}
				}));

		analyticsCollector.trackingReady();

		// The returned view is the one from inflate; rootView is only bound in the injector.
		return mainRootView;
	}

	/**
	 * The same interpreters as the activity in the same order, without the alerts interpreter.
	 */
	protected void registerSettings(Configuration configOptions) {
		configuratorCore = injector
				.getInstance(ConfiguratorInterpreterCore.class);
		configuratorCore.settingsInterpreter(configOptions);
		configuratorLogging = injector
				.getInstance(ConfiguratorInterpreterLogging.class);
		configuratorLogging.settingsInterpreter(configOptions);
		configuratorStreamingProtection = injector
				.getInstance(ConfiguratorInterpreterStreamingProtection.class);
		configuratorStreamingProtection.settingsInterpreter(configOptions);
		configuratorMulticam = injector
				.getInstance(ConfiguratorInterpreterMulticam.class);
		configuratorMulticam.settingsInterpreter(configOptions);
		configuratorAnalytics = injector
				.getInstance(ConfiguratorInterpreterAnalytics.class);
		configuratorAnalytics.settingsInterpreter(configOptions);
		configuratorTranslations = injector
				.getInstance(ConfiguratorInterpreterTranslations.class);
		configuratorTranslations.settingsInterpreter(configOptions);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Every pause reports Background; startingAnotherDiva is not consulted here.
		lifeCycleManager.setCurrentState(ILifeCycleManager.State.Background);
	}

	@Override
	public void onResume() {
		super.onResume();
		analyticsCollector.startSession();
		isFromIntentAfterDiva = false;
		lifeCycleManager.setCurrentState(ILifeCycleManager.State.Foreground);
		startingAnotherDiva = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The guard keeps the Destroyed state and disposal to at most once.
		if (!destroyed) {
			destroyed = true;
			lifeCycleManager.setCurrentState(ILifeCycleManager.State.Destroyed);
			injector.dispose();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// savePoint entries overwrite framework values under the same keys.
		outState.putAll(savePoint);
	}

	protected abstract void onRegisterComponents(IInjector in);

	/**
	 * Receives the root layout; the view it returns becomes onCreateView's result.
	 */
	protected abstract View inflate(LayoutInflater inflater,
			ViewGroup rootViewGroup);

	protected ViewGroup createRootLayout() {
		// Uses getActivity, so this is called only while the fragment is attached, during
		// onCreateView.
		return new FrameLayout(getActivity());
	}
}
