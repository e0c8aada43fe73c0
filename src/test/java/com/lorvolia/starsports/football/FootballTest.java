/*
 * Drives football from the drawer under Robolectric: the fixtures list by date and league, and the
 * match centres of the finished match 5101 and the live match fm1. Screens.open and Screens.select
 * reach the screens. tapDate picks a date tab by day name. openMatch taps the nearest clickable
 * ancestor of the text showing a team and returns whatever activity home started. page selects a
 * match-centre tab and returns its text. Feeds come from the StubServer, which tests refill with
 * edited or null bodies to simulate a changed score, a failure or an empty list. Tests also run
 * the refresh service by hand and count refresh receivers across stop and restart. setUp clears
 * football matches and match-centre data from the DataModel singleton before each test.
 */
package com.lorvolia.starsports.football;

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
import android.widget.Button;

import com.lorvolia.starsports.AppRun;
import com.lorvolia.starsports.fragments.FootballMatchesFragment;
import com.lorvolia.starsports.model.ConfigObject;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.FootballMCLauncherObject;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.news.Screens;
import com.lorvolia.starsports.services.autorefresh.FootballMCAutoRefreshService;
import com.lorvolia.starsports.ui.FootballMCActivity;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.Utils;
import com.renrovo.core.ExtraKeys;
import com.renrovo.diva.presentation.DivaLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Scanner;

import stubserver.StubServer;

/**
 * Football from the drawer: fixtures by date and league, then the match centre of the finished
 * match 5101 and of the live match fm1 (league 8), whose tabs follow the league's condition in the
 * config.
 */
@RunWith(RobolectricTestRunner.class)
public class FootballTest {

    /**
     * Fixtures feed key; tests set it to null, to an empty matchList or to an edited body.
     */
    private static final String FIXTURES = "http://feeds.example/football/fixtures.json";
    /**
     * Match-centre feed of fm1; the refresh intent must carry exactly this URL.
     */
    private static final String LIVE_MC = "http://feeds.example/football/mc/epl_fm1.json";
    /** Date tabs: 9 Dec (finished matches 5101, 5102) and 12 Dec (the live match fm1). */
    private static final String FINISHED = "Wednesday", LIVE = "Saturday";

    @Before
    public void setUp() {
        // Fixtures and match-centre data stay in the DataModel singleton from one test to the next.
        if (DataModel.getInstance() != null) {
            DataModel.getInstance().setFootballMatchesObject(null);
            DataModel.getInstance().cleanFootballMatchMCData();
        }
    }

    private static ViewPager pager(Activity activity, int id) {
        // The cast fails with ClassCastException if the id names something other than a ViewPager.
        return (ViewPager) activity.findViewById(id);
    }

