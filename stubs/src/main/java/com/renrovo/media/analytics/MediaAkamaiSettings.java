// Stand-in for a missing class of the bundled video SDK (com.renrovo.media.analytics): the media
// analytics settings section.
package com.renrovo.media.analytics;

public class MediaAkamaiSettings {
	public String xmlLocation = "";
	public String viewerId = "";
	public String metadataTag = "";
}
