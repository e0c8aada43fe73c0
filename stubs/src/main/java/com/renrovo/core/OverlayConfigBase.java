// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.core;

/** Base of the overlay configs: where the overlay sits and how it animates. */
public class OverlayConfigBase {
	public final String defaultLocation;
	public final String defaultAnimation;

	public OverlayConfigBase(String defaultLocation, String defaultAnimation) {
		this.defaultLocation = defaultLocation;
		this.defaultAnimation = defaultAnimation;
	}
}
