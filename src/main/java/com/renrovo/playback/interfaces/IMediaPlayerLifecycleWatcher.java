/*
 * Is told when a media player is prepared, fails or is destroyed, and reports a tracking version.
 */
package com.renrovo.playback.interfaces;

public interface IMediaPlayerLifecycleWatcher {
	String getVersionPluginMediaTracking();
	void onMediaPlayerPrepared(IMediaPlayer mp);
	void onMediaPlayerError(IMediaPlayer mp);
	void onMediaPlayerDestroy(IMediaPlayer mp);
}
