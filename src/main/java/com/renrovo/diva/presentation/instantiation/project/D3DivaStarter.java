/*
 * Builds an Android intent for the DivaLauncher activity from a DivaPlayerConfiguration and starts
 * it. Each configuration field is copied into an extra under a key from ExtraKeys, with a few
 * values normalised on the way. The configuration object is read once and is not kept.
 */
package com.renrovo.diva.presentation.instantiation.project;

import android.content.Context;
import android.content.Intent;

import com.renrovo.core.ExtraKeys;
import com.renrovo.diva.presentation.DivaLauncher;

public class D3DivaStarter {

	public static void startDivaPlayer(Context context, DivaPlayerConfiguration config) {
		Intent intent = new Intent(context, DivaLauncher.class);
		
		intent.putExtra(ExtraKeys.EXTRA_URL_CONFIGURATION, config.configurationFileUrl);
		intent.putExtra(ExtraKeys.EXTRA_MASTER_KEY, config.configurationKey);
		intent.putExtra(ExtraKeys.EXTRA_VIDEO_ID, config.videoId);
		// A missing or non-numeric relative deep link is sent as -1, so the extra is always an
		// int.
		intent.putExtra(ExtraKeys.EXTRA_DEEPLINK_RELATIVE, safeInt(config.relativeDeepLink));

		// The absolute deep link is added only when it has text, and is upper-cased first.
		if (config.absoluteDeepLink != null && !config.absoluteDeepLink.equals(""))
			intent.putExtra(ExtraKeys.EXTRA_DEEPLINK_ABSOLUTE, config.absoluteDeepLink.toUpperCase());
		
		intent.putExtra(ExtraKeys.EXTRA_CS1, config.cs1);
		intent.putExtra(ExtraKeys.EXTRA_CS2, config.cs2);
		intent.putExtra(ExtraKeys.EXTRA_CS3, config.cs3);
		intent.putExtra(ExtraKeys.EXTRA_CS4, config.cs4);
		intent.putExtra(ExtraKeys.EXTRA_CS5, config.cs5);
		intent.putExtra(ExtraKeys.EXTRA_CS6, config.cs6);
		intent.putExtra(ExtraKeys.EXTRA_CS7, config.cs7);
		intent.putExtra(ExtraKeys.EXTRA_CS8, config.cs8);
		intent.putExtra(ExtraKeys.EXTRA_CS9, config.cs9);
		intent.putExtra(ExtraKeys.EXTRA_CS10, config.cs10);
		
		intent.putExtra(ExtraKeys.EXTRA_MODE_MODAL, config.modalView);
		intent.putExtra(ExtraKeys.EXTRA_ERROR_MESSAGE, config.missingConfigurationErrorMsg);
		// A null network error message is replaced with an empty string on the caller's own
		// configuration object, which changes that object.
		if (config.networkErrorMsg == null)
			config.networkErrorMsg = "";
		intent.putExtra(ExtraKeys.EXTRA_NETWORK_ERROR_MESSAGE, config.networkErrorMsg);
		intent.putExtra(ExtraKeys.EXTRA_ENTITLEMENT_SESSION_CREDENTIALS, config.entitlementUserContext);
		
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		context.startActivity(intent);
	}

	/**
	 * Returns -1 for null or unparsable text, for example "12" gives 12 and "abc" gives -1, and it
	 * never throws.
	 */
	private static int safeInt(String value) {
		int intValue = -1;
		try {
			if (value != null)
				intValue = Integer.parseInt(value);
		}
		catch(Exception e) {}
		return intValue;
	}
	
}
