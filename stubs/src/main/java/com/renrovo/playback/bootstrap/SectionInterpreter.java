// Part of the stand-in for the bundled video SDK's configuration interpreters
// (com.renrovo.playback.bootstrap): what the section interpreters share. Each section's values go into
// the settings fields of the same name, and the settings are always pushed back, even when the
// section is absent.
package com.renrovo.playback.bootstrap;

import com.renrovo.commons.common.IProductLogger;
import com.renrovo.commons.common.LoggingLevel;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.playback.interfaces.IConfiguratorInterpreter;
import com.renrovo.settings.ISettingsProvider;

import java.util.Map;

abstract class SectionInterpreter implements IConfiguratorInterpreter {
	@IInjector.Inject private IProductLogger divaLogger;
	@IInjector.Inject protected ISettingsProvider settingsProvider;

	protected void read(Configuration configuration, String sectionName, Object settings) {
		Map<String, String> section = configuration.configurationMap.get(sectionName);
		if (section == null) {
			divaLogger.addOnBucket(LoggingLevel.DETAILED, "Settings file: section '" + sectionName + "' is missing, default values are used", "warning", "SETTINGS");
		} else {
			String wrong = SettingsSectionReader.fill(settings, section);
			if (wrong.length() > 0)
				divaLogger.addOnBucket(LoggingLevel.STANDARD, "Settings file: wrong values for '" + wrong + "', default values are used.\nSection: " + sectionName, "error", "SETTINGS");
		}
		settingsProvider.push(settings);
	}
}
