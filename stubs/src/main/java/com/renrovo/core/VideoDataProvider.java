// Stands in for the missing class of the bundled video SDK (com.renrovo.core): the video data of
// the player screen (IObservable<VideoData> binds to it). start() composes the video data URL
// (VideoDataSettings.videoDataUrl, from the configuration's "videodata" section) with the path
// composer's entries and the video id, downloads it off the UI thread and publishes the video
// once, replayed to later subscribers. The document is XML: the root element's attributes and
// simple child elements, by lower-case name: videoid, title, description, thumbnailurl,
// videosource, videoformat, assetstate (2 live, 3 on demand), dvrtype, timecodein (ISO date),
// trimin, trimout (ISO periods, none by default). A failed download, a document without a video source, or another
// asset state is sent to the failure collector instead.
package com.renrovo.core;

import com.renrovo.commons.common.Exceptional;
import com.renrovo.commons.common.HttpTextProvider;
import com.renrovo.commons.interactive.VideoData;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.commons.reactive.IDisposable;
import com.renrovo.commons.reactive.IObservable;
import com.renrovo.commons.reactive.IObserver;
import com.renrovo.commons.reactive.ReplaySubject;
import com.renrovo.commons.reactive.ThreadPoolScheduler;
import com.renrovo.failure.DivaFailure;
import com.renrovo.failure.Failure;
import com.renrovo.failure.interfaces.IFailureCollector;
import com.renrovo.path.IPathComposer;
import com.renrovo.path.PathEntry;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.VideoDataSettings;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Period;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class VideoDataProvider implements IObservable<VideoData>, IDisposable {
	@IInjector.Inject private ISettingsProvider settings;
	@IInjector.Inject private IPathComposer pathComposer;
	@IInjector.Inject private IFailureCollector failureCollector;

	private final ReplaySubject<VideoData> videoDatas = new ReplaySubject<VideoData>(1);

	public void start() {
		VideoDataSettings videoDataSettings = settings.pull(VideoDataSettings.class);
		final String url = pathComposer.compose(videoDataSettings.videoDataUrl, PathEntry.of("videoId", videoDataSettings.videoId));
		ThreadPoolScheduler.instance.schedule(new Runnable() {
			@Override
			public void run() {
				load(url);
			}
		});
	}

	private void load(String url) {
		Exceptional<String> content = new HttpTextProvider().getContent(url);
		if (!content.hasValue()) {
			failureCollector.sendFailure(new DivaFailure.VideoDataRequestFailed(Failure.Severity.Severe, "Video data request failed: " + url));
			return;
		}
		VideoData videoData;
		try {
			videoData = parse(content.value());
		} catch (Exception e) {
			videoData = null;
		}
		if (videoData == null || videoData.originaVideoSource.equals("")) {
			failureCollector.sendFailure(new DivaFailure.VideoDataInvalidFormat(Failure.Severity.Severe, "Video data invalid: " + url));
		} else if (videoData.assetState != 2 && videoData.assetState != 3) {
			failureCollector.sendFailure(new DivaFailure.VideoDataInvalidAssetState(Failure.Severity.Severe, "Video data asset state " + videoData.assetState + ": " + url));
		} else {
			videoDatas.onNext(videoData);
		}
	}

	private static VideoData parse(String text) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(text.trim().getBytes("UTF-8"))).getDocumentElement();
		Map<String, String> values = new HashMap<String, String>();
		NamedNodeMap attributes = root.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++)
			values.put(attributes.item(i).getNodeName().toLowerCase(), attributes.item(i).getNodeValue());
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE)
				values.put(child.getNodeName().toLowerCase(), child.getTextContent().trim());
		}

		VideoData videoData = new VideoData();
		videoData.videoid = text(values, "videoid");
		videoData.title = text(values, "title");
		videoData.description = text(values, "description");
		videoData.thumbnailurl = text(values, "thumbnailurl");
		videoData.originaVideoSource = text(values, "videosource");
		videoData.videosource = videoData.originaVideoSource;
		videoData.videoFormat = text(values, "videoformat");
		videoData.assetState = Integer.parseInt(text(values, "assetstate").trim());
		if (!text(values, "dvrtype").equals("")) videoData.dvrType = Integer.parseInt(text(values, "dvrtype").trim());
		if (!text(values, "timecodein").equals("")) videoData.timeCodeIn = new DateTime(text(values, "timecodein"), DateTimeZone.UTC);
		videoData.trimIn = text(values, "trimin").equals("") ? Period.ZERO : Period.parse(text(values, "trimin"));
		videoData.trimOut = text(values, "trimout").equals("") ? Period.ZERO : Period.parse(text(values, "trimout"));
		return videoData;
	}

	private static String text(Map<String, String> values, String key) {
		String value = values.get(key);
		return value == null ? "" : value;
	}

	@Override
	public IDisposable subscribe(IObserver<VideoData> observer) {
		return videoDatas.subscribe(observer);
	}

	@Override
	public void dispose() {
		videoDatas.dispose();
	}
}
