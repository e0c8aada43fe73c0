// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain analytics hub (IAnalyticsEventCollector and IAnalyticsEventTracker bind to it): events
 * tracked before trackingReady wait, then every event goes to the log.
 */
public class AnalyticsEventCollector implements IAnalyticsEventCollector, IAnalyticsEventTracker {
	private static final String TAG = "DivaAnalytics";

	private final List<AnalyticsPayload> mWaiting = new ArrayList<AnalyticsPayload>();
	private boolean mReady;

	@Override
	public void trackingReady() {
		List<AnalyticsPayload> waiting;
		synchronized (this) {
			mReady = true;
			waiting = new ArrayList<AnalyticsPayload>(mWaiting);
			mWaiting.clear();
		}
		for (AnalyticsPayload p : waiting)
			send(p);
	}

	@Override
	public void startSession() {
		Log.d(TAG, "session started");
	}

	@Override
	public void stopSession() {
		Log.d(TAG, "session stopped");
	}

	@Override
	public void track(AnalyticsPayload payload) {
		synchronized (this) {
			if (!mReady) {
				mWaiting.add(payload);
				return;
			}
		}
		send(payload);
	}

	private void send(AnalyticsPayload payload) {
		Log.d(TAG, payload.event.getClass().getSimpleName() + " " + payload.event);
	}
}
