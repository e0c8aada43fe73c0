/*
 * Drives the TV guide screens under Robolectric. Each test opens the home activity through AppRun,
 * puts menu and schedule bodies on the stub server, then walks the drawer, sports list, day strip,
 * filter and programme dialog and checks what the lists show. setUp clears the menu cached in
 * DataModel and fixes today and tomorrow, which serveSchedule turns into per-day schedule URLs;
 * every test serves its schedules before it opens the guide. The helpers find the TV guide
 * fragment's children by tag and read rows through list adapters. CalendarEvents answers the
 * reminder's calendar look-up with one fixed row.
 */
package com.lorvolia.starsports.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvolia.starsports.AppRun;
import com.lorvolia.starsports.fragments.TVGuideDetailFragment;
import com.lorvolia.starsports.fragments.TVGuideListFragment;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.MenuObject;
import com.lorvolia.starsports.model.TVGuideChannelsObject;
import com.lorvolia.starsports.model.TVGuideMenuObject;
import com.lorvolia.starsports.ui.HomeSettingsFragment;
import com.lorvolia.starsports.ui.HomeTVGuideFragment;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.ui.TVGuideFilterActivity;
import com.lorvolia.starsports.utils.UIUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;
import stubserver.StubServer;

/**
 * TV guide job: drawer item -> sports list -> channels of a day (calendar) -> channel filter ->
 * reminder. The schedule files are named by date, so each test serves them for today and
 * tomorrow from data/feeds.example/tvguide/schedule-template.json.
 */
@RunWith(RobolectricTestRunner.class)
public class TVGuideTest {

    private static final String MENU_URL = "http://feeds.example/tvguide/menu.json";
    /**
     * The %s is filled by serveSchedule with the day as MMddyyyy, so each day has its own URL.
     */
    private static final String CHANNELS_URL = "http://feeds.example/tvguide/%s_cricket.json";

    /**
     * Shared stub server from AppRun. Bodies set on it stay until a test replaces them, so tests
     * set what they need before opening a screen.
     */
    private StubServer mServer;
    private Calendar mToday;
    private Calendar mTomorrow;

    @Before
    public void setUp() throws Exception {
        mServer = AppRun.server();
        // The menu is kept in DataModel once loaded; each test starts without it.
        DataModel.getInstance().setTvGuideMenuObject((String) null);
        // Calendar.add rolls over month and year, so tomorrow is right on the last day of a month
        // or year too.
        mToday = Calendar.getInstance();
        mTomorrow = Calendar.getInstance();
        mTomorrow.add(Calendar.DAY_OF_MONTH, 1);
    }

    @Test
    public void sportsListThenTodaysScheduleThenAnotherDate() throws Exception {
        FragmentActivity home = (FragmentActivity) AppRun.home();
        serveSchedule(mToday, "1");
        serveSchedule(mTomorrow, "2");
        openTVGuide(home);

        // Only the sports of tvGuideInfo.sportsOrder, in that order.
        assertEquals(Arrays.asList("Cricket", "Football"), sports(home));
        assertTrue(AppRun.text(home).contains("What's on"));

        chooseSport(home, "Cricket");
        // Sorted by start time, equal times by network; the programme that has ended is gone.
        assertEquals(Arrays.asList("Australia v India, day 1", "England v Pakistan, day 1",
                "Best of the week, day 1"), matchups(home));
        assertTrue(AppRun.text(home).contains("England v Pakistan, day 1"));

        ViewGroup days = (ViewGroup) home.findViewById(R.id.ll_hz_calendar_days);
        // The day strip holds eight day views. Child 0 is today and child 1 is tomorrow, as the
        // day-2 titles after the tap show.
        assertEquals(8, days.getChildCount());
        AppRun.tap(days.getChildAt(1));
        // Tomorrow nothing has ended yet.
        assertEquals(Arrays.asList("Match preview, day 2", "Australia v India, day 2",
                "England v Pakistan, day 2", "Best of the week, day 2"), matchups(home));
    }

