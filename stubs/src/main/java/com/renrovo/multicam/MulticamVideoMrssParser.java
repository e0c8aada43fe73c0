// Stand-in for a missing class of the bundled video SDK (com.renrovo.multicam): reads the multicam
// MRSS feed. Each <item> gives one video: guid, title, description, camId, media:thumbnail url,
// and one source per media:content (url, format). Unreadable feeds give VideoMrss.empty.
package com.renrovo.multicam;

import com.renrovo.commons.common.IParser;
import com.renrovo.commons.common.IProductLogger;
import com.renrovo.commons.common.LoggingLevel;
import com.renrovo.commons.interactive.VideoData;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class MulticamVideoMrssParser implements IParser<VideoMrss> {
	private final IProductLogger logger;

	public MulticamVideoMrssParser(IProductLogger logger) {
		this.logger = logger;
	}

	@Override
	public VideoMrss parse(String content) {
		try {
			NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(content.trim().getBytes("UTF-8")))
					.getElementsByTagName("item");
			List<VideoData> videos = new ArrayList<VideoData>();
			for (int i = 0; i < items.getLength(); i++) {
				Element item = (Element) items.item(i);
				VideoData vd = new VideoData();
				vd.videoid = childText(item, "guid");
				vd.title = childText(item, "title");
				vd.description = childText(item, "description");
				vd.camId = childText(item, "camId");
				Element thumbnail = child(item, "media:thumbnail");
				if (thumbnail != null) vd.thumbnailurl = thumbnail.getAttribute("url");
				NodeList contents = item.getElementsByTagName("media:content");
				for (int k = 0; k < contents.getLength(); k++) {
					Element c = (Element) contents.item(k);
					VideoData.VideoSource source = new VideoData.VideoSource();
					source.format = c.getAttribute("format");
					vd.videosources.videosources.add(source);
					if (k == 0) {
						vd.originaVideoSource = c.getAttribute("url");
						vd.videosource = vd.originaVideoSource;
						vd.videoFormat = source.format;
					}
				}
				videos.add(vd);
			}
			return new VideoMrss(videos);
		} catch (Exception e) {
			logger.deliverLog(LoggingLevel.STANDARD, "Multicam: cannot parse the video list: " + e, "error", "multicam");
			return VideoMrss.empty;
		}
	}

	private static Element child(Element parent, String tag) {
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE && ((Element) n).getTagName().equalsIgnoreCase(tag))
				return (Element) n;
		}
		return null;
	}

	private static String childText(Element parent, String tag) {
		Element c = child(parent, tag);
		return c == null ? "" : c.getTextContent().trim();
	}
}
