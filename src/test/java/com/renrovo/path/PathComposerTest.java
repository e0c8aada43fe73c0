/*
 * Builds a PathComposer through the Injector and loads its entries three ways: from a Bundle read
 * by a provider registered for that type, from single setEntry calls, and from a map. It then
 * checks the strings compose returns and the value getEntry gives back.
 */
package com.renrovo.path;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.renrovo.commons.ioc.Injector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeMap;

/** PathComposer: placeholders filled from registered entries, given data, fallbacks, encoding. */
@RunWith(RobolectricTestRunner.class)
public class PathComposerTest {

    @Test
    public void composesFromRegisteredEntriesAndGivenData() {
        Injector injector = new Injector();
        injector.bind(IPathComposer.class).to(PathComposer.class).asSingleton();
        IPathComposer composer = injector.getInstance(IPathComposer.class);

        Bundle extras = new Bundle();
        extras.putString("CS1", "http://video.example/diva/");
        extras.putString("CS3", "eng");
        composer.registerProvider(Bundle.class, new LauncherSettingsPathProvider());
        composer.setEntriesForData(extras);
        composer.setEntry("p.Device", "Smartphone");
        composer.setEntry("p.Device", "");
        TreeMap<String, String> team = new TreeMap<String, String>();
        team.put("Team.Name", "North Port");
        team.put("Team.Logo", "");
        // No provider is registered for this map, yet the third assertion shows its keys still
        // become entries.
        composer.setEntriesForData(team);

        // Keys ignore case; "n:" keeps the value raw, otherwise it is URL-encoded; an empty set
        // entry is ignored.
        assertEquals("http://video.example/diva/videodata/v1.xml?lang=eng&d=Smartphone",
                composer.compose("{n:cs1}videodata/{videoId}.xml?lang={CS3}&d={P.DEVICE}", PathEntry.of("videoId", "v1")));
        // Without the n: prefix the same value is fully percent-encoded, so ':' becomes %3A and
        // each '/' becomes %2F.
        assertEquals("http%3A%2F%2Fvideo.example%2Fdiva%2F", composer.compose("{cs1}"));
        // The space in North Port is encoded as %20. The empty Team.Logo and the unknown key both
        // give undefined. Text after a comma is the fallback, so {missing,none} gives none and
        // {missing,} gives an empty string.
        assertEquals("North%20Port/undefined/undefined/none/", composer.compose("{team.name}/{team.logo}/{missing}/{missing,none}/{missing,}"));
        // Data given to compose wins over a stored entry.
        assertEquals("fr", composer.compose("{cs3}", PathEntry.of("CS3", "fr")));
        // The empty setEntry made earlier left Smartphone in place, and the lookup matches
        // although the key is written in yet another case.
        assertEquals("Smartphone", composer.getEntry("P.device"));
    }
}
