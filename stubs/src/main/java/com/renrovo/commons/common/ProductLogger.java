// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends each message up to the set level to every registered provider. Outside a debug build
 * only STANDARD messages go out. Messages put in the bucket wait for deliverLogFromBucket (they
 * are written while the settings, and so the level, are still being read).
 */
public class ProductLogger implements IProductLogger {
	private final boolean mDebug;
	private LoggingLevel mLevel;
	private final Map<String, ILogProvider> mProviders = new LinkedHashMap<String, ILogProvider>();
	private final List<Object[]> mBucket = new ArrayList<Object[]>();

	public ProductLogger(boolean debug, String level) {
		mDebug = debug;
		mLevel = LoggingLevel.STANDARD;
		setLoggingSettingsLevel(level);
	}

	@Override
	public synchronized void addOnBucket(LoggingLevel level, String message, String type, String module) {
		mBucket.add(new Object[] { level, message, type, module });
	}

	@Override
	public void deliverLog(LoggingLevel level, String message, String type, String module) {
		List<ILogProvider> providers;
		synchronized (this) {
			LoggingLevel max = mDebug ? mLevel : LoggingLevel.STANDARD;
			if (level.ordinal() > max.ordinal())
				return;
			providers = new ArrayList<ILogProvider>(mProviders.values());
		}
		for (ILogProvider p : providers)
			p.log(level, message, type, module);
	}

	@Override
	public void deliverLogFromBucket() {
		List<Object[]> bucket;
		synchronized (this) {
			bucket = new ArrayList<Object[]>(mBucket);
			mBucket.clear();
		}
		for (Object[] m : bucket)
			deliverLog((LoggingLevel) m[0], (String) m[1], (String) m[2], (String) m[3]);
	}

	@Override
	public synchronized void registerLogProvider(String name, ILogProvider provider) {
		mProviders.put(name, provider);
	}

	@Override
	public synchronized void setLoggingSettingsLevel(String level) {
		// An unknown name leaves the level as it was.
		for (LoggingLevel l : LoggingLevel.values())
			if (l.name().equalsIgnoreCase(level))
				mLevel = l;
	}
}
