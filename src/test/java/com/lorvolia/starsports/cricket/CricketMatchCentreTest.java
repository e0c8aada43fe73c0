/*
 * Exercises the cricket match centre of the live match cm102 under Robolectric, using the AppRun
 * helpers to open screens, tap views, run pending work and read rendered text. Most tests reach
 * the match centre from the cricket fixtures through openLiveMatch. One test starts it directly
 * with a launcher object. The tests then check the text of the scorecard, standings and commentary
 * fragments, the intents the activity starts, the retry panels and the count of registered
 * broadcast receivers. Feed files are read from the classpath by served and can be edited with
 * string replacements before being set on the StubServer. That is how a test makes a response
 * change or fail. setUp drops cached cricket matches and the static filter map, and tearDown
 * presses back on the activity stored in mMatchCentre.
 */
package com.lorvolia.starsports.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lorvolia.starsports.AppRun;
import com.lorvolia.starsports.fragments.CricketCommentaryFragment;
import com.lorvolia.starsports.fragments.CricketScoreCardFragment;
import com.lorvolia.starsports.fragments.CricketStandingsFragment;
import com.lorvolia.starsports.model.CricketMCLauncherObject;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.services.autorefresh.CricketMCAutoRefreshService;
import com.lorvolia.starsports.ui.CricketMCActivity;
import com.lorvolia.starsports.ui.MultiLangDialogActivity;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.Utils;
import com.renrovo.core.ExtraKeys;
import com.renrovo.diva.presentation.DivaLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stubserver.StubServer;

/** Cricket match centre of the live match cm102 (feeds over HTTP, push SDK off). */
@RunWith(RobolectricTestRunner.class)
public class CricketMatchCentreTest {

    /**
     * The StubServer key for this match's scorecard. Tests set it to null to make the fetch fail,
     * or to an edited body to change the score, and the auto-refresh intent must carry exactly
     * this string.
     */
    static final String SCORECARD_URL = "http://feeds.example/cricket/scorecard/cm102.json";

    /**
     * JUnit makes a new instance for each test, so this starts null every time. It is set only by
     * openLiveMatch and by the test that starts the activity itself; the controller-built test
     * leaves it null and presses back on its own.
     */
    private CricketMCActivity mMatchCentre;

    @Before
    public void setUp() {
        // The clearing is skipped when no DataModel instance exists yet; otherwise the previous
        // test's cricket matches are dropped from the singleton.
        if (DataModel.getInstance() != null) {
            DataModel.getInstance().setCricketMatchesObject((String) null);
        }
        // A static map, so it would otherwise carry one test's fixtures filtering into the next.
        Utils.CRICKET_MATCHES_FILTER_MAP = null;
    }

    @After
    public void tearDown() {
        // Back stops the match centre's auto-refresh timer.
        if (mMatchCentre != null) {
            // Runs only when a test stored its match centre.
            mMatchCentre.onBackPressed();
        }
    }

