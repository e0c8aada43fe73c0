// Stand-in for a missing class of the bundled video SDK (com.renrovo.playback.bootstrap): looks
// for the translations section; no settings of this build read it, so only its absence is logged.
package com.renrovo.playback.bootstrap;

import com.renrovo.commons.common.IProductLogger;
import com.renrovo.commons.common.LoggingLevel;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.playback.interfaces.IConfiguratorInterpreter;

public class ConfiguratorInterpreterTranslations implements IConfiguratorInterpreter {
	@IInjector.Inject private IProductLogger divaLogger;

	@Override
	public void settingsInterpreter(Configuration configuration) {
		if (configuration.configurationMap.get("translations") == null)
			divaLogger.addOnBucket(LoggingLevel.DETAILED, "Settings file: section 'translations' is missing", "warning", "SETTINGS");
	}
}
