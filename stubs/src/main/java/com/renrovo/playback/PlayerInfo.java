// Stand-in for a missing class of the bundled video SDK (com.renrovo.playback): a media player's
// state as published on IMediaPlayer.getStatusSubject().
package com.renrovo.playback;

public class PlayerInfo {
	public final PlayerStatus status;
	public final long position;
	public final long duration;

	public PlayerInfo(PlayerStatus status, long position, long duration) {
		this.status = status;
		this.position = position;
		this.duration = duration;
	}
}
