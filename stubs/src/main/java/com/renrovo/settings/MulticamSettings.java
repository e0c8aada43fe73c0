// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.settings;

public class MulticamSettings {
	public boolean enabled = false;
	public boolean enabledFieldIcon = false;
	public String fieldFeedPath = "";
	public String mrssVideoListPath = "";
	public String pathThumbnails = "";
	public String pngEntryTarget = "mobile";
}
