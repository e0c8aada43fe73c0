// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.analytics;

public interface IAnalyticsEventCollector {
	void trackingReady();
	void startSession();
	void track(AnalyticsPayload payload);
}
