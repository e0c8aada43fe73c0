/*
 * Checks the app's start sequence end to end against a stub server: the splash activity fetches
 * its config, then hands over to the next screen. Both tests mark favourite sports as not yet
 * launched, so the start always ends on the favourite sports screen. The second test first breaks
 * the config URL, then restores the server before tapping retry.
 */
package com.lorvolia.starsports.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.lorvolia.starsports.AppRun;
import com.lorvolia.starsports.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The start: splash screen view, config and menu, then onboarding on the first run; a failed config fetch offers retry. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunGoesThroughOnboardingToTheFavouriteSports() throws Exception {
        // The returned stub server is not needed here; the call only has to run before the splash
        // activity starts fetching.
        AppRun.server();
        // Without this flag the start would skip onboarding, and the follow below would land on
        // another screen.
        Prefs.getInstance().setFavSportsNotYetLaunched(true);
        // follow takes the activity the splash screen started once its config and menu loaded.
        Activity favorites = AppRun.follow(AppRun.start(WelcomeActivity.class, null));
        assertEquals(FavoriteSportsActivity.class, favorites.getClass());
        // The tracker still holds the splash screen name under the "&cd" key after the hand-over.
        assertEquals("Splash", StarSportsLIVEPROApp.getApplication().getTracker().get("&cd"));
        assertTrue(AppRun.text(favorites).contains("Choose my sports"));

        // Proceeding from onboarding must show the sports list and clear the first-run flag.
        AppRun.tap(favorites.findViewById(R.id.btn_on_board_proceed));
        assertTrue(AppRun.text(favorites).contains("Kabaddi"));
        assertTrue(!Prefs.getInstance().isFavSportsNotYetLaunched());
    }

    @Test
    public void aFailedConfigFetchShowsRetryAndRetryLoads() throws Exception {
        StubServer server = AppRun.server();
        // A null body makes the config fetch fail, so the splash screen stops at its retry view
        // instead of moving on.
        server.set(WelcomeActivity.CONFIG_JSON_URL, null);
        Prefs.getInstance().setFavSportsNotYetLaunched(true);
        Activity welcome = AppRun.start(WelcomeActivity.class, null);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.rr_retry).getVisibility());
        // Nothing is started while the retry view is shown.
        assertNull(AppRun.follow(welcome));

        // Starting the stub server again serves the config URL once more, so the retry tap below
        // can succeed.
        StubServer.start();
        AppRun.tap(welcome.findViewById(R.id.btn_network_retry));
        assertEquals(View.GONE, welcome.findViewById(R.id.rr_retry).getVisibility());
        assertEquals(FavoriteSportsActivity.class, AppRun.follow(welcome).getClass());
    }
}
