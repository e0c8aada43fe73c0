// Stand-in for a missing type of the bundled video SDK (com.renrovo.playback.interfaces): gives
// the playable (e.g. tokenised) source of a video.
package com.renrovo.playback.interfaces;

import com.renrovo.commons.interactive.VideoData;

public interface IVideoSourceProtector {
	String videoSourceFor(VideoData videoData);
}
