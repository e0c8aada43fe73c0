// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.core;

import android.util.Log;

import com.renrovo.commons.common.ILogProvider;
import com.renrovo.commons.common.LoggingLevel;

/** Writes the product log to logcat; type "error" and "warning" map to those priorities. */
public class LogCatProductLogger implements ILogProvider {
	private static final String TAG = "Diva";

	public LogCatProductLogger() {
	}

	@Override
	public void log(LoggingLevel level, String message, String type, String module) {
		String text = "[" + module + "] " + message;
		if ("error".equals(type))
			Log.e(TAG, text);
		else if ("warning".equals(type))
			Log.w(TAG, text);
		else
			Log.i(TAG, text);
	}
}
