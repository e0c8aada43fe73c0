/*
 * Drives the News screen from the drawer against the stub server's cricket feeds. It checks
 * stories grouped under date headers, with "Today" used for the current IST date. On a phone a tap
 * starts NewsDetailActivity with the story URL, and the story's share action opens a chooser
 * around a send intent. On a tablet a detail pane sits beside the list and a tap replaces it. The
 * failure tests null a route on the server: a failed list shows retry and recovers once the server
 * is restarted, while a failed story only hides its progress bar.
 */
package com.lorvolia.starsports.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lorvolia.starsports.AppRun;
import com.lorvolia.starsports.fragments.HomeNewsFragment;
import com.lorvolia.starsports.fragments.NewsDetailFragment;
import com.lorvolia.starsports.ui.NewsDetailActivity;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stubserver.StubServer;

/** News: the list by date from the drawer's News item, a story's text and its share action. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * NEWS_URL is the feed the News item loads. STORY2_URL is the detail feed of the second story,
     * which a tap on row 1 must pass on.
     */
    static final String NEWS_URL = "http://feeds.example/cricket/news.json";
    static final String STORY2_URL = "http://feeds.example/cricket/news/story2.json";

    /**
     * Clicks the ListView wrapped inside the sticky-header list, so the position counts that
     * list's rows. The position is also passed as the id, and settling lets the resulting load or
     * screen change finish.
     */
    private static void tapRow(Activity home, int position) {
        StickyListHeadersListView list = (StickyListHeadersListView) home.findViewById(R.id.sticky_list_news);
        list.getWrappedList().performItemClick(null, position, position);
        AppRun.settle();
    }

    @After
    public void tearDown() {
        // UIUtils reads R.bool.is_tablet once per JVM; every other test runs as a phone.
        UIUtils.isTablet = false;
        UIUtils.isPhone = true;
    }

    @Test
    public void storiesShowUnderTheirDatesAndAStoryOpensWithItsTextAndShare() throws Exception {
        // The expected text puts each date header after the first row of that date, because the
        // header is held in that row's wrapper.
        Activity home = Screens.open("Cricket", "News");
        String list = AppRun.text(home);
        // Each row's wrapper holds the row, then the header of the date it starts: one per date.
        assertTrue(list, list.contains("Hosts take the opener by six wickets\nFriday, 12 Dec\n"
                + "Lead spinner out of the second test\nFifteen-man squad named for the tour\nThursday, 11 Dec\n"));

        // Row 1 is "Lead spinner out of the second test". On a phone it starts a new activity
        // instead of a pane.
        tapRow(home, 1);
        Intent started = shadowOf(home).peekNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Cricket News", started.getStringExtra("TITLE"));
        assertEquals(STORY2_URL, started.getStringExtra("NEWS CONTENT URL"));

        // The detail screen is checked for its title, date line and body text, in that order.
        Activity detail = AppRun.follow(home);
        String story = AppRun.text(detail);
        assertTrue(story, story.contains("Spinner ruled out\n12 December 2025\n"
                + "A finger injury keeps the lead spinner out of the second test."));

        // The share button lives inside the menu item's action view, so it is looked up there and
        // tapped directly.
        View share = shadowOf(detail).getOptionsMenu().findItem(R.id.menu_item_share).getActionView()
                .findViewById(R.id.ic_news_share);
        AppRun.tap(share);
        // Unlike peek above, getNextStartedActivity consumes the intent, so the chooser is the
        // next one recorded after the tap.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Spinner ruled out", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://www.sports.example/cricket/news/n2", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void storiesOfTodayAreHeadedToday() throws Exception {
        Activity home = AppRun.home();
        // Today's date is built with the same IST calendar and the feed's "dd MMMM yyyy" form, so
        // the fresh story's date matches the app's today whatever zone the JVM runs in.
        String today = new SimpleDateFormat("dd MMMM yyyy", Locale.US).format(Utils.getISTCalendarInstance().getTime());
        // Replaces the news feed with two stories. The retry test shows that calling
        // StubServer.start() again brings the normal feed back.
        StubServer.start().set(NEWS_URL, "{\"Stories\": {\"Data\": [{\"Items\": ["
                + "{\"SubHeadLine\": \"Fresh story\", \"PublishedOn\": \"" + today + "\"},"
                + "{\"SubHeadLine\": \"Old story\", \"PublishedOn\": \"11 December 2025\"}]}]}}");
        // The home screen is already running, so News reads the replaced feed when it is selected.
        Screens.select(home, "Cricket", "News");
        String list = AppRun.text(home);
        assertTrue(list, list.contains("Fresh story\nToday\nOld story\nThursday, 11 Dec\n"));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletTheFirstStoryOpensBesideTheListAndATapReplacesIt() throws Exception {
        // The static flags are set by hand alongside the sw600dp qualifier, and tearDown puts them
        // back.
        UIUtils.isTablet = true;
        UIUtils.isPhone = false;
        Activity home = Screens.open("Cricket", "News");
        // HomeNewsFragment sits in fl_content_frame, and on a tablet its child fragment manager
        // holds the detail pane.
        HomeNewsFragment news = (HomeNewsFragment) ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentById(R.id.fl_content_frame);
        assertNotNull(news.getChildFragmentManager().findFragmentById(R.id.news_detail_container));
        assertTrue(AppRun.text(home).contains("The hosts chased down 241 with four overs to spare."));

        // Row 2 is the squad story. On a tablet the tap starts no activity and swaps the pane's
        // text for that story's body.
        tapRow(home, 2);
        assertNull(shadowOf(home).peekNextStartedActivity());
        String text = AppRun.text(home);
        assertTrue(text, text.contains("Two uncapped players are in the fifteen for the tour."));
        assertFalse(text.contains("four overs to spare"));
        assertTrue(news.getChildFragmentManager().findFragmentById(R.id.news_detail_container)
                instanceof NewsDetailFragment);
    }

    @Test
    public void aFailedNewsFeedShowsRetryAndRetryLoadsTheList() throws Exception {
        Activity home = AppRun.home();
        // Failing the list feed before News is selected makes the retry panel show in place of the
        // list.
        StubServer.start().set(NEWS_URL, null);
        Screens.select(home, "Cricket", "News");
        assertTrue(home.findViewById(R.id.rr_retry).isShown());
        assertFalse(AppRun.text(home).contains("Hosts take the opener"));

        // Restarting the server brings the normal routes back, so the retry tap can load the list
        // and hide the panel.
        StubServer.start();
        AppRun.tap(home.findViewById(R.id.btn_network_retry));
        assertEquals(View.GONE, home.findViewById(R.id.rr_retry).getVisibility());
        assertTrue(AppRun.text(home).contains("Hosts take the opener by six wickets"));
    }

    @Test
    public void aFailedStoryFeedLeavesTheStoryEmpty() throws Exception {
        Activity home = Screens.open("Cricket", "News");
        // Only the story feed fails; the list has already loaded, so row 1 can still be tapped.
        StubServer.start().set(STORY2_URL, null);
        tapRow(home, 1);
        Activity detail = AppRun.follow(home);
        assertEquals(View.GONE, detail.findViewById(R.id.progress_bar_news_detail).getVisibility());
        assertFalse(AppRun.text(detail).contains("Spinner ruled out"));
        // The fragment offers no retry for a story it could not load.
        assertEquals(View.GONE, detail.findViewById(R.id.rr_retry).getVisibility());
    }
}
