// Stand-in for a missing class of the bundled video SDK (com.renrovo.playback.bootstrap): reads the media tracking sections.
package com.renrovo.playback.bootstrap;

import com.renrovo.settings.MediaTrackingSettings;
import com.renrovo.media.analytics.MediaAkamaiSettings;

public class ConfiguratorInterpreterAnalytics extends SectionInterpreter {

	@Override
	public void settingsInterpreter(Configuration configuration) {
		read(configuration, "mediatracking", settingsProvider.pull(MediaTrackingSettings.class));
		read(configuration, "mediaakamai", settingsProvider.pull(MediaAkamaiSettings.class));
	}
}
