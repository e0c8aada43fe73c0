// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.settings;

/** The custom values CS1-CS10 given by the app to the player. */
public class CustomSettings {
	public String CS1 = "";
	public String CS2 = "";
	public String CS3 = "";
	public String CS4 = "";
	public String CS5 = "";
	public String CS6 = "";
	public String CS7 = "";
	public String CS8 = "";
	public String CS9 = "";
	public String CS10 = "";
}
