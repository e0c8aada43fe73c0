// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.interactive;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Period;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The data of one video: source, format, live/VOD state, time code and trims, audio tracks.
 * Texts default to "", the time code to the epoch, trims to none.
 */
public class VideoData implements Serializable {
	private static final long serialVersionUID = 1L;

	/** No video yet. */
	public static final VideoData Empty = new VideoData();

	public static class AudioTrack implements Serializable {
		private static final long serialVersionUID = 1L;

		public int id;
		public String label = "";

		public int getAudioId() {
			return id;
		}
	}

	public static class AudioTracks implements Serializable {
		private static final long serialVersionUID = 1L;

		/** Id of the default track, as text. */
		public String Default = "";
		public List<AudioTrack> audioTrack = new ArrayList<AudioTrack>();

		/** The default id; throws NumberFormatException when it is not a number. */
		public int getDefaultId() {
			return Integer.parseInt(Default.trim());
		}

		/** The default id, or -1 when it is not a number. */
		public int getDefaultIdNumeric() {
			try {
				return getDefaultId();
			} catch (NumberFormatException e) {
				return -1;
			}
		}
	}

	public static class VideoSource implements Serializable {
		private static final long serialVersionUID = 1L;

		public String format = "";
	}

	public static class VideoSources implements Serializable {
		private static final long serialVersionUID = 1L;

		public List<VideoSource> videosources = new ArrayList<VideoSource>();
	}

	public String videoid = "";
	public String title = "";
	public String description = "";
	public String thumbnailurl = "";
	public String camId = "";
	/** The source as given; videosource is it after protection (tokens, paths). */
	public String originaVideoSource = "";
	public String videosource = "";
	public String videoFormat = "";
	public VideoSources videosources = new VideoSources();
	/** 2 live, 3 VOD. */
	public int assetState;
	public int dvrType;
	public DateTime timeCodeIn = new DateTime(0L, DateTimeZone.UTC);
	public Period trimIn;
	public Period trimOut;
	public AudioTracks audioTracks = new AudioTracks();
}
