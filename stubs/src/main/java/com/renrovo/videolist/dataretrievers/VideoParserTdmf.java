// Stand-in for a missing class of the bundled video SDK (com.renrovo.videolist.dataretrievers):
// reads a TDMF video list: each <Video> element gives a video (Id, Title) and the thumbnail is
// the image whose tag and size match the ones asked for. Unreadable lists give Videos.empty.
package com.renrovo.videolist.dataretrievers;

import com.renrovo.commons.common.IParser;
import com.renrovo.videolist.models.Video;
import com.renrovo.videolist.models.Videos;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

public class VideoParserTdmf implements IParser<Videos> {
	private final String imageTag;
	private final String sizeIdentifier;

	public VideoParserTdmf(String imageTag, String sizeIdentifier) {
		this.imageTag = imageTag;
		this.sizeIdentifier = sizeIdentifier;
	}

	@Override
	public Videos parse(String content) {
		try {
			NodeList nodes = FeedXml.parse(content).getElementsByTagName("Video");
			List<Video> videos = new ArrayList<Video>();
			for (int i = 0; i < nodes.getLength(); i++) {
				Element video = (Element) nodes.item(i);
				String id = FeedXml.childText(video, "Id");
				String thumbnailUrl = "";
				NodeList images = video.getElementsByTagName("Image");
				for (int k = 0; k < images.getLength(); k++) {
					Element image = (Element) images.item(k);
					if (image.getAttribute("tag").equalsIgnoreCase(imageTag)
							&& (image.getAttribute("size").equals("") || image.getAttribute("size").equalsIgnoreCase(sizeIdentifier))) {
						thumbnailUrl = image.getTextContent().trim();
						break;
					}
				}
				if (!id.equals(""))
					videos.add(new Video(id, FeedXml.childText(video, "Title"), thumbnailUrl));
			}
			return videos.isEmpty() ? Videos.empty : new Videos(videos);
		} catch (Exception e) {
			return Videos.empty;
		}
	}
}
