/*
 * Runs ConfiguratorInterpreterStreamingProtection over a Configuration whose only section is
 * "stream" and reads back the StreamingProtectionSettings the settings provider then holds. One
 * helper builds a fresh injector with a logger and the given provider, has the injector create the
 * interpreter, and pulls the settings afterwards. The tests compare given values, blanks and a
 * non-boolean against the defaults, and check that a missing section leaves earlier stored
 * settings untouched.
 */
package com.renrovo.playback.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrovo.commons.common.IProductLogger;
import com.renrovo.commons.common.ProductLogger;
import com.renrovo.commons.ioc.Injector;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.SettingsProvider;
import com.renrovo.settings.StreamingProtectionSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The "stream" section read into the StreamingProtectionSettings the settings provider gives back. */
@RunWith(RobolectricTestRunner.class)
public class ConfiguratorInterpreterStreamingProtectionTest {

    private static StreamingProtectionSettings interpret(Map<String, String> stream) {
        // A new SettingsProvider over the Robolectric application is built for each call of this
        // overload.
        return interpret(new SettingsProvider(RuntimeEnvironment.getApplication()), stream);
    }

    /**
     * The interpreter is taken from the injector so it receives the bound logger and provider. The
     * settings are pulled only after settingsInterpreter has run, so they show what it stored.
     */
    private static StreamingProtectionSettings interpret(ISettingsProvider settings, Map<String, String> stream) {
        Injector injector = new Injector();
        injector.bind(IProductLogger.class).to(new ProductLogger(false, "standard")).asSingleton();
        injector.bind(ISettingsProvider.class).to(settings).asSingleton();
        Map<String, Map<String, String>> sections = new HashMap<String, Map<String, String>>();
        // A null map leaves the section out altogether, not empty, which is the case the second
        // test needs.
        if (stream != null) {
            sections.put("stream", stream);
        }
        injector.getInstance(ConfiguratorInterpreterStreamingProtection.class)
                .settingsInterpreter(new Configuration(sections, new HashMap<String, List<Map<String, String>>>()));
        return settings.pull(StreamingProtectionSettings.class);
    }

    @Test
    public void fillsTheSettingsWithValuesAndDefaults() {
        Map<String, String> stream = new HashMap<String, String>();
        stream.put("tokenisation", "Akamai-V2");
        stream.put("window", "");
        stream.put("sharedsecret", "");
        stream.put("useipservice", "TRUE");
        stream.put("usetimeservice", "maybe");
        stream.put("timeserviceurl", "http://video.example/time");
        StreamingProtectionSettings settings = interpret(stream);
        assertEquals("Akamai-V2", settings.tokenisation);
        // The blank window came back as "45", while the blank shared secret below stays blank, so
        // an empty value falls back to a default for some keys only.
        assertEquals("45", settings.window);
        // queryStringParameter and ipServiceUrl were not in the section, so these values are what
        // the settings hold without it.
        assertEquals("auth", settings.queryStringParameter);
        assertEquals("", settings.sharedSecret);
        assertEquals("http://whatismyip.akamai.com/", settings.ipServiceUrl);
        assertEquals("http://video.example/time", settings.timeServiceUrl);
        // "true" in any case turns a service on; a value that is no boolean keeps the default.
        assertTrue(settings.useIpService);
        // Since "maybe" is not taken as a boolean, this true is the default for useTimeService.
        assertTrue(settings.useTimeService);

        // A rejected tokenisation type is still stored as given.
        stream.put("tokenisation", "other");
        assertEquals("other", interpret(stream).tokenisation);
    }

    @Test
    public void withoutTheSectionTheSettingsStayAsTheyWere() {
        ISettingsProvider provider = new SettingsProvider(RuntimeEnvironment.getApplication());
        StreamingProtectionSettings before = provider.pull(StreamingProtectionSettings.class);
        // The values pushed differ from the defaults seen in the first test (45 for window, true
        // for the time service), so settings rewritten from defaults would fail the asserts below.
        before.window = "90";
        before.useTimeService = false;
        provider.push(before);
        // Passing the same provider lets the result be compared with what was pushed into it just
        // above.
        StreamingProtectionSettings settings = interpret(provider, null);
        assertEquals("90", settings.window);
        assertFalse(settings.useTimeService);
    }
}
