// Stand-in for a missing class of the bundled video SDK (com.renrovo.media.analytics): the media
// analytics plug-in (an outside analytics service). It keeps the session data and the player it
// watches and sends nothing.
package com.renrovo.media.analytics;

import android.content.Context;

import com.renrovo.commons.common.IProductLogger;
import com.renrovo.commons.common.LoggingLevel;
import com.renrovo.core.interfaces.ILifeCycleManager;
import com.renrovo.playback.interfaces.IMediaPlayer;

import java.util.HashMap;
import java.util.Map;

public class MediaAnalyticsPlugin {
	private final Context context;
	private final String xmlLocation;
	private final String viewerId;
	private final ILifeCycleManager lifeCycleManager;
	private final IProductLogger logger;
	private final Map<String, String> data = new HashMap<String, String>();
	private IMediaPlayer mediaPlayer;
	private boolean sessionStarted;

	public MediaAnalyticsPlugin(Context context, String xmlLocation, String viewerId, ILifeCycleManager lifeCycleManager, IProductLogger logger) {
		this.context = context;
		this.xmlLocation = xmlLocation;
		this.viewerId = viewerId;
		this.lifeCycleManager = lifeCycleManager;
		this.logger = logger;
	}

	public void setData(String key, String value) {
		data.put(key, value);
	}

	public void initSession() {
		sessionStarted = true;
		logger.deliverLog(LoggingLevel.DEBUG, "media analytics session for viewer '" + viewerId + "' (" + data.size() + " values)", "info", "media tracking");
	}

	public void clearSubscription() {
		mediaPlayer = null;
	}

	public void setMediaPlayer(IMediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
	}
}
