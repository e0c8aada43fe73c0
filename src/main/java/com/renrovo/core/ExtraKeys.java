package com.renrovo.core;

/**
 * String keys for the Intent extras and result bundles exchanged with the player.
 */
public class ExtraKeys {
	
	public static String EXTRA_MASTER_KEY = "masterKey";
	public static String EXTRA_URL_CONFIGURATION = "urlConfiguration";
	/**
	 * CS1 to CS10 are ten numbered keys of the same form.
	 */
	public static String EXTRA_CS1 = "CS1";
	public static String EXTRA_CS2 = "CS2";
	public static String EXTRA_CS3 = "CS3";
	public static String EXTRA_CS4 = "CS4";
	public static String EXTRA_CS5 = "CS5";
	public static String EXTRA_CS6 = "CS6";
	public static String EXTRA_CS7 = "CS7";
	public static String EXTRA_CS8 = "CS8";
	public static String EXTRA_CS9 = "CS9";
	public static String EXTRA_CS10 = "CS10";
	
	public static String EXTRA_DEEPLINK_ABSOLUTE = "deeplinkAbsolute";
	public static String EXTRA_DEEPLINK_RELATIVE = "deeplinkRelative";
	
	/**
	 * Note "videoID" here and "videoId" in EXTRA_VIDEOID: the two keys differ only in case and are
	 * separate Bundle entries.
	 */
	public static String EXTRA_VIDEO_ID = "videoID";
	public static String EXTRA_ERROR_MESSAGE = "messageError";
	public static String EXTRA_NETWORK_ERROR_MESSAGE = "networkMessageError";
	public static String EXTRA_TRANSLATIONS = "translations";
	
	// this value indicates to DIVA Player that it has to be embedded within a modal component (dialog)
	public static String EXTRA_MODE_MODAL = "modal";
	// this value indicates to DIVA Player that it is running in multicam mode
	public static String EXTRA_MODE_MULTICAM = "multicam";

	// this value indicates to DIVA Player that it can be keep in full mode when
	// it is embedded
	public static String EXTRA_FULL_MODE = "fullMode";

	// this value indicates to DIVA Player that it is running on a tablet
	public static String EXTRA_MODE_TABLET = "tablet";
	
	// this value indicates to DIVA Player that it is running from launcher
	public static String EXTRA_MODE_FROM_LAUNCHER = "launcher";
	
	public static String EXTRA_VIDEOID = "videoId";
	
	/**
	 * The constant name is spelled without the second A, but the key value is "videoData".
	 */
	public static String EXTRA_VIDEDATA = "videoData";
	
	public static String EXTRA_VIDEOREFERENCES = "videoRef";
	
	public static String EXTRA_VIDEO_FORMAT = "videoFormat";
	
	public static String EXTRA_VIDEOREFERENCES_VERSION = "videoRefVersion";

	public static String EXTRA_CONFIGURATION = "configuration";
	
	public static String EXTRA_ENTITLEMENT_SESSION_CREDENTIALS = "entitlementSessionCredentials";

	
}
