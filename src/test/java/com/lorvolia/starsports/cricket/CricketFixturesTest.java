/*
 * Covers the cricket fixtures screen reached from the drawer. openCricketFixtures() clicks the
 * drawer item, tourTab() finds the CricketMatchesFragment for one tour tab inside
 * HomeToursFragment by its FRAGMENT_INDEX argument, and rows() flattens each list position into
 * its header and row text for comparison. setUp() clears the matches cached in DataModel and the
 * static team filter map before each test, since both outlive a test and the filter test leaves a
 * team chosen. The matches come from the bundled tours feed served at TOURS_URL.
 */
package com.lorvolia.starsports.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.lorvolia.starsports.AppRun;
import com.lorvolia.starsports.fragments.CricketMatchesFragment;
import com.lorvolia.starsports.model.CricketMCLauncherObject;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.MenuObject;
import com.lorvolia.starsports.ui.CricketMCActivity;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stubserver.StubServer;

/** Cricket fixtures: drawer item -> tour tabs -> matches by date, team filter, reminder, match centre. */
@RunWith(RobolectricTestRunner.class)
public class CricketFixturesTest {

    /**
     * The retry test sets this URL's body to null and then back to the resource to make the feed
     * fail and recover.
     */
    static final String TOURS_URL = "http://feeds.example/cricket/tours.json";

    @Before
    public void setUp() {
        // DataModel.getInstance() is checked for null before the cached matches are cleared.
        if (DataModel.getInstance() != null) {
            DataModel.getInstance().setCricketMatchesObject((String) null);
        }
        // The static filter map would otherwise carry a team chosen in one test into the next.
        Utils.CRICKET_MATCHES_FILTER_MAP = null;
    }