    /** The view of the page the pager has selected (a tab tap scrolls to it; the host does not animate). */
    private static View shown(ViewPager pager) {
        // The page's fragment is taken from the adapter at the current position, and its view is
        // what the tests read.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    /** Taps the date tab whose title starts with the given day name. */
    private static void tapDate(Activity home, String day) {
        View strip = home.findViewById(R.id.pager_slide_tab_strip);
        ViewPager dates = pager(home, R.id.viewpager_home_tours);
        // Titles are scanned in adapter order and the first one starting with the day name is
        // tapped, so two dates on the same weekday would pick the earlier one.
        for (int i = 0; i < dates.getAdapter().getCount(); i++) {
            String title = dates.getAdapter().getPageTitle(i).toString();
            if (title.startsWith(day)) {
                AppRun.tap(AppRun.withText(strip, title));
                // Confirms the tap moved the pager to that tab before any text is read from it.
                assertEquals(i, dates.getCurrentItem());
                return;
            }
        }
        throw new AssertionError("no date tab " + day);
    }

    /** Opens the fixtures, picks the date and taps the row that shows the team; returns the next screen. */
    private static Activity openMatch(String day, String team) throws Exception {
        return openMatch(Screens.open("Football", "Fixtures"), day, team);
    }

    private static Activity openMatch(Activity home, String day, String team) throws Exception {
        tapDate(home, day);
        // Climbs from the matched text view up through its parents until one has a click listener,
        // since the row's listener may sit on a container and not on the text.
        View view = AppRun.withText(shown(pager(home, R.id.viewpager_home_tours)), team);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        AppRun.tap(view);
        AppRun.settle();
        // Returns whatever activity home started; the toast tests expect null when no match centre
        // opens.
        return AppRun.follow(home);
    }

    private static String page(Activity matchCentre, int index) {
        ViewPager tabs = pager(matchCentre, R.id.viewpager_football_mc);
        // Tabs are selected through Screens.showPage, and the text is then read from the page the
        // pager shows.
        Screens.showPage(tabs, index);
        return AppRun.text(shown(tabs));
    }

    private static String tabs(Activity matchCentre) {
        return AppRun.text(matchCentre.findViewById(R.id.pager_slide_tab_strip));
    }

    @Test
    public void fixturesOfTheChosenDateAreListedByLeague() throws Exception {
        Activity home = Screens.open("Football", "Fixtures");
        ViewPager dates = pager(home, R.id.viewpager_home_tours);
        // One tab per day; it opens on the first day from today on (else the last), here 20 Dec.
        assertEquals(3, dates.getAdapter().getCount());
        assertEquals(2, dates.getCurrentItem());
        // Leagues in the config's order, whatever the kick-off order: Premier Cup (8) before Cup Group A (9).
        String text = AppRun.text(shown(dates));
        // The middle line of each match is left open by [^\n]+, so only team names and league
        // labels are fixed.
        assertTrue(text, text.matches("Riverside United\n[^\n]+\nNorthgate Athletic\nPremier Cup\n"
                + "Westbay Albion\n[^\n]+\nHillcrest Town\nCup Group A\n"));

        tapDate(home, FINISHED);
        text = AppRun.text(shown(dates));
        // The whole page is compared exactly: finished matches show the score and FT in place of
        // the open middle line.
        assertEquals("Northgate Athletic\n3 - 1\nEastport Rovers\nFT\nPremier Cup\n"
                + "Hillcrest Town\n0 - 0\nWestbay Albion\nFT\nCup Group A\n", text);
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void finishedMatchSummaryListsGoalsLatestFirstAndEventsWithIcons() throws Exception {
        Activity matchCentre = openMatch(FINISHED, "Northgate Athletic");
        assertEquals(FootballMCActivity.class, matchCentre.getClass());
        // A concluded match of league 8: every tab of the league, videos included.
        assertEquals("Summary\nStats\nStandings\nVideos\n", tabs(matchCentre));

        String summary = page(matchCentre, 0);
        assertTrue(summary, summary.contains("Match 14\nNorthgate Park\nNorthgate Athletic\n3 - 1\nFinal\nEastport Rovers\n"));
        // Each team's goals, latest first; the own goal counts for the other side.
        assertTrue(summary, summary.contains("Mills (OG)\n81'\n34'\nOkafor\nBrennan\n58'\nHarlan\n12'\n"));
        // Play-by-play events with a configured icon, latest first; the shot has none and is left out.
        assertTrue(summary, summary.contains("81'\nOwn goal\nMills turns the cross into his own net.\n"
                + "58'\nGoal\nBrennan restores the lead.\n34'\nGoal\n"));
        assertTrue(summary, summary.contains("30'\nYellow card\n"));
        // The wide shot has no configured icon, so its text must not appear at all.
        assertFalse(summary, summary.contains("Brennan shoots wide."));
        View ownGoal = AppRun.withText(shown(pager(matchCentre, R.id.viewpager_football_mc)), "Own goal");
        // The own-goal row's icon must be visible; it is looked up within the row that holds the
        // "Own goal" text.
        assertEquals(View.VISIBLE, ((View) ownGoal.getParent()).findViewById(R.id.img_commentary_play_event).getVisibility());
        assertTrue(summary, summary.contains("Ward , Harlan , Brennan\n"));
    }

    @Test
    public void finishedMatchStatsStandingsAndVideos() throws Exception {
        Activity matchCentre = openMatch(FINISHED, "Northgate Athletic");

        // The config's stats in its order, team A's value left of the label and team B's right.
        String stats = page(matchCentre, 1);
        // Each stat reads team A's value, then the label, then team B's value; possession 58% and
        // 42% add up to 100.
        assertTrue(stats, stats.contains("58%\nPossession %\n42%\n7\nShots on goal\n3\n6\nCorners\n2\n"
                + "9\nFouls\n13\n0\nYellow cards\n1\n"));

        String standings = page(matchCentre, 2);
        assertTrue(standings, standings.contains("Team\nP\nW\nD\nL\nGD\nPts\n"
                + "Harbour City\n15\n11\n2\n2\n+18\n35\nNorthgate Athletic\n"));
        assertTrue(standings, standings.contains("Eastport Rovers\n15\n3\n2\n10\n-15\n11\n"));

        // Page index 3 is the videos tab, which exists for a finished league-8 match.
        assertTrue(page(matchCentre, 3).contains("Brennan's winner"));
        // Leaving the videos tab brings back the replay button.
        page(matchCentre, 0);
        // The overlay button is read after returning to tab 0, not while the videos tab is shown.
        assertEquals("Watch replay", ((Button) matchCentre.findViewById(R.id.btn_mc_overlay_2)).getText().toString());
    }

    @Test
    public void liveMatchWatchButtonStartsTheVideo() throws Exception {
        Activity matchCentre = openMatch(LIVE, "Harbour City");
        // A live match of league 8: no videos tab.
        assertEquals("Summary\nStats\nStandings\n", tabs(matchCentre));
        String summary = page(matchCentre, 0);
        assertTrue(summary, summary.contains("LIVE\nMatch 15\nHarbour Stadium\nHarbour City\n2 - 1\n65'\nRiverside United\n"));

        AppRun.tap(AppRun.withText(matchCentre.findViewById(R.id.include_football_mc_btn_overlay), "Watch live"));
        Intent video = shadowOf(matchCentre).getNextStartedActivity();
        assertEquals(DivaLauncher.class.getName(), video.getComponent().getClassName());
        assertEquals("vid-fb-1", video.getStringExtra(ExtraKeys.EXTRA_VIDEO_ID));
        matchCentre.onBackPressed();
    }

    @Test
    public void anAutoRefreshBroadcastAfterTheFeedChangedShowsTheNewScore() throws Exception {
        Activity matchCentre = openMatch(LIVE, "Harbour City");
        assertTrue(page(matchCentre, 0).contains("Harbour City\n2 - 1\n65'\n"));
        // The live match's timer starts the refresh service with the feed urls.
        Intent refresh = null;
        // Polls up to 40 times at 100 ms, about 4 seconds. Each round drains every started service
        // and keeps the refresh one, so other services cannot hide it.
        for (int i = 0; i < 40 && refresh == null; i++) {
            AppRun.settle(100);
            for (Intent started = shadowOf(matchCentre).getNextStartedService(); started != null;
                    started = shadowOf(matchCentre).getNextStartedService()) {
                if (FootballMCAutoRefreshService.class.getName().equals(started.getComponent().getClassName())) {
                    refresh = started;
                }
            }
        }
        assertNotNull(refresh);
        assertEquals(LIVE_MC, refresh.getStringExtra(Constant.FOOTBALL_MC_JSON));

        InputStream in = getClass().getClassLoader().getResourceAsStream("server/feeds.example/football/mc/epl_fm1.json");
        // The \A delimiter makes Scanner return the whole stream as one token.
        String feed = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        // RIV's score goes from 1 to 2 and the clock from 65 to 78, so the summary is expected to
        // turn from 2 - 1 65' into 2 - 2 78'.
        StubServer.start().set(LIVE_MC, feed.replace("\"abbreviation\":\"RIV\",\"score\":1", "\"abbreviation\":\"RIV\",\"score\":2")
                .replace("\"minutes\":65", "\"minutes\":78"));
        // Robolectric does not run started services, so the captured intent is used to build and
        // start the service directly.
        Robolectric.buildService(FootballMCAutoRefreshService.class, refresh).create().startCommand(0, 1);
        AppRun.settle();

        assertTrue(page(matchCentre, 0).contains("Harbour City\n2 - 2\n78'\nRiverside United\n"));
        // The new minute must reach the stats tab as well, not only the summary.
        assertTrue(page(matchCentre, 1).contains("78'"));
        matchCentre.onBackPressed();
    }

    @Test
    public void leavingAndReturningToTheMatchCentreKeepsOneRefreshReceiverPerScreen() throws Exception {
        Activity home = Screens.open("Football", "Fixtures");
        tapDate(home, LIVE);
        View row = AppRun.withText(shown(pager(home, R.id.viewpager_home_tours)), "Harbour City");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        AppRun.tap(row);
        AppRun.settle();
        ActivityController<FootballMCActivity> controller = Robolectric.buildActivity(FootballMCActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        AppRun.settle();
        for (int i = 0; i < 2; i++) {
            controller.pause().stop();
            // While stopped, no match-centre refresh receiver may remain registered.
            assertEquals(0, AppRun.receivers("Refresh Football MatchCentre"));
            controller.restart().start().resume();
        }
        // The match centre, its summary tab and its stats tab.
        assertEquals(3, AppRun.receivers("Refresh Football MatchCentre"));
        controller.get().onBackPressed();
    }

    @Test
    public void aFailedFeedShowsRetryAndRetryLoads() throws Exception {
        // The fixtures.
        Activity home = AppRun.home();
        StubServer server = StubServer.start();
        // A null fixtures body makes the first load fail, so the retry panel is expected on the
        // home screen.
        server.set(FIXTURES, null);
        Screens.select(home, "Football", "Fixtures");
        assertEquals(View.VISIBLE, home.findViewById(R.id.rr_retry).getVisibility());
        // start() is called again before the retry; the checks after the tap expect the fixtures
        // to load with three date tabs.
        StubServer.start();
        AppRun.tap(home.findViewById(R.id.btn_network_retry));
        assertEquals(View.GONE, home.findViewById(R.id.rr_retry).getVisibility());
        assertEquals(3, pager(home, R.id.viewpager_home_tours).getAdapter().getCount());

        // The match centre, when its feed fails after the match was found open.
        server.set(LIVE_MC, null);
        FootballMCLauncherObject launcher = new FootballMCLauncherObject();
        launcher.matchId = "fm1";
        launcher.leagueId = "8";
        launcher.seriesInstanceId = "2026";
        launcher.leagueCode = "epl";
        launcher.teamAId = "501";
        launcher.teamBId = "502";
        launcher.streamType = 2;
        Intent intent = new Intent(home, FootballMCActivity.class).putExtra(Constant.FOOTBALL_MC_LAUNCHER_OBJ, launcher);
        Activity matchCentre = AppRun.start(FootballMCActivity.class, intent);
        assertEquals(View.VISIBLE, matchCentre.findViewById(R.id.rr_retry).getVisibility());
        // With the feed failed, no tab adapter is set on the pager.
        assertNull(pager(matchCentre, R.id.viewpager_football_mc).getAdapter());

        StubServer.start();
        AppRun.tap(matchCentre.findViewById(R.id.btn_network_retry));
        assertEquals(View.GONE, matchCentre.findViewById(R.id.rr_retry).getVisibility());
        assertTrue(page(matchCentre, 0).contains("Harbour City\n2 - 1\n"));
        matchCentre.onBackPressed();
    }

    @Test
    public void aFeedWithNoMatchesShowsRetryAndRetryDownloadsAgain() throws Exception {
        Activity home = AppRun.home();
        // An empty matchList is treated like a failed load: the retry button shows.
        StubServer.start().set(FIXTURES, "{\"FixturesAndResults\": {\"data\": {\"matches\": {\"matchList\": []}}}}");
        Screens.select(home, "Football", "Fixtures");
        assertTrue(home.findViewById(R.id.btn_network_retry).isShown());

        StubServer.start();
        AppRun.tap(home.findViewById(R.id.btn_network_retry));
        assertFalse(home.findViewById(R.id.btn_network_retry).isShown());
        assertEquals(3, pager(home, R.id.viewpager_home_tours).getAdapter().getCount());
    }

    @Test
    public void aPullToRefreshWhoseFeedNoLongerHasTheShownDateKeepsThePage() throws Exception {
        Activity home = Screens.open("Football", "Fixtures");
        ViewPager dates = pager(home, R.id.viewpager_home_tours);
        FootballMatchesFragment day = (FootballMatchesFragment) dates.getAdapter().instantiateItem(dates, dates.getCurrentItem());
        // The pull-to-refresh brings an empty list; the page that was shown must still be on
        // screen afterwards.
        StubServer.start().set(FIXTURES, "{\"FixturesAndResults\": {\"data\": {\"matches\": {\"matchList\": []}}}}");
        day.onRefreshStarted(day.getView());
        AppRun.settle();
        assertTrue(day.getView().isShown());
    }

    @Test
    public void aMatchOfALeagueMissingFromTheConfigIsListedAfterTheConfiguredLeagues() throws Exception {
        Activity home = AppRun.home();
        // Match 5302 (20 Dec) moves to a tour id the config does not list.
        StubServer.start().set(FIXTURES, fixtures().replace("\"matchId\": \"5302\", \"tourId\": \"9\"", "\"matchId\": \"5302\", \"tourId\": \"77\""));
        Screens.select(home, "Football", "Fixtures");
        ViewPager dates = pager(home, R.id.viewpager_home_tours);
        assertEquals(2, dates.getCurrentItem());
        String text = AppRun.text(shown(dates));
        assertTrue(text, text.matches("Riverside United\n[^\n]+\nNorthgate Athletic\nPremier Cup\n"
                + "Westbay Albion\n[^\n]+\nHillcrest Town\nCup Group A\n"));
    }

    @Test
    public void aFixturesResponseArrivingAfterTheScreenWasLeftIsIgnored() throws Exception {
        Activity home = Screens.open("Football", "Fixtures");
        // Keeps the fixtures fragment that asked for data before switching to the standings
        // screen.
        Fragment tours = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.fl_content_frame);
        Screens.select(home, "Football", "Standings");
        // The HTTP layer hands the response to the fragment that asked, though it is detached now.
        ((HttpResponseProvider) tours).onRequestComplete(fixtures(), Constant.FOOTBALL_MATCHES_JSON);
        AppRun.settle();
        assertFalse(tours.isAdded());
        // The late response must neither throw nor replace the standings screen's text.
        assertTrue(AppRun.text(home).contains("Premier Division\nCup Group A\n"));
    }

    private String fixtures() {
        // Reads the served fixtures file whole, in the same way as the refresh test.
        InputStream in = getClass().getClassLoader().getResourceAsStream("server/feeds.example/football/fixtures.json");
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void aFinishedMatchWithoutVideosSaysTheMatchCentreIsUnavailable() throws Exception {
        // League 9 asks a concluded match for videos; match 5102 has none.
        Activity next = openMatch(FINISHED, "Hillcrest Town");
        // No activity is started for match 5102; a toast is shown instead.
        assertNull(next);
        assertEquals("Match centre is not available yet.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMatchTypeWithoutAConditionInTheConfigSaysTheMatchCentreIsUnavailable() throws Exception {
        Activity home = AppRun.home();
        // League 9 (match 5102) without its conditions for live, concluded and upcoming matches.
        Utils.getConfigObject().Config.data.footBall.matchCentreInfo.leagueWiseMCCondition[1].mcCondition = new ConfigObject.MCCondition[0];
        Screens.select(home, "Football", "Fixtures");
        assertNull(openMatch(home, FINISHED, "Hillcrest Town"));
        assertEquals("Match centre is not available yet.", ShadowToast.getTextOfLatestToast());
    }
}
