// Stand-in for a missing class of the bundled video SDK (com.renrovo.videolist.models): a parsed
// video list; "empty" stands for a feed that could not be read.
package com.renrovo.videolist.models;

import java.util.ArrayList;
import java.util.List;

public class Videos {
	public static final Videos empty = new Videos(new ArrayList<Video>());

	private final List<Video> listVideo;

	public Videos(List<Video> listVideo) {
		this.listVideo = listVideo;
	}

	public List<Video> getListVideo() {
		return listVideo;
	}
}
