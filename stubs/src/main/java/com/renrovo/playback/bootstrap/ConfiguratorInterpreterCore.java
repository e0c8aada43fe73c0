// Stand-in for a missing class of the bundled video SDK (com.renrovo.playback.bootstrap): reads the core sections (video, overlays, title, push engine, entitlement, video data).
package com.renrovo.playback.bootstrap;

import com.renrovo.settings.DivaCoreSettings;
import com.renrovo.settings.OverlaySettings;
import com.renrovo.settings.TitleSettings;
import com.renrovo.settings.PushEngineSettings;
import com.renrovo.settings.VideoDataSettings;
import com.renrovo.entitlement.embedded.EmbeddedEntitlementSettings;

public class ConfiguratorInterpreterCore extends SectionInterpreter {

	@Override
	public void settingsInterpreter(Configuration configuration) {
		read(configuration, "video", settingsProvider.pull(DivaCoreSettings.class));
		read(configuration, "overlays", settingsProvider.pull(OverlaySettings.class));
		read(configuration, "title", settingsProvider.pull(TitleSettings.class));
		read(configuration, "pushengine", settingsProvider.pull(PushEngineSettings.class));
		read(configuration, "entitlement", settingsProvider.pull(EmbeddedEntitlementSettings.class));
		read(configuration, "videodata", settingsProvider.pull(VideoDataSettings.class));
	}
}
