// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.common;

import android.util.Log;

/** Logger writing to logcat under a tag. */
public class AndroidLogger implements ILogger {
	public enum LoggingLevel {
		NORMAL
	}

	private final String mTag;
	private final LoggingLevel mLevel;

	public AndroidLogger(String tag, LoggingLevel level) {
		mTag = tag;
		mLevel = level;
	}

	@Override
	public void info(String message) {
		Log.i(mTag, message);
	}

	@Override
	public void error(String message) {
		Log.e(mTag, message);
	}

	@Override
	public ILogger getLogger(Object owner) {
		return new AndroidLogger(mTag + "." + owner.getClass().getSimpleName(), mLevel);
	}
}
