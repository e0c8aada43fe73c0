// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.analytics.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The analytics events of the player core. interactive tells an event the user caused from one
 * the player raised; video events carry a copy of the video arguments at that moment.
 */
public class AnalyticsCoreEvents {

	public abstract static class AnalyticsEvent {
		public final boolean interactive;

		protected AnalyticsEvent(boolean interactive) {
			this.interactive = interactive;
		}
	}

	/** An event about one named item (overlay, tab, display mode). */
	public abstract static class AnalyticsTagEvent extends AnalyticsEvent {
		public final String tag;

		protected AnalyticsTagEvent(String tag, boolean interactive) {
			super(interactive);
			this.tag = tag;
		}

		@Override
		public String toString() {
			return tag;
		}
	}

	/** An event with the video arguments. */
	public abstract static class AnalyticsVideoEvent extends AnalyticsEvent {
		public final Map<String, Object> arguments;

		protected AnalyticsVideoEvent(Map<String, Object> arguments, boolean interactive) {
			super(interactive);
			this.arguments = new HashMap<String, Object>(arguments);
		}

		@Override
		public String toString() {
			return arguments.toString();
		}
	}

	public static class AnalyticsPlayerOpen extends AnalyticsEvent {
		public AnalyticsPlayerOpen(boolean interactive) {
			super(interactive);
		}
	}

	public static class AnalyticsDataOverlayHtmlClose extends AnalyticsTagEvent {
		public AnalyticsDataOverlayHtmlClose(String tag, boolean interactive) {
			super(tag, interactive);
		}
	}

	public static class AnalyticsDataOverlayHtmlLink extends AnalyticsTagEvent {
		public AnalyticsDataOverlayHtmlLink(String tag, boolean interactive) {
			super(tag, interactive);
		}
	}

	public static class AnalyticsDataOverlayHtmlNavigation extends AnalyticsTagEvent {
		public AnalyticsDataOverlayHtmlNavigation(String tag, boolean interactive) {
			super(tag, interactive);
		}
	}

	public static class AnalyticsDataOverlayTabClick extends AnalyticsTagEvent {
		public AnalyticsDataOverlayTabClick(String tag, boolean interactive) {
			super(tag, interactive);
		}
	}

	public static class AnalyticsVideoOpen extends AnalyticsTagEvent {
		public AnalyticsVideoOpen(String tag, boolean interactive) {
			super(tag, interactive);
		}
	}

	public static class AnalyticsVideoClose extends AnalyticsVideoEvent {
		public AnalyticsVideoClose(Map<String, Object> arguments, boolean interactive) {
			super(arguments, interactive);
		}
	}

	public static class AnalyticsVideoEnd extends AnalyticsVideoEvent {
		public AnalyticsVideoEnd(Map<String, Object> arguments, boolean interactive) {
			super(arguments, interactive);
		}
	}

	public static class AnalyticsVideoError extends AnalyticsVideoEvent {
		public AnalyticsVideoError(Map<String, Object> arguments, boolean interactive) {
			super(arguments, interactive);
		}
	}

	public static class AnalyticsVideoPause extends AnalyticsVideoEvent {
		public AnalyticsVideoPause(Map<String, Object> arguments, boolean interactive) {
			super(arguments, interactive);
		}
	}

	public static class AnalyticsVideoPlay extends AnalyticsVideoEvent {
		public AnalyticsVideoPlay(Map<String, Object> arguments, boolean interactive) {
			super(arguments, interactive);
		}
	}

	public static class AnalyticsVideoPlaybackInfo extends AnalyticsVideoEvent {
		public AnalyticsVideoPlaybackInfo(Map<String, Object> arguments, boolean interactive) {
			super(arguments, interactive);
		}
	}

	public static class AnalyticsVideoStart extends AnalyticsVideoEvent {
		public AnalyticsVideoStart(Map<String, Object> arguments, boolean interactive) {
			super(arguments, interactive);
		}
	}

	public static class AnalyticsVideoSeek extends AnalyticsVideoEvent {
		public final long seekPosition;

		public AnalyticsVideoSeek(Map<String, Object> arguments, long seekPosition, boolean interactive) {
			super(arguments, interactive);
			this.seekPosition = seekPosition;
		}
	}
}
