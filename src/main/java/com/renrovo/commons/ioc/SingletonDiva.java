package com.renrovo.commons.ioc;

import android.content.Context;

import com.renrovo.commons.common.ILogProvider;
import com.renrovo.commons.common.IProductLogger;
import com.renrovo.commons.common.ProductLogger;
import com.renrovo.core.LogCatProductLogger;

import java.util.UUID;

/**
 * Common singleton of Diva.
 * 
 */
public class SingletonDiva {

	/**
	 * This object represents the main component of Diva. It is a singleton that
	 * allow dependency injection.
	 */
	public static IInjector getInjectorInstance() {
		// Built on first call. After disposeSingleInjector the next call creates a fresh Injector,
		// so every earlier binding is lost.
		if (instance == null)
			instance = new Injector();

		return instance;
	}

	private static String sessionID;

	/**
	 * Id of the current session, created lazily.
	 * 
	 * @return return an Id of the current session.
	 */
	public static String getSessionID() {
		if (sessionID == null) {
			sessionID = UUID.randomUUID().toString();
		}
		return sessionID;
	}

	private static boolean stopAll = false;

	/**
	 * Indicates whether the stop-all flag is set.
	 * 
	 * @return the current value of the stop-all flag.
	 */
	public static boolean isStopAll() {
		return stopAll;
	}

	/**
	 * Sets the stop-all flag.
	 * 
	 * @param stopAll
	 *            value to set.
	 */
	public static void setStopAll(boolean stopAll) {
		SingletonDiva.stopAll = stopAll;
	}

	private static IInjector instance = null;

	/**
	 * Returns the product logger bound in the injector.
	 * 
	 * @return the logger of every module
	 */
	public static IProductLogger getProductLoggerSingleInstance() {
		return getInjectorInstance().getInstance(IProductLogger.class);
	}

	private static IProductLogger divaLogger;
	private static ILogProvider logCatProvider;
	private Context context;
	private boolean debug;

	/**
	 * Creates the product logger with a logcat provider and binds it in the
	 * injector as a singleton.
	 */
	public static void bindDivaLogger(boolean debug) {
		divaLogger = new ProductLogger(debug, "standard");
		logCatProvider = new LogCatProductLogger();
		divaLogger.registerLogProvider("DivaLogcat", logCatProvider);
		// Bound as a singleton so getProductLoggerSingleInstance always returns this same logger.
		// Call this again after disposing the injector, or the new injector has no logger binding.
		getInjectorInstance().bind(IProductLogger.class).to(divaLogger).asSingleton();
	}

	/**
	 * Method used to dispose the Injector and reset the session id.
	 */
	public static void disposeSingleInjector() {
		// Clearing the session id too means the next getSessionID call generates a new UUID for
		// the new injector.
		instance = null;
		sessionID = null;
	}

}
