// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Video event arguments (ICollectorEventsVideo binds to it); video_total_time_view counts the
 * milliseconds spent playing.
 */
public class CollectorEventsVideo implements ICollectorEventsVideo {
	private static final String TOTAL_TIME_VIEW = "video_total_time_view";

	private final Map<String, Object> mArguments = new HashMap<String, Object>();

	public CollectorEventsVideo() {
		resetEventsArguments();
	}

	@Override
	public Map<String, Object> getEventVideoArguments() {
		return mArguments;
	}

	@Override
	public void updateEventVideoArguments(String key, String value) {
		mArguments.put(key, value);
	}

	@Override
	public void updateEventVideoArgumentsBasedOnStatus(String status, int elapsedMillis) {
		if ("playing".equalsIgnoreCase(status)) {
			long total = Long.parseLong((String) mArguments.get(TOTAL_TIME_VIEW)) + elapsedMillis;
			mArguments.put(TOTAL_TIME_VIEW, Long.toString(total));
		}
	}

	@Override
	public void resetEventsArguments() {
		mArguments.clear();
		mArguments.put(TOTAL_TIME_VIEW, "0");
	}
}
