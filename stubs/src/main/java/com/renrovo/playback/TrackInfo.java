// Stand-in for a missing class of the bundled video SDK (com.renrovo.playback): one track of the
// playing media (e.g. an audio language).
package com.renrovo.playback;

public class TrackInfo {
	public static final int TRACK_TYPE_VIDEO = 1;
	public static final int TRACK_TYPE_AUDIO = 2;

	public final int id;
	public final int trackType;
	public final String name;

	public TrackInfo(int id, int trackType, String name) {
		this.id = id;
		this.trackType = trackType;
		this.name = name;
	}
}
