/*
 * Drives the Kabaddi screens end to end under Robolectric. Each test opens the home activity,
 * picks the Kabaddi "Fixtures" item from the drawer and reads the per-tour tabs held by the tours
 * fragment. Where a test needs the match centre, it taps a match row and follows into
 * KabaddiMCActivity. Feeds come from the StubServer returned by AppRun.server(): either the
 * bundled files under server/feeds.example/kabaddi, or bodies a test sets itself, with null used
 * to make a URL fail. DataModel keeps its Kabaddi data between tests, so setUp clears it first,
 * and tearDown backs out of any match centre that openMatch stored in mMatchCentre.
 */
package com.lorvolia.starsports.kabaddi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvolia.starsports.AppRun;
import com.lorvolia.starsports.fragments.KabaddiMatchesFragment;
import com.lorvolia.starsports.fragments.KabaddiStandingsFragment;
import com.lorvolia.starsports.fragments.KabaddiStatsFragment;
import com.lorvolia.starsports.fragments.KabaddiSummaryFragment;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.KabaddiMCLauncherObject;
import com.lorvolia.starsports.model.MenuObject;
import com.lorvolia.starsports.services.autorefresh.KabaddiMCAutoRefreshService;
import com.lorvolia.starsports.ui.KabaddiMCActivity;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stubserver.StubServer;

/**
 * Kabaddi from the drawer: a fixtures tab per tour of the config, then the match centre of the
 * live match 702 (summary, stats, standings, watch button, auto-refresh).
 */
@RunWith(RobolectricTestRunner.class)
public class KabaddiTest {

    /**
     * Feed of the first tour (tab index 0). Tests replace its body to inject matches of today or
     * set it to null to make the load fail.
     */
    private static final String FIXTURES_7 = "http://feeds.example/kabaddi/fixtures/7.json";
    /**
     * Feed of match 702. It is compared with the KABADDI_MC_JSON extra of the refresh service, and
     * its body is replaced to simulate a new score or a failed load.
     */
    private static final String MC_702 = "http://feeds.example/kabaddi/mc/702.json";

    /**
     * Set by openMatch and by the receiver test; it is null when no match centre was started, and
     * then tearDown does nothing.
     */
    private KabaddiMCActivity mMatchCentre;

    @Before
    public void setUp() {
        // Fixtures and match-centre data stay in the DataModel singleton from one test to the next.
        if (DataModel.getInstance() != null) {
            // Slots 0 and 1 are the two tour tabs' indexes, as read back by tourTab through
            // FRAGMENT_INDEX; clearing them makes each tab fetch its feed again instead of showing
            // the previous test's rows.
            DataModel.getInstance().setKabaddiMatchesObject(null, 0);
            DataModel.getInstance().setKabaddiMatchesObject(null, 1);
            // Match-centre data is cleared too, so a newly opened match centre cannot start from
            // an earlier test's score.
            DataModel.getInstance().cleanKabaddiMatchMCData();
        }
    }

    @After
    public void tearDown() {
        // Back stops the live match centre's auto-refresh timer.
        if (mMatchCentre != null) {
            // @After runs even when the test failed midway, so a timer left running cannot fire
            // into the next test.
            mMatchCentre.onBackPressed();
        }
    }

    private static String served(String path) {
        // The path is relative to the test classpath and the resource must exist: a missing file
        // gives a null stream, and the Scanner constructor then throws.
        InputStream in = KabaddiTest.class.getClassLoader().getResourceAsStream("server/feeds.example/kabaddi/" + path);
        // The \A delimiter only matches at the start of input, so next() returns the whole stream
        // as one token; an empty resource makes next() throw NoSuchElementException.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    /** Starts the app and opens the drawer item Fixtures of the Kabaddi group. */
    private static FragmentActivity openKabaddiFixtures() throws Exception {
        return openKabaddiFixtures((FragmentActivity) AppRun.home());
    }

    /**
     * Taking an existing home activity lets a test set server bodies on it first, so the fixtures
     * requests sent by the drawer click already see them.
     */
    private static FragmentActivity openKabaddiFixtures(FragmentActivity home) {
        ListView drawer = (ListView) home.findViewById(R.id.lv_drawer_menu);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            MenuObject.DrawerMenuItem item = (MenuObject.DrawerMenuItem) drawer.getAdapter().getItem(i);
            // Both type and headerType must match, so a Fixtures item under another header is
            // skipped; the first match in adapter order wins.
            if ("Fixtures".equals(item.type) && "Kabaddi".equals(item.headerType)) {
                // The click goes through the list's item-click listener, with no row view and the
                // position also used as the id.
                drawer.performItemClick(null, i, i);
                AppRun.settle();
                return home;
            }
        }
        throw new AssertionError("no kabaddi fixtures item");
    }

