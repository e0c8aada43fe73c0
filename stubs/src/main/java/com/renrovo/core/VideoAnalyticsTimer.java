// Stands in for the missing class of the bundled video SDK (com.renrovo.core): the player's
// analytics timer. While started it sends, every period, a playback-info event with the viewing
// time since the last one (video_last_time_view, from the collector's video_total_time_view).
// ITimer binds to it.
package com.renrovo.core;

import com.renrovo.analytics.AnalyticsPayload;
import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.analytics.ICollectorEventsVideo;
import com.renrovo.analytics.core.AnalyticsCoreEvents;
import com.renrovo.commons.interactive.UiThreadScheduler;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.commons.reactive.IDisposable;
import com.renrovo.commons.reactive.Observables;
import com.renrovo.commons.reactive.Observer;
import com.renrovo.core.interfaces.ITimer;

import java.util.concurrent.TimeUnit;

public class VideoAnalyticsTimer implements ITimer, IDisposable {
	@IInjector.Inject private ICollectorEventsVideo collectorEventsVideo;
	@IInjector.Inject private IAnalyticsEventTracker tracker;

	private IDisposable ticks;
	private long lastTimeMillis;

	@Override
	public void start(int periodMillis) {
		stop();
		ticks = Observables.every(periodMillis, TimeUnit.MILLISECONDS, UiThreadScheduler.instance)
				.subscribe(new Observer<Long>() {
					@Override
					public void onNext(Long tick) {
						int totalTimeView = Integer.parseInt((String) collectorEventsVideo.getEventVideoArguments().get("video_total_time_view"));
						collectorEventsVideo.updateEventVideoArguments("video_last_time_view", Long.toString(totalTimeView - lastTimeMillis));
						lastTimeMillis = totalTimeView;
						tracker.track(new AnalyticsPayload(new AnalyticsCoreEvents.AnalyticsVideoPlaybackInfo(collectorEventsVideo.getEventVideoArguments(), false)));
						collectorEventsVideo.getEventVideoArguments().remove("video_last_time_view");
					}
				});
	}

	@Override
	public void stop() {
		if (ticks != null) {
			ticks.dispose();
			ticks = null;
		}
	}

	@Override
	public long getLastTimeMillis() {
		return lastTimeMillis;
	}

	@Override
	public void setLastTimeMillis(long millis) {
		lastTimeMillis = millis;
	}

	@Override
	public void dispose() {
		stop();
	}
}