    /** A served data file, as the stand-in server reads it. */
    static String served(String path) throws Exception {
        // Resources are looked up under "server/" plus the path. A missing file makes
        // getResourceAsStream return null, and the read below then throws NullPointerException and
        // fails the test.
        InputStream in = CricketMatchCentreTest.class.getClassLoader().getResourceAsStream("server/" + path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // With a 4096-byte buffer, read returns a positive count or -1 at end of stream, so the
        // loop stops at end of stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        // Decoding as UTF-8 keeps the JSON text exact, so the replace calls in the tests find
        // their patterns.
        return out.toString("UTF-8");
    }

    /** From the drawer home: cricket fixtures, then the live match of the first tour. */
    private CricketMCActivity openLiveMatch(FragmentActivity home) throws Exception {
        // Reuses the fixtures test's helpers: opens cricket fixtures from the drawer, then takes
        // the list of tour tab 0.
        CricketFixturesTest.openCricketFixtures(home);
        StickyListHeadersListView list = CricketFixturesTest.list(CricketFixturesTest.tourTab(home, 0));
        // The row at adapter position 1 is tapped; the tests rely on it being the live match
        // cm102.
        AppRun.tap(list.getAdapter().getView(1, null, list));
        // The activity that the tap started from home is stored in the field so that tearDown can
        // press back on it.
        mMatchCentre = (CricketMCActivity) AppRun.follow(home);
        AppRun.settle();
        return mMatchCentre;
    }

    private CricketMCActivity openLiveMatch() throws Exception {
        return openLiveMatch((FragmentActivity) AppRun.home());
    }

    /**
     * Returns the first fragment in the support FragmentManager that is an instance of type,
     * subclasses included. Null entries fail isInstance and are skipped. When none matches, the
     * AssertionError names the missing class instead of leading to a NullPointerException later.
     */
    private static <T extends Fragment> T tab(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Builds each of the first count rows as a fresh view (convertView null), flattens its line
     * breaks to spaces and ends it with "| ". For example, rows "0\n14.3…" and "4\n14.2…" become
     * "0 14.3 …| 4 14.2 …| ", so startsWith checks row one and "| 4 14.2" checks the start of row
     * two.
     */
    private static String firstRows(StickyListHeadersListView list, int count) {
        StickyListHeadersAdapter adapter = list.getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < count; i++) {
            rows.append(AppRun.text(adapter.getView(i, null, list)).replace('\n', ' ')).append("| ");
        }
        return rows.toString();
    }

    @Test
    public void theMatchCentreShowsScorecardStandingsAndCommentaryWithTheInningsSwitch() throws Exception {
        CricketMCActivity mc = openLiveMatch();
        String tabs = AppRun.text(mc.findViewById(R.id.pager_slide_tab_strip));
        // The strip's text must contain all four tab titles; their order is not checked.
        assertTrue(tabs, tabs.contains("Commentary") && tabs.contains("Scorecard") && tabs.contains("Videos") && tabs.contains("Standings"));

        // The scorecard opens on the innings being played: NPR batting, HHK bowling.
        String scorecard = AppRun.text(tab(mc, CricketScoreCardFragment.class).getView());
        assertTrue(scorecard, scorecard.contains("NPR Batting") && scorecard.contains("HHK Bowling"));
        assertTrue(scorecard, scorecard.contains("Eli Pratt (c)\n31\n26\n3\n1\n119.23\ncaught"));
        assertTrue(scorecard, scorecard.contains("Fox Quill *\n40\n30\n4\n1\n133.33\nnot out"));
        assertTrue(scorecard, scorecard.contains("Dev Orr * \n3.3\n0\n25\n1"));
        assertTrue(scorecard, scorecard.contains("Cy Nold\n3.0\n0\n22\n0"));
        // This agrees with the innings shown: 14.3 overs of a 20-over innings are 87 balls, and
        // 120 − 87 = 33 balls left. The total of 98 that the refresh test edits, plus 55, gives a
        // target of 153.
        assertTrue(scorecard, scorecard.contains("Northport Rovers need 55 runs from 33 balls"));

        String standings = AppRun.text(tab(mc, CricketStandingsFragment.class).getView());
        // Standings rows are matched as whole newline-joined cell sequences, so a change in column
        // order or number format fails the test.
        assertTrue(standings, standings.contains("Northport Rovers\n4\n3\n1\n0\n+0.512\n6"));
        assertTrue(standings, standings.contains("Westmoor Giants\n4\n1\n3\n0\n-0.398\n2"));

        // Commentary of the current innings, newest ball first.
        CricketCommentaryFragment commentary = tab(mc, CricketCommentaryFragment.class);
        StickyListHeadersListView list = (StickyListHeadersListView) commentary.getView().findViewById(R.id.sticky_list_cricket_commentary);
        String rows = firstRows(list, 2);
        // Each row starts with the runs off the ball, then over.ball. Newest first means 14.3
        // comes before 14.2.
        assertTrue(rows, rows.startsWith("0 14.3 Dev Orr to Fox Quill Orr to Quill, no run") && rows.contains("| 4 14.2 Dev Orr to Fox Quill"));
        // The sticky header over a row inside an over names that over.
        String header = AppRun.text(list.getAdapter().getHeaderView(1, null, list));
        // Ball 14.2 lies in the fifteenth over, because over.ball counts completed overs while the
        // header counts overs from 1.
        assertTrue(header, header.startsWith("Over 15"));

        View firstInnings = commentary.getView().findViewById(R.id.btn_cricket_mc_first_innings);
        // The first-innings button is labelled with that innings' batting side, HHK, not with a
        // generic title.
        assertEquals("HHK", AppRun.text(firstInnings).trim());
        AppRun.tap(firstInnings);
        rows = firstRows(list, 1);
        // After switching innings, the newest row is 19.6, the last ball of the 20-over first
        // innings.
        assertTrue(rows, rows.startsWith("2 19.6 Hux Sand to Dev Orr Sand to Orr, 2 runs"));
    }

    @Test
    public void theWatchButtonStartsTheVideoOfTheLiveMatch() throws Exception {
        CricketMCActivity mc = openLiveMatch();
        View watch = mc.findViewById(R.id.btn_mc_overlay_2);
        assertEquals("Watch now", AppRun.text(watch).trim());
        AppRun.tap(watch);

        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // call yields the next started activity.
        Intent player = shadowOf(mc).getNextStartedActivity();
        assertEquals(DivaLauncher.class.getName(), player.getComponent().getClassName());
        assertEquals("v9102", player.getStringExtra(ExtraKeys.EXTRA_VIDEO_ID));
        // The player's settings file is the cricket one for the video's content type.
        String settings = Utils.getConfigObject().Config.data.cricket.divaSettingsUrl.get("Live");
        assertNotNull(settings);
        assertEquals(settings, player.getStringExtra(ExtraKeys.EXTRA_URL_CONFIGURATION));
        assertEquals("101", player.getStringExtra(ExtraKeys.EXTRA_CS6));
    }

    @Test
    public void aMultiLanguageLiveStreamOpensTheLanguageDialog() throws Exception {
        // Brings up the app's home first; the match centre is then started straight from an
        // intent, bypassing the fixtures list.
        AppRun.home();
        CricketMCLauncherObject launcher = new CricketMCLauncherObject();
        launcher.matchId = "cm102";
        launcher.tourId = "101";
        launcher.seriesId = "501";
        launcher.seriesInstanceId = "601";
        launcher.streamType = 1;
        launcher.highlightedTab = 1;
        // Clears match-centre data cached by earlier tests, so the activity loads cm102 for
        // itself.
        DataModel.getInstance().cleanCricketMatchMCData();
        Intent intent = new Intent().putExtra(Constant.CRICKET_MC_LAUNCHER_OBJ, launcher);
        mMatchCentre = AppRun.start(CricketMCActivity.class, intent);
        AppRun.settle();

        AppRun.tap(mMatchCentre.findViewById(R.id.btn_mc_overlay_2));
        Intent dialog = shadowOf(mMatchCentre).getNextStartedActivity();
        assertEquals(MultiLangDialogActivity.class.getName(), dialog.getComponent().getClassName());
        // The multi-language URL is built from seriesId, seriesInstanceId and matchId joined by
        // underscores: 501_601_cm102.
        assertEquals("http://feeds.example/cricket/multilang/501_601_cm102.json", dialog.getStringExtra(Constant.MULTILINGUAL_URL));
        assertEquals("101", dialog.getStringExtra(Constant.TOUR_ID));
    }

    @Test
    public void theAutoRefreshServiceBringsTheNewScoreToTheOpenScorecard() throws Exception {
        CricketMCActivity mc = openLiveMatch();
        StubServer server = AppRun.server();
        // Both patterns must occur verbatim in the served file. If either is absent, replace
        // leaves the text unchanged and the final check on 104/1 (14.4) fails.
        server.set(SCORECARD_URL, served("feeds.example/cricket/scorecard/cm102.json")
                .replace("\"Total\":\"98\"", "\"Total\":\"104\"").replace("\"Overs\":\"14.3\"", "\"Overs\":\"14.4\""));

        // The live match centre's timer starts the service with the match's feeds (interval 2 s in the config).
        AppRun.settle(2500);
        // Started services are taken off the queue one by one until the auto-refresh service turns
        // up; any other service the activity started is skipped, and null means it never started.
        Intent refresh = shadowOf(mc).getNextStartedService();
        while (refresh != null && !CricketMCAutoRefreshService.class.getName().equals(refresh.getComponent().getClassName())) {
            refresh = shadowOf(mc).getNextStartedService();
        }
        assertNotNull(refresh);
        assertEquals(SCORECARD_URL, refresh.getStringExtra(Constant.CRICKET_SCORECARD_JSON));
        // The second innings is current, so its commentary feed ends in _2. The retry test serves
        // the _1 feed for the first innings.
        assertEquals("http://feeds.example/cricket/commentary/cm102_2.json", refresh.getStringExtra(Constant.CRICKET_COMMENTARY_JSON));
        // Robolectric only records startService intents, so the test builds the service from the
        // captured intent and runs its start command itself.
        Robolectric.buildService(CricketMCAutoRefreshService.class, refresh).create().startCommand(0, 1);
        AppRun.settle();

        String scorecard = AppRun.text(tab(mc, CricketScoreCardFragment.class).getView());
        assertTrue(scorecard, scorecard.contains("104/1\n(14.4)"));
    }

    @Test
    public void aFailedScorecardShowsRetryAndRetryLoads() throws Exception {
        FragmentActivity home = (FragmentActivity) AppRun.home();
        StubServer server = AppRun.server();
        // A null body makes the scorecard request fail before the match centre is opened, so the
        // retry panel is expected straight away.
        server.set(SCORECARD_URL, null);
        CricketMCActivity mc = openLiveMatch(home);
        View retry = mc.findViewById(R.id.rr_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());

        server.set(SCORECARD_URL, served("feeds.example/cricket/scorecard/cm102.json"));
        // The panel's state and the reloaded scorecard are checked right after the tap, with no
        // settle call in between.
        AppRun.tap(retry.findViewById(R.id.btn_network_retry));
        assertEquals(View.GONE, retry.getVisibility());
        assertTrue(AppRun.text(tab(mc, CricketScoreCardFragment.class).getView()).contains("NPR Batting"));
    }

    @Test
    public void retryAfterAFailedPullToRefreshLoadsTheCommentaryOfTheCheckedInningsAgain() throws Exception {
        CricketMCActivity mc = openLiveMatch();
        CricketCommentaryFragment commentary = tab(mc, CricketCommentaryFragment.class);
        AppRun.tap(commentary.getView().findViewById(R.id.btn_cricket_mc_first_innings));
        // With the scorecard failing, the first innings counts as the current one: its tab stays checked.
        StubServer server = AppRun.server();
        server.set(SCORECARD_URL, null);
        // Calls the pull-to-refresh callback directly instead of performing a swipe gesture.
        commentary.onRefreshStarted(commentary.getView());
        AppRun.settle();
        View retry = commentary.getView().findViewById(R.id.rr_retry);
        assertTrue(retry.isShown());

        server.set(SCORECARD_URL, served("feeds.example/cricket/scorecard/cm102.json"));
        // The first-innings feed is edited so the assertion can tell a fresh fetch of cm102_1
        // apart from rows that were already loaded.
        server.set("http://feeds.example/cricket/commentary/cm102_1.json", served("feeds.example/cricket/commentary/cm102_1.json")
                .replace("Sand to Orr, 2 runs", "Sand to Orr, dropped"));
        AppRun.tap(retry.findViewById(R.id.btn_network_retry));
        String rows = firstRows((StickyListHeadersListView) commentary.getView().findViewById(R.id.sticky_list_cricket_commentary), 1);
        assertTrue(rows, rows.contains("Sand to Orr, dropped"));
    }

    @Test
    public void leavingTheMatchCentreKeepsOneCommentaryReceiverAndALateResponseIsIgnored() throws Exception {
        FragmentActivity home = (FragmentActivity) AppRun.home();
        CricketFixturesTest.openCricketFixtures(home);
        StickyListHeadersListView list = CricketFixturesTest.list(CricketFixturesTest.tourTab(home, 0));
        AppRun.tap(list.getAdapter().getView(1, null, list));
        // The match centre is built from the intent home started, under a controller, so the test
        // can step its lifecycle by hand.
        ActivityController<CricketMCActivity> controller = Robolectric.buildActivity(CricketMCActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        AppRun.settle();
        CricketCommentaryFragment commentary = tab(controller.get(), CricketCommentaryFragment.class);
        // The home behind stays resumed here and keeps its own scorecard receivers.
        int scorecard = AppRun.receivers("Refresh Push Scorecard Data");
        // Two stop/restart rounds, so a registration repeated on each resume would show up as a
        // count above one.
        for (int i = 0; i < 2; i++) {
            controller.pause().stop();
            assertEquals(0, AppRun.receivers("Refresh Push Commentary Data"));
            assertEquals(0, AppRun.receivers("Refresh Cricket MatchCenter"));
            // Stopping the match centre removes exactly two scorecard receivers; the rest belong
            // to the home behind it.
            assertEquals(scorecard - 2, AppRun.receivers("Refresh Push Scorecard Data"));
            controller.restart().start().resume();
        }
        // After two resumes there is still one commentary receiver, not one per resume.
        assertEquals(1, AppRun.receivers("Refresh Push Commentary Data"));
        // The activity, the scorecard tab and the commentary tab.
        assertEquals(3, AppRun.receivers("Refresh Cricket MatchCenter"));
        assertEquals(scorecard, AppRun.receivers("Refresh Push Scorecard Data"));
        controller.get().onBackPressed();
        // Back is pressed first, then the activity is destroyed, so the fragment below is already
        // detached when its late callback arrives.
        controller.pause().stop().destroy();

        // As the HTTP layer calls back for a commentary request that failed after the screen closed.
        commentary.onRequestComplete(null, Constant.CRICKET_COMMENTARY_JSON);
    }
}
