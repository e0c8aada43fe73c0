// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.settings;

/**
 * The video of the player screen: its id, and the URL of its video data (a path whose
 * placeholders the path composer fills, {videoId} among them), from the "videodata" section.
 */
public class VideoDataSettings {
	public String videoId = "";
	public String videoDataUrl = "";
}
