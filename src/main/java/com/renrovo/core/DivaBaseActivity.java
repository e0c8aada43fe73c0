/*
 * Base activity that hosts a player screen on a child injector inherited from the SingletonDiva
 * injector. onCreate binds the activity, logger and root view, calls the subclass's
 * onRegisterComponents, and then resolves the factory, settings, lifecycle manager and analytics
 * collector from what was registered. It moves every IModule through preInit, then init once the
 * vocabulary loads, then initUI when the data approver first emits. Activity callbacks become
 * ILifeCycleManager states, and onDestroy disposes the injector once. savePoint carries the launch
 * extras or saved state through recreation.
 */
package com.renrovo.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.renrovo.analytics.AnalyticsPayload;
import com.renrovo.analytics.IAnalyticsEventCollector;
import com.renrovo.analytics.core.AnalyticsCoreEvents;
import com.renrovo.commons.common.AndroidLogger;
import com.renrovo.commons.common.ILogProvider;
import com.renrovo.commons.common.ILogger;
import com.renrovo.commons.common.IProductLogger;
import com.renrovo.commons.common.LoggingLevel;
import com.renrovo.commons.common.NullLogger;
import com.renrovo.commons.interactive.UiThreadScheduler;
import com.renrovo.commons.interactive.VideoData;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.commons.ioc.SingletonDiva;
import com.renrovo.commons.ioc.TN;
import com.renrovo.commons.reactive.CompositeDisposable;
import com.renrovo.commons.reactive.IObservable;
import com.renrovo.commons.reactive.ISubject;
import com.renrovo.commons.reactive.Observables;
import com.renrovo.commons.reactive.Observer;
import com.renrovo.commons.reactive.Subject;
import com.renrovo.core.interfaces.IDataApprover;
import com.renrovo.core.interfaces.ILifeCycleManager;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.core.interfaces.IScreenManager;
import com.renrovo.playback.bootstrap.Configuration;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterAlerts;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterAnalytics;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterCore;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterLogging;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterMulticam;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterStreamingProtection;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterTranslations;
import com.renrovo.playback.interfaces.IMediaPlayerFactory;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.LoggingSettings;
import com.renrovo.util.DivaUtil;
import com.renrovo.vocabulary.interfaces.IVocabulary;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public abstract class DivaBaseActivity extends Activity {
	/**
	 * One static instance serves every activity; the static block below fixes it to UTC, so parsed
	 * and formatted values ignore the device's zone.
	 */
	private final static DateFormat deeplinkDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

	static {
		deeplinkDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	/**
	 * Used by the vocabulary-failure dialog when networkErrorMessage is null or empty.
	 */
	private static final String DEFUALT_NETWORK_ERROR_MESSAGE = "Network error";
	protected IInjector injector;
	protected boolean destroyed;
	protected boolean debug;
	protected boolean fullMode;
	protected boolean tablet;
	protected boolean modal;
	protected boolean multicam;
	/**
	 * A copy of the saved state, or of the intent extras on a fresh start; onSaveInstanceState
	 * writes it back, so its keys survive recreation.
	 */
	protected Bundle savePoint;
	protected String networkErrorMessage;

	protected static final String ADVERTISEMENT = "advertisement";
	protected static final String TRACKING = "tracking";
	protected static final String CHAPTERS = "chapters";

	protected IMediaPlayerFactory factory;
	protected ILifeCycleManager lifeCycleManager;
	protected IAnalyticsEventCollector analyticsCollector;
	/**
	 * The NullLogger initializer is replaced in the constructor, so onCreate binds an
	 * AndroidLogger as the ILogger singleton.
	 */
	protected ILogger logger = NullLogger.instance;
	protected IProductLogger divaLogger;
	protected ILogProvider logCatProvider;
	protected ILogProvider logSinatra;
	/**
	 * Read at the end of onCreate; when true, a player-open analytics event is tracked.
	 */
	protected boolean firstLaunchOfDiva;
	protected VideoData currentVd;
	/**
	 * Set by startAnotherDiva and cleared in onResume; while true, onPause reports Buried and
	 * leaves the stop-all flag alone.
	 */
	protected boolean startingAnotherDiva;
	protected boolean isFromIntentAfterDiva = false;
	protected IVocabulary vocabulary;
	private ConfiguratorInterpreterCore configuratorCore;
	private ConfiguratorInterpreterLogging configuratorLogging;
	protected LoggingSettings loggingSettings;
	private ConfiguratorInterpreterStreamingProtection configuratorStreamingProtection;
	private ConfiguratorInterpreterMulticam configuratorMulticam;
	private ConfiguratorInterpreterAnalytics configuratorAnalytics;
	/**
	 * Receives true when back is pressed while the wizard overlay is visible, in place of closing
	 * the screen.
	 */
	protected ISubject<Boolean> subjectBack = new Subject<Boolean>();
	private static int REQUEST_CODE_START_DIVA = 123456;
	private ConfiguratorInterpreterTranslations configuratorTranslations;
	private ConfiguratorInterpreterAlerts configuratorAlerts;

	public DivaBaseActivity() {
		super();

		logger = new AndroidLogger("diva", AndroidLogger.LoggingLevel.NORMAL);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Saved state takes precedence over intent extras; copying into a new Bundle keeps later
		// writes to savePoint out of the intent's extras.
		Bundle oldBundle = savedInstanceState != null ? savedInstanceState
				: getIntent().getExtras();
		if (oldBundle != null) {
			savePoint = new Bundle(oldBundle);
		} else {
			savePoint = new Bundle();
		}

		// Built before the injector so it can be bound as View and ViewGroup; subclasses may
		// override createRootLayout.
		ViewGroup rootView = createRootLayout();
		setContentView(rootView);

		injector = SingletonDiva.getInjectorInstance().inherit();
		injector.setDisposeSingletons(true);
		debug = DivaUtil.getBuildConfigValue(this);

		// These bindings come before onRegisterComponents, so components registered there can
		// resolve the activity, logger and root view.
		injector.bind(Context.class).and(Activity.class).to(this)
				.asSingleton();
		injector.bind(ILogger.class).to(logger).asSingleton();
		injector.bind(View.class).and(ViewGroup.class).to(rootView)
				.asSingleton();

		// Everything fetched below (factory, settings provider, lifecycle manager, collector,
		// disposable, VideoData stream, vocabulary, data approver, modules) is resolved from what
		// this hook registers.
		onRegisterComponents(injector);

		factory = injector.getInstance(IMediaPlayerFactory.class);
		loggingSettings = injector
				.getInstance(ISettingsProvider.class)
				.pull(LoggingSettings.class);
		// The level is set, and the debug provider registered, before deliverLogFromBucket, so
		// that call runs with these settings in place.
		SingletonDiva.getProductLoggerSingleInstance().setLoggingSettingsLevel(loggingSettings.generalLevel);
		// The extra provider is added only in debug builds with a non-empty debugService.
		if (debug && !loggingSettings.debugService.equals("")) {
			logSinatra = new SinatraLogger(loggingSettings.debugService, SingletonDiva.getSessionID());
			SingletonDiva.getProductLoggerSingleInstance().registerLogProvider("DivaSinatra", logSinatra);
		}
		SingletonDiva.getProductLoggerSingleInstance().deliverLogFromBucket();

		lifeCycleManager = injector.getInstance(ILifeCycleManager.class);
		analyticsCollector = injector.getInstance(IAnalyticsEventCollector.class);

		lifeCycleManager.setCurrentState(ILifeCycleManager.State.Created);

		final CompositeDisposable disposable = injector.getInstance(CompositeDisposable.class);
		// The anonymous TN subclass carries the generic type IObservable<VideoData>, which a class
		// literal cannot express.
		final IObservable<VideoData> videoDatas = injector.getInstance(new TN<IObservable<VideoData>>() {});
		// preInit runs for every module before the vocabulary loads; init is reached only if
		// loading succeeds.
		for (final IModule m : injector.getAllInstances(IModule.class))
			m.preInit();

		vocabulary = injector.getInstance(IVocabulary.class);
		vocabulary.setErrorMessage(networkErrorMessage);
		if (!vocabulary.loadData()) {
			// Vocabulary could not be loaded: show the error and close the activity
			UiThreadScheduler.instance.schedule(new Runnable() {
				
				@Override
				public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DivaBaseActivity.this);
                    builder.setCancelable(false);
                    // Example: a null or "" message becomes "Network error", and the vocabulary
                    // error code is appended directly with no separator.
                    networkErrorMessage = networkErrorMessage == null || networkErrorMessage.equals("") ? DEFUALT_NETWORK_ERROR_MESSAGE : networkErrorMessage;
                    builder.setMessage(networkErrorMessage + vocabulary.getErrorCode());
                    builder.setPositiveButton("OK",
                                              new DialogInterface.OnClickListener() {
                                                  @Override
                                                  public void onClick(DialogInterface dialog, int which) {
                                                      dialog.dismiss();
                                                      // The dialog is not cancelable, so OK is the only
                                                      // path that dismisses it and finishes the activity.
                                                      DivaBaseActivity.this.finish();
                                                  }
                                              });

                    AlertDialog alert = builder.create();
                    alert.show();					
				}
			});
			// Returning here skips module init, both subscriptions and trackingReady;
			// lifeCycleManager and analyticsCollector are already set, so onPause and onResume
			// still work.
			return;
		}

		for (final IModule m : injector.getAllInstances(IModule.class))
			m.init();

		final IDataApprover dataApprover = injector
				.getInstance(IDataApprover.class);
		// take(1) means only the approver's first emission triggers initUI, on the UI thread; the
		// subscription joins the injector's CompositeDisposable.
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

		// Keeps currentVd at the latest VideoData, updated on the UI thread.
		disposable.add(Observables.from(videoDatas)
				.observeOn(UiThreadScheduler.instance)
				.subscribe(new Observer<VideoData>() {
					@Override
					public void onNext(final VideoData value) {
						currentVd = value;
					}
				}));
		// Signalled after init, not after initUI, which waits for the data approver.
		analyticsCollector.trackingReady();
		SingletonDiva.getProductLoggerSingleInstance().deliverLog(LoggingLevel.DEBUG, "tracking ready", "info", "analytics");
		if (firstLaunchOfDiva)
			analyticsCollector
					.track(new AnalyticsPayload(
							new AnalyticsCoreEvents.AnalyticsPlayerOpen(false)));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Launching another player through startAnotherDiva marks this screen Buried; any other
		// pause marks it Background and sets the global stop-all flag.
		if (startingAnotherDiva)
			lifeCycleManager.setCurrentState(ILifeCycleManager.State.Buried);
		else {
			lifeCycleManager.setCurrentState(ILifeCycleManager.State.Background);
			SingletonDiva.setStopAll(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reverses onPause: the session restarts, the state becomes Foreground, and both flags are
		// cleared.
		DivaUtil.setDefaultCookieManager();
		analyticsCollector.startSession();
		lifeCycleManager.setCurrentState(ILifeCycleManager.State.Foreground);
		startingAnotherDiva = false;
		SingletonDiva.setStopAll(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The destroyed guard makes the Destroyed state and the disposal run at most once per
		// instance.
		if (!destroyed) {
			destroyed = true;
			lifeCycleManager.setCurrentState(ILifeCycleManager.State.Destroyed);

			injector.dispose();
		}
	}

	public void startAnotherDiva(Intent intent) {
		// The flag must be set before startActivity so the onPause that follows reports Buried.
		startingAnotherDiva = true;
		startActivity(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Added after super, so savePoint entries overwrite any framework values under the same
		// keys.
		outState.putAll(savePoint);
	}

	@Override
	public void onBackPressed() {
		// If no IScreenManager is bound, or the "wizard.overlay" overlay is hidden, back closes
		// through the lifecycle manager.
		if(this.injector.getInstance(IScreenManager.class) != null && this.injector.getInstance(IScreenManager.class).overlayVisible("wizard.overlay"))
			subjectBack.onNext(true);
		else
			lifeCycleManager.close();
	}

	/**
	 * Called from onCreate after the base bindings; registerSettings may be called from here
	 * because injector is already set.
	 */
	protected abstract void onRegisterComponents(IInjector in);

	/**
	 * Feeds the same Configuration to each interpreter in a fixed order: core, logging, streaming
	 * protection, multicam, analytics, translations, alerts. injector must be non-null.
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
		configuratorAlerts = injector.getInstance(ConfiguratorInterpreterAlerts.class);
		configuratorAlerts.settingsInterpreter(configOptions);
	}

	protected ViewGroup createRootLayout() {
		return new FrameLayout(this);
	}

	/**
	 * Adds or clears FLAG_KEEP_SCREEN_ON on this activity's window.
	 */
	protected void setScreenAlwaysOn(boolean b) {
		if (b) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

}