    private static KabaddiMatchesFragment tourTab(FragmentActivity home, int index) {
        // The tour tabs live in the child fragment manager of the fragment tagged
        // HomeToursFragment, so searching the activity's own manager would not find them.
        Fragment tours = home.getSupportFragmentManager().findFragmentByTag("HomeToursFragment");
        for (Fragment f : tours.getChildFragmentManager().getFragments()) {
            // A tab is identified by its FRAGMENT_INDEX argument, not by its place in
            // getFragments().
            if (f instanceof KabaddiMatchesFragment && f.getArguments().getInt(Constant.FRAGMENT_INDEX) == index) {
                return (KabaddiMatchesFragment) f;
            }
        }
        throw new AssertionError("no tab " + index);
    }

    private static StickyListHeadersListView list(KabaddiMatchesFragment tab) {
        return (StickyListHeadersListView) tab.getView().findViewById(R.id.sticky_list_cricket_matches);
    }

    /** Each row as "header | row", through the list's own adapter, once the rows' status requests are answered. */
    private static List<String> rows(KabaddiMatchesFragment tab) {
        StickyListHeadersListView list = list(tab);
        StickyListHeadersAdapter adapter = list.getAdapter();
        // Views are stored in pairs, header at even indexes and row at odd ones, and their text is
        // read only after the settle below.
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < adapter.getCount(); i++) {
            views.add(adapter.getHeaderView(i, null, list));
            views.add(adapter.getView(i, null, list));
        }
        // Settling after every view is built lets the rows' status requests, started while
        // binding, update the views before any text is read; reading earlier would miss the Live
        // markers.
        AppRun.settle();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < views.size(); i += 2) {
            // The header text ends in a newline, so "Thu, 10 Dec\nMatch 11\n" + "| " + the row
            // becomes "Thu, 10 Dec Match 11 | Eastvale …" once newlines turn into spaces, and trim
            // drops the row's trailing space.
            rows.add((AppRun.text(views.get(i)) + "| " + AppRun.text(views.get(i + 1))).replace('\n', ' ').trim());
        }
        return rows;
    }

    /** Taps the row of the first tour's list and follows to the match centre, if it was started. */
    private KabaddiMCActivity openMatch(FragmentActivity home, int row) throws Exception {
        // Only the first tour is used: in its date-sorted list, row 0 is finished match 701 and
        // row 1 is live match 702.
        StickyListHeadersListView list = list(tourTab(home, 0));
        AppRun.tap(list.getAdapter().getView(row, null, list));
        // follow gives null when the tap started no activity, which the finished-match test
        // asserts; that null is stored too.
        mMatchCentre = (KabaddiMCActivity) AppRun.follow(home);
        return mMatchCentre;
    }

    private static <T extends Fragment> T tab(FragmentActivity activity, Class<T> type) {
        // The match centre's tabs are found in the activity's own fragment manager, and the first
        // instance of the type is returned.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(Fragment fragment) {
        // Newlines become spaces so a whole screen can be compared as one line.
        return AppRun.text(fragment.getView()).replace('\n', ' ');
    }

    @Test
    public void eachTourOfTheConfigHasATabOfItsFixturesWithTheLiveMatchMarked() throws Exception {
        FragmentActivity home = openKabaddiFixtures();

        // The strip's text has one line per tour, in config order.
        String tabs = AppRun.text(home.findViewById(R.id.pager_slide_tab_strip));
        assertEquals("Pro Raid League\nCoastal Kabaddi Cup\n", tabs);
        // The config highlights the second tour, so the screen opens on it.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager_home_tours)).getCurrentItem());

        // Each tab loads its own tour's feed (fixtures/7.json, fixtures/9.json), sorted by date.
        List<String> rows = rows(tourTab(home, 0));
        // Tour 7's three matches are ordered by date (10, 12 and 18 Dec); the middle one is live
        // match 702.
        assertEquals(3, rows.size());
        assertEquals("Thu, 10 Dec Match 11 | Eastvale Panthers 31 - 36 Westmoor Bulls Final Westmoor Bulls won by 5 points", rows.get(0));
        assertEquals("Sat, 12 Dec Match 12 | Harbour Hawks 24 - 18 Eastvale Panthers Live Second half", rows.get(1));
        // An upcoming match shows its start time and IST where a score would be.
        assertEquals("Fri, 18 Dec Match 13 | Westmoor Bulls 20:00 Harbour Hawks IST", rows.get(2));

        rows = rows(tourTab(home, 1));
        assertEquals(2, rows.size());
        assertEquals("Tue, 08 Dec Match 1 | Bayside Lions 40 - 33 Cliffton Tigers Final Bayside Lions won by 7 points", rows.get(0));
        assertEquals("Mon, 21 Dec Match 2 | Cliffton Tigers 18:30 Bayside Lions IST", rows.get(1));
    }

    @Test
    public void aMatchOfTodayIsShownLiveWhenItsLiveFeedHasAVideo() throws Exception {
        // The match date must be today's date in the app's format, so it is computed at run time
        // with Locale.US.
        String today = new SimpleDateFormat(Constant.DATE_MM_DD_YY_FORMAT, Locale.US).format(Calendar.getInstance().getTime());
        // The placeholders are the match number, the start time and the match id; both matches
        // share matchstatus_id 1 and checklive true.
        String match = "{\"series_id\": 7, \"matchnumber\": \"Match %d\", \"matchdate_local\": \"" + today + "\", \"matchtime_local\": \"%s\","
                + " \"teama\": \"Harbour Hawks\", \"teamb\": \"Westmoor Bulls\", \"matchstatus_id\": 1, \"checklive\": true, \"match_id\": %d}";
        FragmentActivity home = (FragmentActivity) AppRun.home();
        StubServer server = AppRun.server();
        // 714 and 715 differ only in number, time and id, so the live feed alone decides which one
        // is marked Live.
        server.set(FIXTURES_7, "{\"calendar\": {\"matches\": [" + String.format(match, 14, "00:01", 714) + ", "
                + String.format(match, 15, "23:59", 715) + "]}}");
        // 714's live feed has a video; 715 has no live feed.
        server.set("http://feeds.example/kabaddi/live/7_714.json", served("live/7_702.json"));
        // The bodies are set before the drawer click so the first requests already get them.
        openKabaddiFixtures(home);

        List<String> rows = rows(tourTab(home, 0));
        // 714 reads "Live" because its live feed has a video; 715, with no live feed, shows only
        // its time and IST.
        assertTrue(rows.get(0), rows.get(0).endsWith("| Harbour Hawks 00:01 Westmoor Bulls Live IST"));
        assertTrue(rows.get(1), rows.get(1).endsWith("| Harbour Hawks 23:59 Westmoor Bulls IST"));
    }

    @Test
    public void theLiveMatchCentreShowsTheFeedsSummaryStatsAndStandings() throws Exception {
        KabaddiMCActivity mc = openMatch(openKabaddiFixtures(), 1);
        // The launcher object carries the tapped row's league 7 and match 702.
        KabaddiMCLauncherObject launcher = (KabaddiMCLauncherObject) mc.getIntent().getSerializableExtra(Constant.KABADDI_MC_LAUNCHER_OBJ);
        assertEquals("7", launcher.leagueId);
        assertEquals("702", launcher.matchId);
        assertEquals("Summary\nStats\nStandings\n", AppRun.text(mc.findViewById(R.id.pager_slide_tab_strip)));

        String summary = text(tab(mc, KabaddiSummaryFragment.class));
        // startsWith, because the summary goes on with the top players and the play by play.
        assertTrue(summary, summary.startsWith("LIVE Match 12 Harbour Arena Harbour Hawks 24 - 18 27' Eastvale Panthers Second half"));
        assertTrue(summary, summary.contains("Top Raiders Arjun Rao 9 8 Kiran Patil Top Defenders Vikas Mehta 4 3 Rohit Nair"));
        // Play by play: only the event types the config has icons for, newest first.
        StickyListHeadersListView events = (StickyListHeadersListView) tab(mc, KabaddiSummaryFragment.class).getView()
                .findViewById(R.id.sticky_list_match_summary);
        StickyListHeadersAdapter adapter = events.getAdapter();
        assertEquals(3, adapter.getCount());
        assertEquals("26'\nAll out\nHarbour Hawks : 2 points\n", AppRun.text(adapter.getView(0, null, events)));
        assertEquals("02'\nTackle : Eastvale Panthers\nKiran Patil : is tackled\nHarbour Hawks : 1 point\n",
                AppRun.text(adapter.getView(1, null, events)));
        assertEquals("01'\nSuccessful raid : Harbour Hawks\nArjun Rao : scores in the raid\nHarbour Hawks : 2 points\n",
                AppRun.text(adapter.getView(2, null, events)));

        // One row per mcStatsInfo entry, in the config's order.
        assertEquals("Harbour Hawks 27' Eastvale Panthers 24 Total points 18 13 Raid points 11 7 Tackle points 6"
                + " 1 All outs 0 2 Extras 1 0 Declared 0 ", text(tab(mc, KabaddiStatsFragment.class)));

        // The feed's order, SD being points scored minus conceded; the config highlights the first two rows.
        KabaddiStandingsFragment standings = tab(mc, KabaddiStandingsFragment.class);
        // Rows keep the feed's order and are not re-sorted by any column.
        assertEquals("Team P W T L SD Pts Westmoor Bulls 6 5 0 1 32 212 Harbour Hawks 6 4 1 1 17 205"
                + " Eastvale Panthers 6 1 1 4 -23 176 Northport Raiders 6 1 0 5 -26 170 Updated on 12/12/2026 22:00 ", text(standings));
        ViewGroup table = (ViewGroup) standings.getView().findViewById(R.id.tl_standings_detail);
        int highlighted = mc.getResources().getColor(R.color.gray);
        // Backgrounds are compared as ColorDrawable colours: child 2 must be the highlight gray,
        // and child 4, past the highlighted rows, must differ from it.
        assertEquals(highlighted, ((ColorDrawable) table.getChildAt(2).getBackground()).getColor());
        assertTrue(highlighted != ((ColorDrawable) table.getChildAt(4).getBackground()).getColor());
    }

    @Test
    public void theWatchButtonOfTheLiveMatchStartsThePlayerWithItsLiveVideo() throws Exception {
        KabaddiMCActivity mc = openMatch(openKabaddiFixtures(), 1);
        View watch = mc.findViewById(R.id.btn_mc_overlay_2);
        // Trimmed because the button's text may carry surrounding whitespace or newlines.
        assertEquals("Watch live", AppRun.text(watch).trim());

        AppRun.tap(watch);
        // Only the tap starts an activity here, so the next started activity is the player.
        Intent player = shadowOf(mc).getNextStartedActivity();
        assertEquals(DivaLauncher.class.getName(), player.getComponent().getClassName());
        assertEquals("vid-kb-702", player.getStringExtra(ExtraKeys.EXTRA_VIDEO_ID));
        // The player's settings file is the kabaddi one for the video's content type.
        String settings = Utils.getConfigObject().Config.data.kabaddi.divaSettingsUrl.get("LIVE");
        assertNotNull(settings);
        assertEquals(settings, player.getStringExtra(ExtraKeys.EXTRA_URL_CONFIGURATION));
        // CS6 carries the league id 7.
        assertEquals("7", player.getStringExtra(ExtraKeys.EXTRA_CS6));
    }

    @Test
    public void theAutoRefreshServiceBringsTheNewScoreToTheOpenMatchCentre() throws Exception {
        KabaddiMCActivity mc = openMatch(openKabaddiFixtures(), 1);
        // String.replace changes every occurrence, so each "score": 24 and "total": 24 in the feed
        // becomes 26.
        AppRun.server().set(MC_702, served("mc/702.json").replace("\"score\": 24,", "\"score\": 26,")
                .replace("\"total\": 24,", "\"total\": 26,"));

        // The live match centre's timer starts the service with the match feed (interval 2 s in the config).
        AppRun.settle(2500);
        Intent refresh = shadowOf(mc).getNextStartedService();
        // Other services may have been started as well; they are skipped until the refresh
        // service's intent turns up, or until none is left and refresh is null.
        while (refresh != null && !KabaddiMCAutoRefreshService.class.getName().equals(refresh.getComponent().getClassName())) {
            refresh = shadowOf(mc).getNextStartedService();
        }
        assertNotNull(refresh);
        assertEquals(MC_702, refresh.getStringExtra(Constant.KABADDI_MC_JSON));
        ServiceController<KabaddiMCAutoRefreshService> service =
                Robolectric.buildService(KabaddiMCAutoRefreshService.class, refresh).create().startCommand(0, 1);
        try {
            AppRun.settle();
        } finally {
            // The service is destroyed in finally, so it is not left alive when settle throws.
            service.destroy();
        }
        // The new score reaches both the summary tab and the stats tab.
        assertTrue(text(tab(mc, KabaddiSummaryFragment.class)).contains("Harbour Hawks 26 - 18 27'"));
        assertTrue(text(tab(mc, KabaddiStatsFragment.class)).contains("26 Total points 18"));
    }

    @Test
    public void leavingAndReturningToTheMatchCentreKeepsOneRefreshReceiverPerScreen() throws Exception {
        FragmentActivity home = openKabaddiFixtures();
        StickyListHeadersListView list = list(tourTab(home, 0));
        AppRun.tap(list.getAdapter().getView(1, null, list));
        // A controller built from the recorded intent lets the test drive pause, stop, restart and
        // resume by hand; setup() takes the activity through create, start and resume.
        ActivityController<KabaddiMCActivity> controller = Robolectric.buildActivity(KabaddiMCActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        mMatchCentre = controller.get();
        AppRun.settle();
        // Two rounds: a screen that registers its receiver again on each resume without
        // unregistering would push the final count above 3.
        for (int i = 0; i < 2; i++) {
            controller.pause().stop();
            // While stopped, no screen keeps a refresh receiver registered.
            assertEquals(0, AppRun.receivers("Refresh Kabaddi MatchCentre"));
            controller.restart().start().resume();
        }
        // The match centre, its summary tab and its stats tab.
        assertEquals(3, AppRun.receivers("Refresh Kabaddi MatchCentre"));
    }

    @Test
    public void aFinishedMatchOpensItsMatchCentreOnlyWhenItsVideosFeedHasVideos() throws Exception {
        FragmentActivity home = openKabaddiFixtures();
        // The config checks videos for finished matches; 701 has no videos feed.
        assertNull(openMatch(home, 0));
        assertEquals(home.getString(R.string.mc_unavailable), ShadowToast.getTextOfLatestToast());

        // Once match 701's videos feed has an item, the same tap opens the match centre.
        AppRun.server().set("http://feeds.example/kabaddi/videos/7_701.json",
                "{\"Videos\": {\"Data\": {\"Items\": [{\"ID\": \"vid-kb-701\", \"Title\": \"Highlights\"}]}}}");
        StickyListHeadersListView list = list(tourTab(home, 0));
        AppRun.tap(list.getAdapter().getView(0, null, list));
        // The intent is only inspected, not launched, so mMatchCentre stays null and tearDown has
        // nothing to back out of.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(KabaddiMCActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("701", ((KabaddiMCLauncherObject) intent.getSerializableExtra(Constant.KABADDI_MC_LAUNCHER_OBJ)).matchId);
    }

    @Test
    public void failedFixturesAndMatchCentreFeedsShowRetryAndRetryLoads() throws Exception {
        FragmentActivity home = (FragmentActivity) AppRun.home();
        StubServer server = AppRun.server();
        // A null body makes both the fixtures and the match feeds fail.
        server.set(FIXTURES_7, null);
        server.set(MC_702, null);
        openKabaddiFixtures(home);
        View retry = tourTab(home, 0).getView().findViewById(R.id.rr_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());

        server.set(FIXTURES_7, served("fixtures/7.json"));
        AppRun.tap(retry.findViewById(R.id.btn_network_retry));
        // The retry panel hides after the tap, and the reload fills the tab with tour 7's three
        // rows.
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(3, rows(tourTab(home, 0)).size());

        // Match 702's feed still fails here, so the match centre opens with its own retry panel.
        KabaddiMCActivity mc = openMatch(home, 1);
        retry = mc.findViewById(R.id.rr_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        server.set(MC_702, served("mc/702.json"));
        AppRun.tap(retry.findViewById(R.id.btn_network_retry));
        assertEquals(View.GONE, retry.getVisibility());
        assertTrue(text(tab(mc, KabaddiSummaryFragment.class)).contains("Harbour Hawks 24 - 18 27' Eastvale Panthers"));
    }
}
