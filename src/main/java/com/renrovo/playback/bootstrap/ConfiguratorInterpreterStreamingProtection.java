/*
 * Reads the "stream" section of a parsed configuration into the stream-protection settings object.
 * The current settings are pulled from the settings provider; each key then either overrides a
 * field or sets a default and logs a warning, and the result is pushed back. The provider receives
 * the settings on every path, including when the section is missing. Keys are looked up in lower
 * case, and the two helpers at the end decide whether a value counts as present or as a valid
 * boolean.
 */
package com.renrovo.playback.bootstrap;

import android.content.Context;

import com.renrovo.commons.common.IProductLogger;
import com.renrovo.commons.common.LoggingLevel;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.playback.interfaces.IConfiguratorInterpreter;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.StreamingProtectionSettings;

import java.util.HashMap;
import java.util.Map;

public class ConfiguratorInterpreterStreamingProtection implements IConfiguratorInterpreter {
    @IInjector.Inject private Context context;
    @IInjector.Inject private IProductLogger divaLogger;
    @IInjector.Inject private ISettingsProvider settingsProvider;

	/**
	 * Replaced by the section map at the start of each call; the initial empty map is never read.
	 */
	private Map<String, String> settingsMapStreamingProtection = new HashMap<String, String>();
	private StreamingProtectionSettings settings;

