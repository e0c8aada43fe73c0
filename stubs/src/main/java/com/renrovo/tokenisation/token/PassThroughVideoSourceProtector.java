// Part of the stand-in for the bundled video SDK's tokenisation module
// (com.renrovo.tokenisation.token): stream tokenisation belongs to the CDN service, which is not
// here, so the source is played as the video data gives it.
package com.renrovo.tokenisation.token;

import com.renrovo.commons.interactive.VideoData;
import com.renrovo.playback.interfaces.IVideoSourceProtector;

public class PassThroughVideoSourceProtector implements IVideoSourceProtector {
	@Override
	public String videoSourceFor(VideoData videoData) {
		return videoData.videosource;
	}
}
