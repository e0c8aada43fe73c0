// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.analytics;

import java.util.Map;

/** The arguments sent with the video events (the live map). */
public interface ICollectorEventsVideo {
	Map<String, Object> getEventVideoArguments();
	void updateEventVideoArguments(String key, String value);
	/** Adds elapsedMillis to the viewing time when the status is a playing one. */
	void updateEventVideoArgumentsBasedOnStatus(String status, int elapsedMillis);
	void resetEventsArguments();
}