    @Override
	public void settingsInterpreter(Configuration configuration) {

		settingsMapStreamingProtection = configuration.configurationMap.get("stream");
		// Pulled before the null check so that the missing-section path can push it back with its
		// fields unchanged.
		settings = settingsProvider.pull(StreamingProtectionSettings.class);
		
		if (settingsMapStreamingProtection == null) {
            divaLogger.addOnBucket(LoggingLevel.DETAILED,"Settings file: section 'stream' is missing or disabled, the stream protection can not be applied","warning","STREAMPROTECTION");
			settingsProvider.push(settings);
			return;
		}

		// A missing or empty tokenisation clears the type to an empty string.
		if (!isValidStringTag(settingsMapStreamingProtection, "tokenisation")) {
			settings.tokenisation = "";
            divaLogger.addOnBucket(LoggingLevel.STANDARD, "Settings file: tokenisation type value missing or empty.\nSection: stream. Parameter: tokenisation", "warning", "STREAMPROTECTION");
		} else {
            // The value is lower-cased only for comparison against the three accepted names, so
            // mixed-case input passes and is stored in its original case.
            if (
                !settingsMapStreamingProtection.get("tokenisation").toLowerCase().equals("akamai-v1") &&
                !settingsMapStreamingProtection.get("tokenisation").toLowerCase().equals("akamai-v2") &&
                !settingsMapStreamingProtection.get("tokenisation").toLowerCase().equals("edgecast")
            ) {
                settings.tokenisation = "";
                divaLogger.addOnBucket(LoggingLevel.STANDARD, "Settings file:  tokenisation type value wrong '" + settingsMapStreamingProtection.get("tokenisation") + "'.\nSection: stream. Parameter: tokenisation", "warning", "STREAMPROTECTION");
            } else {
                settings.tokenisation = settingsMapStreamingProtection.get("tokenisation");
            }
		}
		settings.tokenisation = (settingsMapStreamingProtection.get("tokenisation") == null) ? settings.tokenisation : settingsMapStreamingProtection.get("tokenisation");

        // The window is kept as a string and not parsed; it defaults to "45" when missing or
        // empty.
        if (isValidStringTag(settingsMapStreamingProtection,"window")) {
            settings.window = settingsMapStreamingProtection.get("window");
        }
        else {
            // add log WARNING
            settings.window = "45";
            divaLogger.addOnBucket(LoggingLevel.DETAILED,"Settings file: Value missing or empty, default value '45' is set.\nSection: stream. Parameter: window","warning","STREAMPROTECTION");
        }

        if (isValidStringTag(settingsMapStreamingProtection,"querystringparameter")) {
            settings.queryStringParameter = settingsMapStreamingProtection.get("querystringparameter");
        }
        else {
            // add log WARNING
            settings.queryStringParameter = "auth";
            divaLogger.addOnBucket(LoggingLevel.DETAILED,"Settings file: Value missing or empty, default value 'auth' is set.\nSection: stream. Parameter: queryStringParameter","warning","STREAMPROTECTION");
        }

		// Only null is checked here, so an absent key keeps the previous secret while an empty
		// string replaces it.
		settings.sharedSecret = (settingsMapStreamingProtection.get("sharedsecret") == null) ?
                settings.sharedSecret : settingsMapStreamingProtection.get("sharedsecret");

        // A missing or empty value falls back to a built-in default address, and the fallback is
        // logged.
        if (isValidStringTag(settingsMapStreamingProtection,"ipserviceurl")) {
            settings.ipServiceUrl = settingsMapStreamingProtection.get("ipserviceurl");
        }
        else {
            settings.ipServiceUrl = "http://whatismyip.akamai.com/";
            divaLogger.addOnBucket(LoggingLevel.DETAILED,"Settings file: Value missing or empty, default value 'http://whatismyip.akamai.com/' is set.\nSection: stream. Parameter: ipServiceUrl","warning","STREAMPROTECTION");
        }

        if (isValidStringTag(settingsMapStreamingProtection,"timeserviceurl")) {
            settings.timeServiceUrl = settingsMapStreamingProtection.get("timeserviceurl");
        }
        else {
            settings.timeServiceUrl = "http://time.akamai.com/?xml";
            divaLogger.addOnBucket(LoggingLevel.DETAILED,"Settings file: Value missing or empty, default value 'http://time.akamai.com/?xml' is set.\nSection: stream. Parameter: timeServiceUrl","warning","STREAMPROTECTION");
        }

        // A missing or empty value gives false, and a present value that is not true or false in
        // any case logs an error and also gives false.
        if (!isValidStringTag(settingsMapStreamingProtection,"useipservice")) {
            settings.useIpService = false;
            divaLogger.addOnBucket(LoggingLevel.DETAILED,"Settings file: Value missing or empty, default value 'false' is set.\nSection: stream. Parameter: useIpService","warning","STREAMPROTECTION");
        }
        else {
            // The check ignores case, and so does the comparison, so "TRUE" yields true.
            if(isValidBooleanTag(settingsMapStreamingProtection,"useipservice"))
                settings.useIpService = settingsMapStreamingProtection.get("useipservice").equalsIgnoreCase("true");
            else {
                settings.useIpService = false;
                divaLogger.addOnBucket(LoggingLevel.STANDARD,"Settings file: error parsing boolean value: '"+settingsMapStreamingProtection.get("useipservice")+"'. Using 'false' as default.\nSection: stream. Parameter: useIpService","error","STREAMPROTECTION");
            }
        }

        // The opposite default: missing, empty or unparsable values all give true.
        if (!isValidStringTag(settingsMapStreamingProtection,"usetimeservice")) {
            settings.useTimeService = true;
            divaLogger.addOnBucket(LoggingLevel.DETAILED,"Settings file: Value missing or empty, default value 'true' is set.\nSection: stream. Parameter: useTimeService","warning","STREAMPROTECTION");
        }
        else {
            // Same case rule as useipservice: "True" is accepted and read as true.
            if(isValidBooleanTag(settingsMapStreamingProtection,"usetimeservice"))
                settings.useTimeService = settingsMapStreamingProtection.get("usetimeservice").equalsIgnoreCase("true");
            else {
                settings.useTimeService = true;
                divaLogger.addOnBucket(LoggingLevel.STANDARD,"Settings file: error parsing boolean value: '"+settingsMapStreamingProtection.get("usetimeservice")+"'. Using 'true' as default.\nSection: stream. Parameter: useTimeService","error","STREAMPROTECTION");
            }
        }

		// The settings are pushed back only after every field has been resolved.
		settingsProvider.push(settings);
	}
	
	/**
	 * True only for a non-null, non-empty value; a value of only spaces still counts as valid.
	 */
	private Boolean isValidStringTag(Map<String,String> element, String tag) {
		return (element.get(tag) != null && !(element.get(tag).equals(""))); 
	}

	/**
	 * Accepts "true" or "false" in any letter case; null, empty and every other value give false.
	 */
	private Boolean isValidBooleanTag(Map<String,String> element, String tag) {
		return (element.get(tag) != null) && (element.get(tag).toLowerCase().equals("true") || element.get(tag).toLowerCase().equals("false"));
	}
}
