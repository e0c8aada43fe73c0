// Stand-in for a missing class of the bundled video SDK (com.renrovo.playback.bootstrap): what
// ModuleDivaLauncher needs from the launcher.
package com.renrovo.playback.bootstrap;

import android.os.Bundle;

public class ModuleDivaLauncherConfig {
	public final Bundle informationSettings;
	public final boolean isTablet;
	public final boolean fullMode;

	public ModuleDivaLauncherConfig(Bundle informationSettings, boolean isTablet, boolean fullMode) {
		this.informationSettings = informationSettings;
		this.isTablet = isTablet;
		this.fullMode = fullMode;
	}
}
