/*
 * Base FragmentActivity that builds a child injector and binds itself, a logger, the root view and
 * the vocabulary. After the subclass registers components, it resolves the lifecycle and analytics
 * services. It then runs the module hooks in three full passes (preInit, init, initUI) before
 * analytics tracking is marked ready. onResume and onPause restart the analytics session and
 * toggle SingletonDiva's global stop flag. Subclasses pass a loaded Configuration to
 * registerSettings to feed the four interpreters, and call checkVideoId to move to the next entry
 * of the multicams list, wrapping around at the end. While the multicam overlay is visible, Back
 * is turned into a subjectBack event instead of leaving the activity.
 */
package com.renrovo.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.renrovo.analytics.IAnalyticsEventCollector;
import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.commons.binding.interfaces.ICommand;
import com.renrovo.commons.common.AndroidLogger;
import com.renrovo.commons.common.ILogProvider;
import com.renrovo.commons.common.ILogger;
import com.renrovo.commons.common.IProductLogger;
import com.renrovo.commons.common.LoggingLevel;
import com.renrovo.commons.common.NullLogger;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.commons.ioc.SingletonDiva;
import com.renrovo.commons.reactive.ISubject;
import com.renrovo.commons.reactive.ReplaySubject;
import com.renrovo.commons.reactive.Subject;
import com.renrovo.core.interfaces.ILifeCycleManager;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.core.interfaces.IScreenManager;
import com.renrovo.multicam.MulticamAssociation;
import com.renrovo.playback.bootstrap.Configuration;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterAnalytics;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterLogging;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterMulticam;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterTranslations;
import com.renrovo.settings.LoggingSettings;
import com.renrovo.util.DivaUtil;
import com.renrovo.vocabulary.interfaces.IVocabulary;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public abstract class MulticamBaseActivity extends FragmentActivity {
	protected static final String TRACKING = "tracking";
	private static String OVERLAY_FIELD_NAME = "multicam.overlay.field";
	private static int REQUEST_CODE_START_DIVA = 123456;

	private ConfiguratorInterpreterLogging configuratorLogging;
	private ConfiguratorInterpreterMulticam configuratorMulticam;
	private ConfiguratorInterpreterAnalytics configuratorAnalytics;
	private ConfiguratorInterpreterTranslations configuratorTranslations;

	/**
	 * Shared by all instances; the static block below sets it to format in UTC.
	 */
	private static DateFormat deeplinkDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

	/**
	 * The constructor replaces this with an AndroidLogger, and that logger is what onCreate binds
	 * as ILogger.
	 */
	protected ILogger logger = NullLogger.instance;
	protected boolean isFromIntentAfterDiva = false;

	// nella classe derivata si utilizza il comodo metodo getInstance (ex. injector.getInstance(DivaLauncher.class))
	protected IInjector injector;

	// proprietà da valorizzare nella classe derivata con il risultato del metodo di setup del linguaggio
	protected String vocabularyStringXml;

	protected IAnalyticsEventTracker eventTracker;
	protected IAnalyticsEventCollector analyticsCollector;


	protected boolean startingAnotherDiva;

	// analytics
	protected IProductLogger divaLogger;
	protected ILogProvider logCatProvider;
	protected ILogProvider logSinatra;
	protected LoggingSettings loggingSettings;

	// vocabolario
	protected IVocabulary vocabulary;

	protected ILifeCycleManager lifeCycleManager;

	protected ICommand openVideoMulticam;

	protected List<MulticamAssociation> multicams;
	protected Bundle savePoint;

	protected boolean debug, destroyed;

	/**
	 * subject is built with a replay size of 1; both subjects are disposed and set to null in
	 * onDestroy.
	 */
	protected ISubject<MulticamAssociation> subject = new ReplaySubject<MulticamAssociation>(1);
	protected ISubject<Boolean> subjectBack = new Subject<Boolean>();

	public MulticamBaseActivity() {
		super();
		// Tagged "diva" at NORMAL level.
		logger = new AndroidLogger("diva", AndroidLogger.LoggingLevel.NORMAL);
	}

	static {
		deeplinkDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Uses the overridable createRootLayout, and the result is also bound as View and
		// ViewGroup.
		final ViewGroup rootView = createRootLayout();
		setContentView(rootView);

		injector = SingletonDiva.getInjectorInstance().inherit();
		injector.setDisposeSingletons(true);		
		debug = DivaUtil.getBuildConfigValue(this);

		injector.bind(Context.class).and(Activity.class).to(this).asSingleton();
		injector.bind(ILogger.class).to(logger).asSingleton();
		injector.bind(View.class).and(ViewGroup.class).to(rootView).asSingleton();

		// binding vocabolario
		injector.bind(IVocabulary.class).to(vocabulary).asSingleton();


		onRegisterComponents(injector);

		// associo il vocabolario con il suo provider
		vocabulary = injector.getInstance(IVocabulary.class);
		// Read right after onRegisterComponents, so a subclass must assign vocabularyStringXml by
		// then.
		vocabulary.setWordsXml(this.vocabularyStringXml);

		// mandare i log della registrazione
		SingletonDiva.getProductLoggerSingleInstance().deliverLogFromBucket();


		// Resolved after all registrations, so subclass bindings for these interfaces take effect.
		lifeCycleManager = injector.getInstance(ILifeCycleManager.class);
		analyticsCollector = injector.getInstance(IAnalyticsEventCollector.class);
		eventTracker = injector.getInstance(IAnalyticsEventTracker.class);

		// Three separate passes ensure every module finishes preInit before any init, and every
		// init before any initUI.
		for (IModule module : injector.getAllInstances(IModule.class)) {
			module.preInit();
		}

		for (IModule module : injector.getAllInstances(IModule.class)) {
			module.init();
		}

		for (IModule module : injector.getAllInstances(IModule.class)) {
			module.initUI();
		}
		
		// iniziamo la tracciatura, tutto è stato configurato a dovere
		analyticsCollector.trackingReady();
		// Logged at DEBUG level once all module passes are done.
		SingletonDiva.getProductLoggerSingleInstance().deliverLog(LoggingLevel.DEBUG, "tracking ready", "info", "analytics");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.subject != null) {
			this.subject.dispose();
			this.subject = null;
		}
		if (this.subjectBack != null) {
			this.subjectBack.dispose();
			this.subjectBack = null;
		}
		injector.dispose();
	}

	@Override
	protected void onResume() {
		super.onResume();

		DivaUtil.setDefaultCookieManager();

		// Called on every resume, not only the first.
		analyticsCollector.startSession();
		
		// The global stop flag is true only between onPause and the next onResume.
		SingletonDiva.setStopAll(false);
	}

	protected void onPause() {
		super.onPause();

		SingletonDiva.setStopAll(true);
	}

	/**
	 * Interpreters run in a fixed order (logging, multicam, analytics, translations), each
	 * resolved from the injector and given the same configuration.
	 */
	protected void registerSettings(Configuration configuration) {
		configuratorLogging = injector.getInstance(ConfiguratorInterpreterLogging.class);
		configuratorLogging.settingsInterpreter(configuration);
		
		configuratorMulticam = injector.getInstance(ConfiguratorInterpreterMulticam.class);
		configuratorMulticam.settingsInterpreter(configuration);

		configuratorAnalytics = injector.getInstance(ConfiguratorInterpreterAnalytics.class);
		configuratorAnalytics.settingsInterpreter(configuration);
		
		configuratorTranslations= injector.getInstance(ConfiguratorInterpreterTranslations.class);
		configuratorTranslations.settingsInterpreter(configuration);
	}

	protected abstract void onRegisterComponents(IInjector injector);

	/**
	 * Override to supply a different root container.
	 */
	protected ViewGroup createRootLayout() {
		return new FrameLayout(this);
	}


	/**
	 * Needs multicams to be set. Example: with [A, B, C], "A" opens B, while "C" is last and wraps
	 * to A. An id not in the list returns false and opens nothing.
	 */
	public boolean checkVideoId(String videoID) {
		MulticamAssociation video = null;

		for (int i = 0; i < multicams.size(); ++i) {
			if (multicams.get(i).videoId.equals(videoID)) {

				if (multicams.indexOf(multicams.get(i)) != multicams.size() - 1) {
					video = multicams.get(i + 1);
				} else {
					video = multicams.get(0);
				}
				break;
			}
		}

		boolean res = false;

		if (video != null) {
			res = true;

			openVideoMulticam.execute(video);
		}
		return res;
	}

	@Override
	public void onBackPressed() {

		// The overlay is looked up by the OVERLAY_FIELD_NAME key on the screen manager.
		if (injector.getInstance(IScreenManager.class).overlayVisible(
				MulticamBaseActivity.OVERLAY_FIELD_NAME)) {

			subjectBack.onNext(true);
		} else {
			super.onBackPressed();
		}

	}

	/**
	 * Empty hook for subclasses to override.
	 */
	protected void trackEventMulticam(MulticamAssociation video) {
	}

	
	/**
	 * Adds or clears FLAG_KEEP_SCREEN_ON on this activity's window only.
	 */
	protected void setScreenAlwaysOn(boolean alwaysOn) {
		if (alwaysOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

}
