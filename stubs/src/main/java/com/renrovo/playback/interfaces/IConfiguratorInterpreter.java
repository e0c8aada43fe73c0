// Stand-in for a missing type of the bundled video SDK (com.renrovo.playback.interfaces): reads
// one part of the configuration into the settings.
package com.renrovo.playback.interfaces;

import com.renrovo.playback.bootstrap.Configuration;

public interface IConfiguratorInterpreter {
	void settingsInterpreter(Configuration configuration);
}
