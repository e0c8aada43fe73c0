/*
 * Drives the home screen's cards carousel under Robolectric. Each test gets a StubServer through
 * AppRun, may override the body served at CARDS_URL, opens home, and then reads card pages through
 * page(). page() moves the pager and returns the view of the CardsFragment whose FRAGMENT_INDEX
 * argument matches. Feed variants are made by plain string replacement on the bundled cards.json
 * resource, so each replace changes the feed only if its exact source text is in that file. Tests
 * that set bodies before opening home use openHome(), because AppRun.home() calls AppRun.server()
 * itself.
 */
package com.lorvolia.starsports.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.lorvolia.starsports.AppRun;
import com.lorvolia.starsports.fragments.CardsContainerFragment;
import com.lorvolia.starsports.fragments.CardsFragment;
import com.lorvolia.starsports.model.CricketMCLauncherObject;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.FootballMCLauncherObject;
import com.lorvolia.starsports.model.KabaddiMCLauncherObject;
import com.lorvolia.starsports.services.audioplayer.MusicService;
import com.lorvolia.starsports.services.autorefresh.CardsAutoRefreshService;
import com.lorvolia.starsports.ui.CricketMCActivity;
import com.lorvolia.starsports.ui.FootballMCActivity;
import com.lorvolia.starsports.ui.InAppFlowHandlerActivity;
import com.lorvolia.starsports.ui.InternalNotificationDialogActivity;
import com.lorvolia.starsports.ui.KabaddiMCActivity;
import com.lorvolia.starsports.ui.MultiLangDialogActivity;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.ui.TrendingVideosActivity;
import com.lorvolia.starsports.ui.WelcomeActivity;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.Prefs;
import com.lorvolia.starsports.utils.UIUtils;
import com.renrovo.core.ExtraKeys;
import com.renrovo.diva.presentation.DivaLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.io.InputStream;
import java.util.Scanner;

import stubserver.StubServer;

