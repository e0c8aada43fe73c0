/*
 * Holds the public, mutable values that D3DivaStarter copies into the launch intent; fields left
 * unset stay null, or false for modalView.
 */
package com.renrovo.diva.presentation.instantiation.project;

public class DivaPlayerConfiguration {
	public String configurationFileUrl;
	public String configurationKey;
	public String videoId;
	/**
	 * Kept as text here; the starter turns it into an int, with -1 when it is missing or not a
	 * number.
	 */
	public String relativeDeepLink;
	public String absoluteDeepLink;
	public String cs1;
	public String cs2;
	public String cs3;
	public String cs4;
	public String cs5;
	public String cs6;
	public String cs7;
	public String cs8;
	public String cs9;
	public String cs10;
	public boolean modalView;
	public String missingConfigurationErrorMsg;
	public String networkErrorMsg;
	public String entitlementUserContext;
}
