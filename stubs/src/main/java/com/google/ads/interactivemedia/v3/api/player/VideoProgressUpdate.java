// Stand-in for a Google IMA SDK player type (not served by any registry): the signatures
// com.renrovo.diva.googleIMA.VideoPlayer uses.
package com.google.ads.interactivemedia.v3.api.player;

public class VideoProgressUpdate {
	public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1L, -1L);

	private final long currentTime;
	private final long duration;

	public VideoProgressUpdate(long currentTimeMs, long durationMs) {
		this.currentTime = currentTimeMs;
		this.duration = durationMs;
	}

	public float getCurrentTime() {
		return currentTime / 1000f;
	}

	public float getDuration() {
		return duration / 1000f;
	}
}