/** Home cards: the drawer's Card item, the card pages, their buttons, auto refresh and retry. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    /**
     * The refresh service must be started with this URL, as startedRefreshService asserts on its
     * CARDS_JSON extra; server.set on it replaces the body the cards screen receives.
     */
    private static final String CARDS_URL = "http://feeds.example/android/cards.json";

    /**
     * Running on both sides of every test also resets the shared state after a test that fails
     * partway through.
     */
    @Before
    @After
    public void clear() {
        // DataModel and the progress dialog outlive a test: the cards screen must fetch its feed
        // afresh, and a dialog left showing would be dismissed in the next test's windows.
        DataModel.getInstance().setCardsObject(null);
        UIUtils.dismissProgressDialog();
    }

    @Test
    public void servedCardsShowInOrderWithEachTypesData() throws Exception {
        Activity home = AppRun.home();
        CardsContainerFragment cards = cards(home);

        // Nine pages are the eight sorted cards checked below plus the trailing last card, which
        // the feed's showLastCard flag enables; the refresh test turns that flag off and expects
        // 8.
        assertEquals(9, ((ViewPager) home.findViewById(R.id.viewpager_cards)).getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.line_indicator_cards).getVisibility());
        // Sorted by orderId (1, 2, 3, 4, 6, 7, 8, 10), the last card at the end.
        String[][] pages = {
                {"LIVE", "1st T20, Northport", "Northport Rovers", "150/3", "20 ov", "Eastvale Kings", "90/1", "13 ov",
                        "Ali Brand *", "35 (22)", "Gil Hart", "2-0-14-0", "Eastvale Kings need 61 runs from 42 balls",
                        "Live video", "Live audio", "Scores"},
                {"Premier Cup", "Harbour City", "2 - 1", "Riverside United", "65'", "Scores"},
                {"HIGHLIGHTS", "T20 Series", "Top catches of the week", "12 Dec 2026", "4:20"},
                {"LIVE", "Pro Raid League", "Harbour Hawks vs Eastvale Panthers", "Scores"},
                {"SPECIALS", "Premier Cup", "Goal of the month", "10 Dec 2026", "2:05"},
                {"TENNIS", "Harbour Open", "Open final highlights", "8 Dec 2026", "6:30"},
                {"Pro Raid League", "Super raids", "3:00"},
                {"REPLAY", "2nd T20, Southbay", "Westport Hawks vs Southbay Stars", "3:10:00", "Scores"},
                {"View more popular videos", "Continue", "Tap to start again"}};
        // Containment, not equality, is checked, so a page may show more text than listed; the
        // failure message carries the page's whole text to show what was rendered instead.
        for (int i = 0; i < pages.length; i++) {
            // page() selects card i before looking it up, so each page is read from the
            // CardsFragment the child manager holds for that index.
            String text = AppRun.text(page(cards, i));
            for (String expected : pages[i]) {
                assertTrue("page " + i + " lacks " + expected + ":\n" + text, text.contains(expected));
            }
        }
    }

    @Test
    public void refreshBroadcastAfterTheFeedChangedShowsTheNewCards() throws Exception {
        Activity home = AppRun.home();
        // The timestamp edit makes the served feed differ from the loaded one, the score edit is
        // what page 1 must show afterwards, and showLastCard false removes the trailing card, so
        // the pager drops from 9 to 8.
        String changed = feed().replace("2026-12-14T08:00:00", "2026-12-14T08:05:00")
                .replace("\"2 - 1\"", "\"3 - 1\"").replace("\"showLastCard\": true", "\"showLastCard\": false");
        AppRun.server().set(CARDS_URL, changed);

        // Robolectric only records service starts, so the start the cards screen requested is
        // taken from that record and run through a ServiceController.
        ServiceController<CardsAutoRefreshService> service = startedRefreshService();
        try {
            // The first poll runs 10 s after the start.
            AppRun.settle(12000);
            // 8 pages means the refreshed feed, with its last card turned off, replaced the
            // original 9.
            assertEquals(8, ((ViewPager) home.findViewById(R.id.viewpager_cards)).getAdapter().getCount());
            assertTrue(AppRun.text(page(cards(home), 1)).contains("3 - 1"));
        } finally {
            // Destroying the service in finally stops it even when an assertion above fails.
            service.destroy();
        }
    }

    @Test
    public void theServiceOpensAnInternalNotificationOnceForEachMessage() throws Exception {
        StubServer server = AppRun.server();
        // With the interval at 1, polls after the first come one second apart, so 12.5 s of
        // settling gives three polls that each carry the same notification; the title and message
        // replace the resource's empty ones.
        server.set(CARDS_URL, feed().replace("\"autoRefreshInterval\": 30", "\"autoRefreshInterval\": 1")
                .replace("\"notificationEnabled\": false, \"notificationTitle\": \"\", \"notificationMessage\": \"\"",
                        "\"notificationEnabled\": true, \"notificationTitle\": \"Rain\", \"notificationMessage\": \"Play resumes at 3 pm\""));
        // openHome() keeps the server that holds the edited feed.
        openHome();

        ServiceController<CardsAutoRefreshService> service = startedRefreshService();
        try {
            // Polls at 10, 11 and 12 s.
            AppRun.settle(12500);
        } finally {
            service.destroy();
        }
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Started activities are read from the application's shadow, since the service, not an
        // activity, starts the dialog.
        Intent dialog = app.getNextStartedActivity();
        assertEquals(InternalNotificationDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals("Rain", dialog.getStringExtra(Constant.INTERNAL_NOTIFICATION_TITLE));
        assertEquals("Play resumes at 3 pm", dialog.getStringExtra(Constant.INTERNAL_NOTIFICATION_MESSAGE));
        // Three polls with the same message must have produced exactly one dialog start, so
        // nothing may follow the first one.
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void failedRequestShowsRetryAndRetryLoads() throws Exception {
        StubServer server = AppRun.server();
        // A null body is what this test serves for a failing cards request; the retry panel must
        // then appear.
        server.set(CARDS_URL, null);
        Activity home = openHome();

        assertEquals(View.VISIBLE, home.findViewById(R.id.rr_retry).getVisibility());
        // isShown() is false when the pager or any ancestor is hidden, not only the pager itself.
        assertFalse(home.findViewById(R.id.viewpager_cards).isShown());

        server.set(CARDS_URL, feed());
        // tap() already settles once; the extra settle below gives the reloaded feed more time to
        // arrive and render.
        AppRun.tap(home.findViewById(R.id.btn_network_retry));
        AppRun.settle();

        // After a successful retry the panel is hidden and the full nine pages are shown.
        assertFalse(home.findViewById(R.id.rr_retry).isShown());
        assertEquals(9, ((ViewPager) home.findViewById(R.id.viewpager_cards)).getAdapter().getCount());
        assertTrue(AppRun.text(page(cards(home), 0)).contains("Northport Rovers"));
    }

    @Test
    public void footballScoresButtonOpensFootballMatchCentreForThatMatch() throws Exception {
        Activity home = AppRun.home();
        // Page 1 is the football card from the sorted order in the first test.
        AppRun.tap(page(cards(home), 1).findViewById(R.id.btn_cards_football_score_centre));

        // peek leaves the intent queued, so follow() can still take it and start the match centre
        // from it.
        Intent next = shadowOf(home).peekNextStartedActivity();
        assertEquals(FootballMCActivity.class.getName(), next.getComponent().getClassName());
        FootballMCLauncherObject launcher = (FootballMCLauncherObject) next.getSerializableExtra(Constant.FOOTBALL_MC_LAUNCHER_OBJ);
        assertEquals("fm1", launcher.matchId);
        assertEquals("8", launcher.leagueId);
        Activity matchCentre = AppRun.follow(home);
        assertTrue(AppRun.text(matchCentre).contains("Harbour City"));
    }

    @Test
    public void lastCardOpensTrendingVideos() throws Exception {
        Activity home = AppRun.home();
        // Page 8 is the trailing last card, present because the unchanged feed has showLastCard
        // on.
        AppRun.tap(page(cards(home), 8).findViewById(R.id.btn_last_card_continue));

        Intent next = shadowOf(home).peekNextStartedActivity();
        assertEquals(TrendingVideosActivity.class.getName(), next.getComponent().getClassName());
        // These extras use literal keys, not Constant fields, so a rename on the launching side
        // must be matched here.
        assertEquals("Trending videos", next.getStringExtra("TITLE"));
        assertEquals("http://feeds.example/android/trending.json", next.getStringExtra("TRENDING VIDEOS URL"));
        Activity trending = AppRun.follow(home);
        assertTrue(AppRun.text(trending).contains("Last-ball six wins it"));
    }

    @Test
    public void liveCricketCardOpensTheLanguagesAndPlaysAudio() throws Exception {
        Activity home = AppRun.home();
        // The same page view is used for both buttons below, so its state carries from the video
        // tap to the audio taps.
        View live = page(cards(home), 0);

        // Stream type 1: the language chooser, in the config's language order, then the player.
        AppRun.tap(live.findViewById(R.id.btn_overlay_1));
        Intent next = shadowOf(home).peekNextStartedActivity();
        assertEquals(MultiLangDialogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://feeds.example/cricket/multilang/11_1101_livematch1.json", next.getStringExtra(Constant.MULTILINGUAL_URL));
        Activity languages = AppRun.follow(home);
        ListView list = (ListView) languages.findViewById(R.id.lv_multi_lang);
        assertEquals("English", list.getAdapter().getItem(0));
        assertEquals("Hindi", list.getAdapter().getItem(1));
        // Position 0 is English, the first language in the config's order, so the player gets that
        // language's video id.
        list.performItemClick(null, 0, 0);
        Intent player = shadowOf(languages).getNextStartedActivity();
        assertEquals(DivaLauncher.class.getName(), player.getComponent().getClassName());
        assertEquals("vid-live-1-eng", player.getStringExtra(ExtraKeys.EXTRA_VIDEO_ID));

        // Live audio: the audio feed's stream goes to MusicService; a second tap stops it.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Clearing drops services started earlier, such as the refresh service, so the next
        // started service is the audio one.
        app.clearStartedServices();
        View audio = live.findViewById(R.id.btn_overlay_2);
        AppRun.tap(audio);
        Intent play = app.getNextStartedService();
        assertEquals(MusicService.class.getName(), play.getComponent().getClassName());
        assertEquals("com.lorvolia.starsports.services.audioplayer.action.URL", play.getAction());
        // The stream URL travels as the intent's data, not as an extra.
        assertEquals("http://audio.example/live/livematch1.mp3", play.getDataString());
        assertEquals("vid-live-1", play.getStringExtra("com.lorvolia.starsports.services.audioplayer.extra.AUDIO_ID"));
        // trim() drops the newline that AppRun.text adds after each text; the label change shows
        // the card knows the audio is playing.
        assertEquals("Stop audio", AppRun.text(audio).trim());
        AppRun.tap(audio);
        // The second tap sends STOP, and the label goes back to its first text.
        assertEquals("com.lorvolia.starsports.services.audioplayer.action.STOP", app.getNextStartedService().getAction());
        assertEquals("Live audio", AppRun.text(audio).trim());
    }

    @Test
    public void cricketAndKabaddiScoresButtonsOpenTheirMatchCentres() throws Exception {
        Activity home = AppRun.home();
        CardsContainerFragment cards = cards(home);

        AppRun.tap(page(cards, 0).findViewById(R.id.btn_match_centre));
        // get, unlike peek, takes the intent off the queue, so the kabaddi tap's intent is the
        // next one read.
        Intent cricket = shadowOf(home).getNextStartedActivity();
        assertEquals(CricketMCActivity.class.getName(), cricket.getComponent().getClassName());
        CricketMCLauncherObject cricketLauncher = (CricketMCLauncherObject) cricket.getSerializableExtra(Constant.CRICKET_MC_LAUNCHER_OBJ);
        assertEquals("livematch1", cricketLauncher.matchId);
        assertEquals("1101", cricketLauncher.seriesInstanceId);

        // A live kabaddi match: the league's condition asks for no videos check.
        AppRun.tap(page(cards, 3).findViewById(R.id.btn_match_centre));
        Intent kabaddi = shadowOf(home).getNextStartedActivity();
        assertEquals(KabaddiMCActivity.class.getName(), kabaddi.getComponent().getClassName());
        KabaddiMCLauncherObject kabaddiLauncher = (KabaddiMCLauncherObject) kabaddi.getSerializableExtra(Constant.KABADDI_MC_LAUNCHER_OBJ);
        assertEquals("7", kabaddiLauncher.leagueId);
        assertEquals("702", kabaddiLauncher.matchId);
    }

    @Test
    public void playGoesToThePlayerOrThroughTheInAppFlowWhenTheSportAsksForIt() throws Exception {
        Activity home = AppRun.home();
        CardsContainerFragment cards = cards(home);

        // Page 7 is the replay card; its content needs no subscription, so it goes straight to the
        // player.
        AppRun.tap(page(cards, 7).findViewById(R.id.img_play));
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(DivaLauncher.class.getName(), player.getComponent().getClassName());
        assertEquals("vid-replay-2", player.getStringExtra(ExtraKeys.EXTRA_VIDEO_ID));

        // The football special's content type is one of its league's subscription ids.
        AppRun.tap(page(cards, 4).findViewById(R.id.img_play));
        // A paid item opens the in-app flow with the video, channel and tour ids instead of the
        // player.
        Intent paid = shadowOf(home).getNextStartedActivity();
        assertEquals(InAppFlowHandlerActivity.class.getName(), paid.getComponent().getClassName());
        assertEquals("vid-fb-2", paid.getStringExtra(Constant.VIDEO_ID));
        assertEquals("ch2", paid.getStringExtra(Constant.CHANNEL_ID));
        assertEquals("8", paid.getStringExtra(Constant.TOUR_ID));
    }

    @Test
    public void liveCricketCardTakesThePushData() throws Exception {
        // A finished match: the push SDK delivers it once and opens no stream.
        StubServer server = AppRun.server();
        // The push SDK flag is turned on, and renaming the match id everywhere in the feed makes
        // the card refer to the finished match.
        server.set(CARDS_URL, feed().replace("\"isPushSDKEnabled\": false", "\"isPushSDKEnabled\": true")
                .replace("livematch1", "postmatch1"));
        Activity home = openHome();
        // The push data arrives after the feed, so extra settling is needed before the card shows
        // it.
        AppRun.settle(3000);

        String text = AppRun.text(page(cards(home), 0));
        assertTrue(text, text.contains("160/3"));
        assertTrue(text, text.contains("148/4"));
        // The feed's own score must be gone, showing that the pushed scores replaced it rather
        // than being added.
        assertFalse(text, text.contains("150/3"));
    }

    @Test
    public void aFeedWithNoCardsShowsAnEmptyPager() throws Exception {
        // A minimal body with an empty sports array is a valid feed with no cards, unlike the null
        // body of the retry test.
        AppRun.server().set(CARDS_URL, "{\"cards\": {\"data\": {\"sports\": []}}}");
        Activity home = openHome();

        // An empty feed still shows the pager, with no pages, rather than the retry panel.
        assertTrue(home.findViewById(R.id.viewpager_cards).isShown());
        assertEquals(0, ((ViewPager) home.findViewById(R.id.viewpager_cards)).getAdapter().getCount());
    }

    @Test
    public void leavingAndReturningKeepsOneRegistrationOfEachReceiver() throws Exception {
        ActivityController<? extends Activity> home = AppRun.homeController();
        // One audio state receiver per resumed card page.
        String audioState = "com.lorvolia.starsports.services.audioplayer.action.BROADCAST_STATE";
        // The baseline is taken after the first resume, so the count per page need not be written
        // into the test.
        int cardPages = AppRun.receivers(audioState);

        // Two full cycles are run so that a receiver registered again on every resume would show
        // up as a rising count.
        for (int i = 0; i < 2; i++) {
            home.pause().stop();
            // While stopped, no cards refresh receiver may be left registered.
            assertEquals(0, AppRun.receivers("Refresh Cards"));
            home.restart().start().resume();
        }
        // After the cycles each receiver is registered exactly once, as after the first start.
        assertEquals(1, AppRun.receivers("Refresh Cards"));
        assertEquals(1, AppRun.receivers("Refresh Push Scorecard Data"));
        assertEquals(cardPages, AppRun.receivers(audioState));
    }

    @Test
    public void aCardsResponseThatComesAfterTheUserLeftIsDropped() throws Exception {
        Activity home = AppRun.home();
        // The fragment is removed from the activity but kept in a local variable so its callback
        // can still be called.
        CardsContainerFragment cards = cards(home);
        ((FragmentActivity) home).getSupportFragmentManager().beginTransaction().remove(cards).commit();
        ((FragmentActivity) home).getSupportFragmentManager().executePendingTransactions();

        // As the HTTP layer answers a request that the screen sent before it was left.
        cards.onRequestComplete(feed(), Constant.CARDS_JSON);
        // The test passes only if the late callback returns without throwing and the fragment
        // stays out of the manager.
        AppRun.settle(200);
        assertNull(cards(home));
    }

    /** AppRun.home() past its server start, so that a test's served bodies stay in place. */
    private static Activity openHome() throws Exception {
        // Marks the first run as done, as home() does, so the activity Welcome starts next is the
        // drawer home.
        Prefs.getInstance().setFavSportsNotYetLaunched(false);
        return AppRun.follow(AppRun.start(WelcomeActivity.class, null));
    }

    public static CardsContainerFragment cards(Activity home) {
        // The tag lookup returns null once the fragment has been removed, which the
        // dropped-response test relies on.
        return (CardsContainerFragment) ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag("CardsContainerFragment");
    }

    /** Moves the pager to card i and returns that card's page. */
    public static View page(CardsContainerFragment cards, int i) {
        // The short settle lets the pager create and attach the page for the new index before the
        // search.
        cards.setCardsCurrentIndex(i);
        AppRun.settle(200);
        for (Fragment fragment : cards.getChildFragmentManager().getFragments()) {
            // Only CardsFragment children are checked, and their arguments are expected to carry
            // FRAGMENT_INDEX.
            if (fragment instanceof CardsFragment && fragment.getArguments().getInt(Constant.FRAGMENT_INDEX) == i) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + i);
    }

    /** The service as the cards screen started it, with the cards url. */
    private static ServiceController<CardsAutoRefreshService> startedRefreshService() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        // The queue is drained as it is searched, so service starts before the match are
        // discarded.
        while ((intent = app.getNextStartedService()) != null) {
            if (CardsAutoRefreshService.class.getName().equals(intent.getComponent().getClassName())
                    && intent.hasExtra(Constant.CARDS_JSON)) {
                assertEquals(CARDS_URL, intent.getStringExtra(Constant.CARDS_JSON));
                // startCommand(0, 1) passes no flags and start id 1, as for the first start of the
                // service.
                return Robolectric.buildService(CardsAutoRefreshService.class, intent).create().startCommand(0, 1);
            }
        }
        throw new AssertionError("the cards screen did not start CardsAutoRefreshService");
    }

    private static String feed() {
        // The resource path mirrors host and path of CARDS_URL under server/, the same file the
        // server serves by default.
        InputStream in = CardsTest.class.getClassLoader().getResourceAsStream("server/feeds.example/android/cards.json");
        assertNotNull(in);
        // The \A delimiter matches only the start of input, so next() returns the whole stream as
        // one token; an empty file makes next() throw.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }
}
