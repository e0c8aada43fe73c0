// Stand-in for a missing class of the bundled video SDK (com.renrovo.playback.bootstrap): reads the core sections (video, overlays, title, push engine, entitlement, video data).
// Each section's values go into the settings fields of the same name, and the settings are
// always pushed back, even when the section is absent.
package com.renrovo.playback.bootstrap;

import com.renrovo.commons.common.IProductLogger;
import com.renrovo.commons.common.LoggingLevel;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.playback.interfaces.IConfiguratorInterpreter;
import com.renrovo.settings.ISettingsProvider;

import com.renrovo.settings.DivaCoreSettings;
import com.renrovo.settings.OverlaySettings;
import com.renrovo.settings.TitleSettings;
import com.renrovo.settings.PushEngineSettings;
import com.renrovo.settings.VideoDataSettings;
import com.renrovo.entitlement.embedded.EmbeddedEntitlementSettings;

import java.util.Map;

public class ConfiguratorInterpreterCore implements IConfiguratorInterpreter {
	@IInjector.Inject private IProductLogger divaLogger;
	@IInjector.Inject private ISettingsProvider settingsProvider;

	@Override
	public void settingsInterpreter(Configuration configuration) {
		read(configuration, "video", settingsProvider.pull(DivaCoreSettings.class));
		read(configuration, "overlays", settingsProvider.pull(OverlaySettings.class));
		read(configuration, "title", settingsProvider.pull(TitleSettings.class));
		read(configuration, "pushengine", settingsProvider.pull(PushEngineSettings.class));
		read(configuration, "entitlement", settingsProvider.pull(EmbeddedEntitlementSettings.class));
		read(configuration, "videodata", settingsProvider.pull(VideoDataSettings.class));
	}

	private void read(Configuration configuration, String sectionName, Object settings) {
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
