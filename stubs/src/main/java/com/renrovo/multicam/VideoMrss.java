// Stand-in for a missing class of the bundled video SDK (com.renrovo.multicam): the videos of one
// multicam MRSS feed.
package com.renrovo.multicam;

import com.renrovo.commons.interactive.VideoData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoMrss {
	public static final VideoMrss empty = new VideoMrss(Collections.<VideoData>emptyList());

	public final List<VideoData> videos;

	public VideoMrss(List<VideoData> videos) {
		this.videos = new ArrayList<VideoData>(videos);
	}
}
