// Stand-in for a missing type of the bundled video SDK (com.renrovo.playback): what a video
// plug-in may be asked to support.
package com.renrovo.playback;

public enum CapabilityVideoPlugin {
	/** The player keeps its state (position, audio track) while the app is in the background. */
	backgroungPersistence
}
