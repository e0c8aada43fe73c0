// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.settings;

public class TitleSettings {
	public String logoImagesUrl = "";
}
