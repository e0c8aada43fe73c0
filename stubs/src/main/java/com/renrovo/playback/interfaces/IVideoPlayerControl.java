// Stand-in for a missing type of the bundled video SDK (com.renrovo.playback.interfaces): the
// playback controls DivaPlayer calls on its IVideoPlayer; positions are milliseconds from the
// start of the source.
package com.renrovo.playback.interfaces;

import com.renrovo.playback.PlayerStatus;

public interface IVideoPlayerControl {
	void play();
	void playLive();
	void playAt(long position, boolean isLive);
	void pause();
	void seek(long position);
	void endPlay(boolean isPlaybackCompleted);
	long getPosition();
	long getDuration();
	int getBitrate();
	boolean isBuffering();
	PlayerStatus getPlayerStatus();
}