    /** Opens the drawer item Fixtures of the Cricket group. */
    static void openCricketFixtures(Activity home) {
        ListView drawer = (ListView) home.findViewById(R.id.lv_drawer_menu);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            MenuObject.DrawerMenuItem item = (MenuObject.DrawerMenuItem) drawer.getAdapter().getItem(i);
            // The first item whose type is Fixtures and whose headerType is Cricket is clicked;
            // its position is also passed as the item id.
            if ("Fixtures".equals(item.type) && "Cricket".equals(item.headerType)) {
                drawer.performItemClick(null, i, i);
                AppRun.settle();
                return;
            }
        }
        throw new AssertionError("no cricket fixtures item");
    }

    static CricketMatchesFragment tourTab(FragmentActivity home, int index) {
        // The tour tabs are child fragments of HomeToursFragment, so they are searched in its
        // child manager.
        Fragment tours = home.getSupportFragmentManager().findFragmentByTag("HomeToursFragment");
        for (Fragment f : tours.getChildFragmentManager().getFragments()) {
            if (f instanceof CricketMatchesFragment && f.getArguments().getInt(Constant.FRAGMENT_INDEX) == index) {
                return (CricketMatchesFragment) f;
            }
        }
        throw new AssertionError("no tab " + index);
    }

    static StickyListHeadersListView list(CricketMatchesFragment tab) {
        return (StickyListHeadersListView) tab.getView().findViewById(R.id.sticky_list_cricket_matches);
    }

    /** Each row as "header | row", through the list's own adapter. */
    static List<String> rows(CricketMatchesFragment tab) {
        StickyListHeadersListView list = list(tab);
        StickyListHeadersAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<String>();
        // getHeaderView is called for every position, so each row repeats its group's header; a
        // header of "H1\nH2\n" and a row of "R1\n" become "H1 H2 | R1".
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add((AppRun.text(adapter.getHeaderView(i, null, list)) + "| " + AppRun.text(adapter.getView(i, null, list)))
                    .replace('\n', ' ').trim());
        }
        return rows;
    }

    @Test
    public void fixturesShowOneTabPerTourAndTheMatchesByDate() throws Exception {
        FragmentActivity home = (FragmentActivity) AppRun.home();
        openCricketFixtures(home);

        String tabs = AppRun.text(home.findViewById(R.id.pager_slide_tab_strip));
        assertTrue(tabs, tabs.contains("Coastal T20 League") && tabs.contains("Island Cup"));

        // The feed lists them unordered; each match sits under its own date and match header.
        List<String> rows = rows(tourTab(home, 0));
        // Four matches in the first tour, one row each, in date order.
        assertEquals(4, rows.size());
        assertEquals("Saturday, 12 December Match 5 | Northport Rovers Eastvale Kings Northport Rovers won by 12 runs", rows.get(0));
        assertEquals("Monday, 14 December Match 7 | Harbour Hawks 152/3 (20.0) Northport Rovers 98/1 (14.3) Live", rows.get(1));
        assertTrue(rows.get(2), rows.get(2).startsWith("Tuesday, 15 December Match 8 | Westmoor Giants Northport Rovers"));
        assertTrue(rows.get(3), rows.get(3).startsWith("Wednesday, 16 December Match 9 | Eastvale Kings Harbour Hawks"));
        // The second tab holds a single match.
        assertEquals(1, rows(tourTab(home, 1)).size());
    }

    @Test
    public void aTeamChosenInTheFilterNarrowsTheListAndIsKept() throws Exception {
        FragmentActivity home = (FragmentActivity) AppRun.home();
        openCricketFixtures(home);

        // The options menu is rebuilt after the fixtures screen opens so that the filter action
        // exists before it is looked up.
        home.invalidateOptionsMenu();
        AppRun.settle(300);
        Menu menu = shadowOf(home).getOptionsMenu();
        assertNotNull(menu);
        // The tap goes to a view inside the action's own layout, not to the menu item itself.
        AppRun.tap(menu.findItem(R.id.menu_item_filter).getActionView().findViewById(R.id.ic_tv_guide_filter));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Teams of the tour in name order: Eastvale Kings, Harbour Hawks, Northport Rovers, Westmoor Giants.
        shadowOf(dialog).clickOnItem(0);
        // The choice takes effect only when the positive button is pressed.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle(300);

        List<String> rows = rows(tourTab(home, 0));
        // Only matches 5 and 9 include the chosen team, so two rows remain.
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("Match 5"));
        assertTrue(rows.get(1), rows.get(1).contains("Match 9"));

        // The tab is built again from the kept filter.
        openCricketFixtures(home);
        assertEquals(2, rows(tourTab(home, 0)).size());
        // The second tour's single row is unchanged after the screen is opened again.
        assertEquals(1, rows(tourTab(home, 1)).size());
    }

    @Test
    public void theReminderIconOfAnUpcomingMatchOpensACalendarEvent() throws Exception {
        FragmentActivity home = (FragmentActivity) AppRun.home();
        openCricketFixtures(home);
        StickyListHeadersListView list = list(tourTab(home, 0));
        // Position 2 is an upcoming match, so its row has the reminder icon.
        View row = list.getAdapter().getView(2, null, list);
        AppRun.tap(row.findViewById(R.id.ic_cricket_notify_me));

        Intent event = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        assertEquals("Westmoor Giants vs Northport Rovers", event.getStringExtra(CalendarContract.Events.TITLE));
        // 15:30 at +05:30, in the device's time.
        long start = new SimpleDateFormat("yyyy-MM-dd HH:mm Z", Locale.US).parse("2026-12-15 15:30 +0530").getTime();
        // The begin time is compared in epoch milliseconds, so the test holds in any device time
        // zone.
        assertEquals(start, event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
    }

    @Test
    public void tappingAMatchOpensItsMatchCentre() throws Exception {
        FragmentActivity home = (FragmentActivity) AppRun.home();
        openCricketFixtures(home);
        StickyListHeadersListView list = list(tourTab(home, 0));
        // Position 1 is the live match.
        AppRun.tap(list.getAdapter().getView(1, null, list));

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CricketMCActivity.class.getName(), intent.getComponent().getClassName());
        CricketMCLauncherObject launcher = (CricketMCLauncherObject) intent.getSerializableExtra(Constant.CRICKET_MC_LAUNCHER_OBJ);
        assertEquals("cm102", launcher.matchId);
        assertEquals("501", launcher.seriesId);
        assertEquals("601", launcher.seriesInstanceId);
        // The launcher carries a stream type and a highlighted tab along with the ids.
        assertEquals(Integer.valueOf(2), launcher.streamType);
        assertEquals(Integer.valueOf(1), launcher.highlightedTab);
    }

    @Test
    public void leavingAndReturningKeepsOneScorecardReceiverPerTourTab() throws Exception {
        ActivityController<? extends Activity> home = AppRun.homeController();
        openCricketFixtures(home.get());
        // The baseline is taken once the tour tabs exist, one receiver per tab.
        int receivers = AppRun.receivers("Refresh Push Scorecard Data");

        for (int i = 0; i < 2; i++) {
            home.pause().stop();
            // While stopped, no scorecard receiver may be left registered.
            assertEquals(0, AppRun.receivers("Refresh Push Scorecard Data"));
            home.restart().start().resume();
        }
        assertEquals(receivers, AppRun.receivers("Refresh Push Scorecard Data"));
    }

    @Test
    public void aFailedFixturesFeedShowsRetryAndRetryLoads() throws Exception {
        FragmentActivity home = (FragmentActivity) AppRun.home();
        // The fixtures feed is made to fail only after home has loaded.
        StubServer server = AppRun.server();
        server.set(TOURS_URL, null);
        openCricketFixtures(home);
        View retry = home.findViewById(R.id.rr_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // served() returns the bundled tours feed, the same body the first tests load.
        server.set(TOURS_URL, CricketMatchCentreTest.served("feeds.example/cricket/tours.json"));
        AppRun.tap(retry.findViewById(R.id.btn_network_retry));
        // tap() settles, so the retry panel is already gone when this check runs.
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(4, rows(tourTab(home, 0)).size());
    }
}
