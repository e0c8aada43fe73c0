// Stand-in for a missing class of the bundled video SDK (com.renrovo.videolist.dataretrievers):
// reads an MRSS feed: each <item> gives a video (guid, title, media:thumbnail url; relative
// thumbnails are put after the base URL). Unreadable feeds give Videos.empty.
package com.renrovo.videolist.dataretrievers;

import com.renrovo.commons.common.IParser;
import com.renrovo.commons.common.IProductLogger;
import com.renrovo.commons.common.LoggingLevel;
import com.renrovo.path.IPathComposer;
import com.renrovo.videolist.models.Video;
import com.renrovo.videolist.models.Videos;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

public class VideoParserMRSS implements IParser<Videos> {
	private final IProductLogger logger;
	private final String baseUrl;
	private final IPathComposer pathComposer;

	public VideoParserMRSS(IProductLogger logger, String baseUrl, IPathComposer pathComposer) {
		this.logger = logger;
		this.baseUrl = baseUrl == null ? "" : baseUrl;
		this.pathComposer = pathComposer;
	}

	@Override
	public Videos parse(String content) {
		try {
			NodeList items = FeedXml.parse(content).getElementsByTagName("item");
			List<Video> videos = new ArrayList<Video>();
			for (int i = 0; i < items.getLength(); i++) {
				Element item = (Element) items.item(i);
				String id = FeedXml.childText(item, "guid");
				Element thumbnail = FeedXml.firstChild(item, "media:thumbnail");
				String thumbnailUrl = thumbnail == null ? "" : thumbnail.getAttribute("url");
				if (!thumbnailUrl.equals("") && !thumbnailUrl.contains("://"))
					thumbnailUrl = baseUrl + thumbnailUrl;
				if (!id.equals(""))
					videos.add(new Video(id, FeedXml.childText(item, "title"), thumbnailUrl));
			}
			return videos.isEmpty() ? Videos.empty : new Videos(videos);
		} catch (Exception e) {
			logger.deliverLog(LoggingLevel.STANDARD, "Video list: cannot parse the MRSS feed: " + e, "error", "videolist");
			return Videos.empty;
		}
	}
}
