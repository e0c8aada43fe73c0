// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.analytics;

/** Wraps one analytics event for the trackers. */
public class AnalyticsPayload {
	public final Object event;

	public AnalyticsPayload(Object event) {
		this.event = event;
	}
}