    @Test
    public void filteringToOneChannelOnAPhoneLeavesOnlyItsProgrammes() throws Exception {
        FragmentActivity home = (FragmentActivity) AppRun.home();
        serveSchedule(mToday, "1");
        openTVGuide(home);
        chooseSport(home, "Cricket");

        View filterIcon = shadowOf(home).getOptionsMenu().findItem(R.id.menu_item_filter)
                .getActionView().findViewById(R.id.ic_tv_guide_filter);
        AppRun.tap(filterIcon);
        // Peeking leaves the started request queued. Its intent and request code are kept for the
        // result delivered later.
        ShadowActivity.IntentForResult request = shadowOf(home).peekNextStartedActivityForResult();
        assertEquals(TVGuideDetailFragment.FILTER_REQUEST_CODE, request.requestCode);
        Activity filter = AppRun.follow(home);
        assertTrue(filter instanceof TVGuideFilterActivity);

        AppRun.tap(AppRun.withText(filter.getWindow().getDecorView(), "Star Sports 2"));
        AppRun.tap(filter.findViewById(R.id.btn_apply));
        assertTrue(filter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());

        // The result reaches the activity, which hands it to the channels screen.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null);
        AppRun.settle(300);
        assertEquals(Arrays.asList("England v Pakistan, day 1"), matchups(home));
    }

