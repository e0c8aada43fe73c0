// Stand-in for a missing type of the bundled video SDK (com.renrovo.playback): the states a video
// player moves through.
package com.renrovo.playback;

public enum PlayerStatus {
	Reset,
	Preparing,
	Prepared,
	Playing,
	Paused,
	PlaybackCompleted,
	Error;

	/** A source is loaded or loading, so playback must be ended before the player is reused. */
	public boolean isActivePlayback() {
		return this == Preparing || this == Prepared || this == Playing || this == Paused;
	}

	/** The source is prepared: position and duration are known. */
	public boolean isPreparedForPlayback() {
		return this == Prepared || this == Playing || this == Paused || this == PlaybackCompleted;
	}
}
