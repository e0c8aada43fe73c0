// Stand-in for a missing class of the bundled video SDK (com.renrovo.diva.tagmanager.manager).
package com.renrovo.diva.tagmanager.manager;

public class ModuleTagManagerConfig {
	public final int trackingConfigurationResId;

	public ModuleTagManagerConfig(int trackingConfigurationResId) {
		this.trackingConfigurationResId = trackingConfigurationResId;
	}
}
