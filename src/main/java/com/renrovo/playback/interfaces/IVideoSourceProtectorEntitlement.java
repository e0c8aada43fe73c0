/*
 * Maps a VideoData item to the source string used for entitlement.
 */
package com.renrovo.playback.interfaces;

import com.renrovo.commons.interactive.VideoData;

public interface IVideoSourceProtectorEntitlement {
	public String videoSourceForEntitlement(VideoData video);
}