    @Test
    public void theReminderOpensTheCalendarEditorOrTheEventAlreadyThere() throws Exception {
        FragmentActivity home = (FragmentActivity) AppRun.home();
        serveSchedule(mToday, "1");
        serveSchedule(mTomorrow, "2");
        openTVGuide(home);
        chooseSport(home, "Cricket");

        // A programme on air now has no reminder.
        Dialog dialog = openProgramme(home, "England v Pakistan, day 1");
        assertEquals(View.GONE, dialog.findViewById(R.id.ic_notify_me).getVisibility());
        AppRun.tap(dialog.findViewById(R.id.btn_tv_guide_ok));

        AppRun.tap(((ViewGroup) home.findViewById(R.id.ll_hz_calendar_days)).getChildAt(1));
        dialog = openProgramme(home, "England v Pakistan, day 2");
        View notify = dialog.findViewById(R.id.ic_notify_me);
        assertEquals(View.VISIBLE, notify.getVisibility());

        // The calendar holds no such event yet: the editor opens for a one-hour event.
        AppRun.tap(notify);
        // getNextStartedActivity removes the intent from the queue, so the second tap's intent is
        // read fresh below.
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals("vnd.android.cursor.item/event", edit.getType());
        assertEquals("ODI (Star Sports 2)", edit.getStringExtra(CalendarContract.Events.TITLE));
        long begin = edit.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0);
        Calendar start = (Calendar) mTomorrow.clone();
        // Tomorrow at 00:00:00.000, the begin time the test expects for the day-2 programme.
        start.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        start.set(Calendar.MILLISECOND, 0);
        assertEquals(start.getTimeInMillis(), begin);
        // The end keeps the seconds of the moment of the tap (Utils.getCalendarStartEndDate).
        long end = edit.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0);
        // 60 * 60 * 1000 is 3,600,000 ms and 61 minutes is 3,660,000 ms, so the end must fall
        // within one hour plus under a minute after begin.
        assertTrue(end >= begin + 60 * 60 * 1000 && end < begin + 61 * 60 * 1000);

        // Once the event is in the calendar, the same tap opens it instead of adding another.
        CalendarEvents.sRow = new Object[]{"7", "ODI (Star Sports 2)", String.valueOf(begin)};
        // Registers the provider under the calendar authority, so the second tap's look-up finds
        // the row above.
        Robolectric.setupContentProvider(CalendarEvents.class, "com.android.calendar");
        AppRun.tap(notify);
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The 7 is the id given in sRow.
        assertEquals(Uri.parse("content://com.android.calendar/events/7"), view.getData());
    }

    @Test
    public void failedRequestsEndInTheRetryViewOrTheEmptyMessage() throws Exception {
        FragmentActivity home = (FragmentActivity) AppRun.home();
        // A null body for the menu URL makes the menu request fail, as the retry view assertions
        // below expect.
        mServer.set(MENU_URL, null);
        openTVGuide(home);
        Fragment list = tvGuideChild(home, TVGuideListFragment.TAG);
        View retry = list.getView().findViewById(R.id.rr_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, list.getView().findViewById(R.id.progress_bar_tv_guide_list).getVisibility());

        // Restores the real menu before the retry tap, so the second request succeeds and the
        // retry view hides.
        mServer.set(MENU_URL, resource("menu.json"));
        AppRun.tap(retry.findViewById(R.id.btn_network_retry));
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(Arrays.asList("Cricket", "Football"), sports(home));

        // No schedule file for today: the channels screen says there is nothing, and stays quiet.
        chooseSport(home, "Cricket");
        View detail = tvGuideChild(home, TVGuideDetailFragment.TAG).getView();
        assertTrue(AppRun.text(detail).contains("No programmes for this day."));
        assertEquals(View.GONE, detail.findViewById(R.id.progress_bar_tv_guide_detail).getVisibility());
        // The list is hidden here, and matchups then returns an empty list.
        assertEquals(0, matchups(home).size());
    }

    /** The user leaves the TV guide for Settings before the menu arrives: the late menu is dropped. */
    @Test
    public void aMenuArrivingAfterTheUserLeftTheTVGuideIsDropped() throws Exception {
        FragmentActivity home = (FragmentActivity) AppRun.home();
        ListView drawer = (ListView) home.findViewById(R.id.lv_drawer_menu);
        for (String type : new String[]{"TVGuide", "Setting"}) {
            for (int i = 0; i < drawer.getCount(); i++) {
                // Clicks every drawer item of that type, TV guide first and then settings, before
                // any queued answers run.
                if (type.equals(((MenuObject.DrawerMenuItem) drawer.getItemAtPosition(i)).type)) {
                    drawer.performItemClick(null, i, i);
                }
            }
            // The screen opens at once, without the main looper running the menu's answer.
            home.getSupportFragmentManager().executePendingTransactions();
        }
        // Lets the menu's answer arrive only now, after the settings screen has replaced the
        // guide.
        AppRun.settle();

        // The settings fragment, tagged with its simple class name, must still be present after
        // the late menu is handled.
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag(HomeSettingsFragment.class.getSimpleName()));
    }

    /** On a tablet a sport opens beside the list; after a rotation the list and the pane still agree. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletTheSportOpensBesideTheListAndARotationKeepsListAndPaneTogether() throws Exception {
        // These flags are static and shared by every test in the JVM, so the finally block puts
        // the phone values back even when an assertion fails.
        UIUtils.isTablet = true;
        UIUtils.isPhone = false;
        try {
            ActivityController<? extends Activity> controller = AppRun.homeController();
            serveSchedule(mToday, "1");
            openTVGuide((FragmentActivity) controller.get());
            assertTrue(AppRun.text(controller.get()).contains("Australia v India, day 1"));
            sportsList((FragmentActivity) controller.get()).performItemClick(null, 2, 0);
            AppRun.settle();
            assertTrue(AppRun.text(controller.get()).contains("No programmes for this day."));

            // recreate runs the activity through destruction and a new instance, as a rotation
            // would. Fragments are then looked up again through controller.get().
            controller.recreate();
            AppRun.settle();
            // After recreation the test expects position 1 to be checked and the cricket schedule
            // to be in the pane again.
            assertEquals(1, sportsList((FragmentActivity) controller.get()).getCheckedItemPosition());
            assertTrue(AppRun.text(controller.get()).contains("Australia v India, day 1"));
        } finally {
            UIUtils.isTablet = false;
            UIUtils.isPhone = true;
        }
    }

    /** The calendar's events table with one row, for the reminder's look-up. */
    public static class CalendarEvents extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; set it before
         * setupContentProvider.
         */
        static Object[] sRow;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(sRow);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private void serveSchedule(Calendar day, String matchDay) throws Exception {
        // The template's {DATE} gets the day as MM/dd/yyyy and {MATCHDAY} the given label, so
        // titles read "…, day 1" for today and "…, day 2" for tomorrow.
        String body = resource("schedule-template.json")
                .replace("{DATE}", new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(day.getTime()))
                .replace("{MATCHDAY}", matchDay);
        // Locale.US keeps the digits ASCII whatever the default locale. The eight-digit MMddyyyy
        // name must match the file the app asks for on that day.
        mServer.set(String.format(CHANNELS_URL,
                new SimpleDateFormat("MMddyyyy", Locale.US).format(day.getTime())), body);
    }

    private static String resource(String name) {
        // Reads from the test classpath under server/feeds.example/tvguide. A missing resource
        // gives a null stream, and the Scanner constructor then throws NullPointerException.
        InputStream in = TVGuideTest.class.getClassLoader()
                .getResourceAsStream("server/feeds.example/tvguide/" + name);
        // The \A delimiter matches only at the start of input, so next() returns the whole file as
        // one token; an empty file makes next() throw NoSuchElementException.
        return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
    }

    /** Picks the drawer's TV guide item. */
    private static void openTVGuide(FragmentActivity home) {
        ListView drawer = (ListView) home.findViewById(R.id.lv_drawer_menu);
        for (int i = 0; i < drawer.getCount(); i++) {
            // Each drawer item is cast to DrawerMenuItem, so an item of another class fails the
            // test with ClassCastException.
            if ("TVGuide".equals(((MenuObject.DrawerMenuItem) drawer.getItemAtPosition(i)).type)) {
                drawer.performItemClick(null, i, i);
                AppRun.settle();
                return;
            }
        }
        throw new AssertionError("no TV guide item in the drawer");
    }

    private static Fragment tvGuideChild(FragmentActivity home, String tag) {
        // The sports list and channels screen are children of the TV guide fragment, so they are
        // found in its child fragment manager, not the activity's.
        Fragment tvGuide = home.getSupportFragmentManager().findFragmentByTag(HomeTVGuideFragment.TAG);
        Fragment child = tvGuide.getChildFragmentManager().findFragmentByTag(tag);
        // The tag is the failure message, naming which child was missing.
        assertNotNull(tag, child);
        return child;
    }

    private static ListView sportsList(FragmentActivity home) {
        return ((TVGuideListFragment) tvGuideChild(home, TVGuideListFragment.TAG)).getListView();
    }

    private static List<String> sports(FragmentActivity home) {
        ListView list = sportsList(home);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Rows that are not TVGuideMenuObject are skipped, so only sport entries are
            // collected, in list order.
            if (item instanceof TVGuideMenuObject) {
                names.add(((TVGuideMenuObject) item).sub_genre);
            }
        }
        return names;
    }

    private static void chooseSport(FragmentActivity home, String sport) {
        ListView list = sportsList(home);
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof TVGuideMenuObject && sport.equals(((TVGuideMenuObject) item).sub_genre)) {
                // The child index is the adapter position minus the first visible position; with
                // the list scrolled to 0, item 2 is child 2. An off-screen item gets a null view.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
                AppRun.settle();
                return;
            }
        }
        throw new AssertionError("no sport " + sport);
    }

    private static StickyListHeadersListView channels(FragmentActivity home) {
        return (StickyListHeadersListView) home.findViewById(R.id.sticky_list_tv_guide_channels);
    }

    /** The matchups the channels list holds, in its order; none while it is hidden. */
    private static List<String> matchups(FragmentActivity home) {
        StickyListHeadersListView list = channels(home);
        List<String> rows = new ArrayList<String>();
        // A hidden list counts as empty even if its adapter still holds rows, so stale rows from
        // an earlier day are not reported.
        if (list.getVisibility() == View.VISIBLE && list.getAdapter() != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Rows are read from the adapter, not from views, so rows scrolled out of sight
                // are included too.
                rows.add(((TVGuideChannelsObject.Channels) list.getAdapter().getItem(i)).matchup);
            }
        }
        return rows;
    }

    /** Taps the row showing the matchup and returns the programme dialog it opens. */
    private static Dialog openProgramme(FragmentActivity home, String matchup) {
        View row = AppRun.withText(channels(home), matchup);
        assertNotNull(matchup, row);
        // Climbs from the matched text view to the view whose parent is a WrapperView, the row the
        // sticky list wraps, so the tap lands on the row and not on inner text.
        while (!(row.getParent() instanceof WrapperView)) {
            row = (View) row.getParent();
        }
        AppRun.tap(row);
        // The latest shown dialog is taken as the programme dialog, then checked for being shown
        // and for showing the matchup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppRun.text(dialog.getWindow().getDecorView()).contains(matchup));
        return dialog;
    }
}
