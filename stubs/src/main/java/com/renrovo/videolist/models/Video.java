// Stand-in for a missing class of the bundled video SDK (com.renrovo.videolist.models): one entry
// of a video list feed.
package com.renrovo.videolist.models;

public class Video {
	private final String id;
	private final String title;
	private final String thumbnailUrl;

	public Video(String id, String title, String thumbnailUrl) {
		this.id = id;
		this.title = title;
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getId() { return id; }
	public String getTitle() { return title; }
	public String getThumbnailUrl() { return thumbnailUrl; }
}
