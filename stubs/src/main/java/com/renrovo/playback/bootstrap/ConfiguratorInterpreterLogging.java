// Stand-in for a missing class of the bundled video SDK (com.renrovo.playback.bootstrap): reads the logging section.
package com.renrovo.playback.bootstrap;

import com.renrovo.settings.LoggingSettings;

public class ConfiguratorInterpreterLogging extends SectionInterpreter {

	@Override
	public void settingsInterpreter(Configuration configuration) {
		read(configuration, "logging", settingsProvider.pull(LoggingSettings.class));
	}
}
