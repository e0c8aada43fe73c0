// Stand-in for a missing class of the bundled video SDK (com.renrovo.playback.bootstrap): reads the multicam section.
package com.renrovo.playback.bootstrap;

import com.renrovo.settings.MulticamSettings;

public class ConfiguratorInterpreterMulticam extends SectionInterpreter {

	@Override
	public void settingsInterpreter(Configuration configuration) {
		read(configuration, "multicam", settingsProvider.pull(MulticamSettings.class));
	}
}
