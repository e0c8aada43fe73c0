/*
 * Tests the video lists: cricket video categories, other sports videos, trending videos and the
 * match centre videos tab, each fed from stub server JSON. assertPlays checks the launch intent of
 * a free video. A subscription video must instead start the in-app flow with its ids, and which
 * videos count as subscription ones depends on the tour and content type. The DataModel singleton
 * caches categories and match data between tests, so setUp clears them. The match centre is kept
 * in a field so tearDown can close it.
 */
package com.lorvolia.starsports.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.lorvolia.starsports.AppRun;
import com.lorvolia.starsports.fragments.MCVideosFragment;
import com.lorvolia.starsports.model.CricketMCLauncherObject;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.news.Screens;
import com.lorvolia.starsports.ui.CricketMCActivity;
import com.lorvolia.starsports.ui.InAppFlowHandlerActivity;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.ui.TrendingVideosActivity;
import com.lorvolia.starsports.utils.Constant;
import com.renrovo.core.ExtraKeys;
import com.renrovo.diva.presentation.DivaLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Videos: the home videos categories, other sports videos and trending videos; a tap plays a free
 * video and sends a video of a subscription tour through the in-app flow.
 */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    /**
     * These URLs are shared by the tests that show a feed and the tests that make the same feed
     * fail.
     */
    static final String TRENDING_URL = "http://feeds.example/othersports/trending.json";
    static final String MC_VIDEOS_URL = "http://feeds.example/cricket/videos/501_601_cm102.json";

    /**
     * The field is set only by openMatchCentreVideos; tests that never open the match centre leave
     * it null.
     */
    private CricketMCActivity mMatchCentre;

    @Before
    public void setUp() {
        // Categories and match videos stay cached in the DataModel singleton between screens.
        if (DataModel.getInstance() != null) {
            // Clearing both caches makes each test fetch its feeds again, so an overridden or
            // failing feed takes effect.
            DataModel.getInstance().setHomeVideosCategoryObject("Cricket", null);
            DataModel.getInstance().cleanCricketMatchMCData();
        }
    }

    @After
    public void tearDown() {
        // Back stops the match centre's auto-refresh timer.
        if (mMatchCentre != null) {
            mMatchCentre.onBackPressed();
        }
    }

    private static ViewPager pager(Activity home) {
        return (ViewPager) home.findViewById(R.id.viewpager_other_sports_videos);
    }

    /** Taps the row of the grid on the page shown. */
    private static void tapRow(View page, int row) {
        AppRun.tap(((GridView) page.findViewById(R.id.gv_videos)).getChildAt(row));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks the next launch in
     * order. The tour id is read from the EXTRA_CS6 extra.
     */
    private static void assertPlays(Activity from, String videoId, String tourId) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(DivaLauncher.class.getName(), started.getComponent().getClassName());
        assertEquals(videoId, started.getStringExtra(ExtraKeys.EXTRA_VIDEO_ID));
        assertEquals(tourId, started.getStringExtra(ExtraKeys.EXTRA_CS6));
    }

    @Test
    public void categoriesShowTheirRowsAndATapPlaysFreeOrGoesThroughTheInAppFlow() throws Exception {
        Activity home = Screens.open("Cricket", "Videos");
        // Category tabs appear in the page text as names separated by newlines.
        assertTrue(AppRun.text(home).contains("Latest\nReplays\n"));
        // The highlighted category opens first.
        assertEquals(1, pager(home).getCurrentItem());
        assertTrue(AppRun.text(Screens.currentPage(pager(home))).contains("Final over replay"));

        Screens.showPage(pager(home), 0);
        View latest = Screens.currentPage(pager(home));
        String rows = AppRun.text(latest);
        // Each row reads as series, duration and title, in that order.
        assertTrue(rows, rows.contains("Winter Series\n03:12\nDay one highlights\nWinter Series\n6:40:00\nFull match replay\n"));

        tapRow(latest, 0);
        assertPlays(home, "v101", "101");

        // Content type 7 is a subscription id of tour 101 in the config.
        tapRow(latest, 1);
        // A subscription video starts the in-app flow, not DivaLauncher, and carries the video,
        // channel, tour, sport and content type as extras.
        Intent paid = shadowOf(home).getNextStartedActivity();
        assertEquals(InAppFlowHandlerActivity.class.getName(), paid.getComponent().getClassName());
        assertEquals("v102", paid.getStringExtra(Constant.VIDEO_ID));
        assertEquals("ch7", paid.getStringExtra(Constant.CHANNEL_ID));
        assertEquals("101", paid.getStringExtra(Constant.TOUR_ID));
        assertEquals("Cricket", paid.getStringExtra(Constant.SPORT_NAME));
        assertEquals("7", paid.getStringExtra(Constant.CONTENT_TYPE));
    }

    @Test
    public void aKabaddiVideoInAHomeCategoryPlays() throws Exception {
        Activity home = AppRun.home();
        // StubServer.start() resets the server, and the override then replaces the latest feed
        // with one kabaddi video of tour 7. It runs before the Videos tab is selected, so the tab
        // fetches this feed.
        StubServer.start().set("http://feeds.example/cricket/videos/home_latest.json", "{\"FeedContainer\": {\"Data\": ["
                + "{\"VideoId\": \"v701\", \"ChannelId\": \"ch1\", \"Title\": \"Raid of the day\", \"KindID\": \"1\","
                + " \"SportName\": \"Kabaddi\", \"TourId\": \"7\", \"Images\": [{\"Url\": \"\", \"Type\": \"thumb\", \"Size\": \"small\"}]}]}}");
        Screens.select(home, "Cricket", "Videos");
        Screens.showPage(pager(home), 0);
        tapRow(Screens.currentPage(pager(home)), 0);
        assertPlays(home, "v701", "7");
    }

    @Test
    public void otherSportsVideosDropEmptyGroupsAndPlay() throws Exception {
        // A null sport opens the other sports videos screen, which is not tied to one sport.
        Activity home = Screens.open(null, "OtherSportsVideos");
        String tabs = AppRun.text(home);
        assertTrue(tabs, tabs.contains("Tennis\nBadminton\n"));
        // Hockey gets no tab, which this test treats as its group being empty and dropped.
        assertFalse(tabs.contains("Hockey"));

        Screens.showPage(pager(home), 1);
        View badminton = Screens.currentPage(pager(home));
        assertTrue(AppRun.text(badminton).contains("01:05\nSmash of the week\n"));
        tapRow(badminton, 0);
        assertPlays(home, "v402", "");
    }

    @Test
    public void trendingVideosPlayWithoutTheSubscriptionCheck() throws Exception {
        AppRun.home();
        // The title and the feed URL reach TrendingVideosActivity as plain string extras under
        // these keys.
        Intent intent = new Intent().putExtra("TITLE", "Trending videos").putExtra("TRENDING VIDEOS URL", TRENDING_URL);
        Activity trending = AppRun.start(TrendingVideosActivity.class, intent);
        String rows = AppRun.text(trending);
        assertTrue(rows, rows.contains("00:48\nCatch of the season\n01:10\nWinning runs\n"));

        // Content type 7 of tour 101 goes through the in-app flow elsewhere; trending plays it.
        AppRun.tap(((GridView) trending.findViewById(R.id.gv_videos)).getChildAt(1));
        assertPlays(trending, "v502", "101");
    }

    /** The match centre of the live match cm102 of tour 101, opened on its videos tab. */
    private View openMatchCentreVideos() throws Exception {
        // The ids match the parts of MC_VIDEOS_URL, which the videos tab fetches from them.
        CricketMCLauncherObject launcher = new CricketMCLauncherObject();
        launcher.tourId = "101";
        launcher.seriesId = "501";
        launcher.seriesInstanceId = "601";
        launcher.matchId = "cm102";
        launcher.highlightedTab = 2;
        launcher.streamType = 2;
        Intent intent = new Intent().putExtra(Constant.CRICKET_MC_LAUNCHER_OBJ, launcher);
        mMatchCentre = AppRun.start(CricketMCActivity.class, intent);
        // Fragments are searched only after settling, once the activity has created its tabs and
        // loaded the feed. The search fails with an AssertionError if no videos fragment is
        // attached.
        AppRun.settle();
        for (Fragment f : mMatchCentre.getSupportFragmentManager().getFragments()) {
            if (f instanceof MCVideosFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no videos tab");
    }

    @Test
    public void matchCentreVideosTakeTheSubscriptionCheckFromTheMatchTour() throws Exception {
        AppRun.home();
        // The items carry no tour: the match's tour 101 makes content type 7 a subscription video.
        StubServer.start().set(MC_VIDEOS_URL, "{\"Videos\": {\"Data\": {\"Type\": \"MCVideos\", \"Items\": ["
                + "{\"ID\": \"v601\", \"Title\": \"Orr's fifty\", \"ContentType\": \"1\", \"ChannelId\": \"ch1\", \"SportName\": \"Cricket\", \"Duration\": \"01:12\"},"
                + "{\"ID\": \"v602\", \"Title\": \"Full innings\", \"ContentType\": \"7\", \"ChannelId\": \"ch7\", \"SportName\": \"Cricket\", \"Duration\": \"1:30:00\"}]}}}");
        // This runs after the stub server is set, so the videos tab reads the overridden feed.
        View videos = openMatchCentreVideos();
        assertTrue(AppRun.text(videos).contains("01:12\nOrr's fifty\n1:30:00\nFull innings\n"));

        tapRow(videos, 0);
        // Even the free item carries tour 101, which is taken from the launcher object because the
        // items carry no tour.
        assertPlays(mMatchCentre, "v601", "101");
        tapRow(videos, 1);
        Intent paid = shadowOf(mMatchCentre).getNextStartedActivity();
        assertEquals(InAppFlowHandlerActivity.class.getName(), paid.getComponent().getClassName());
        assertEquals("v602", paid.getStringExtra(Constant.VIDEO_ID));
        assertEquals("101", paid.getStringExtra(Constant.TOUR_ID));
    }

    @Test
    public void aFailedMatchCentreVideosFeedShowsNoContent() throws Exception {
        AppRun.home();
        // For this feed, a failed fetch shows the no content text instead of a retry view.
        StubServer.start().set(MC_VIDEOS_URL, null);
        View videos = openMatchCentreVideos();
        assertEquals(View.VISIBLE, videos.findViewById(R.id.tv_videos_no_content).getVisibility());
        assertEquals(View.GONE, videos.findViewById(R.id.rr_retry).getVisibility());
    }

    @Test
    public void failedVideoFeedsShowRetry() throws Exception {
        Activity home = AppRun.home();
        // When the categories fetch fails, the whole tab shows retry and hides the pager.
        StubServer.start().set("http://feeds.example/cricket/videos/categories.json", null);
        Screens.select(home, "Cricket", "Videos");
        assertEquals(View.VISIBLE, home.findViewById(R.id.rr_retry).getVisibility());
        assertEquals(View.GONE, pager(home).getVisibility());

        // Retry loads the categories; a category whose list fails shows its own retry.
        StubServer.start().set("http://feeds.example/cricket/videos/home_replays.json", null);
        AppRun.tap(home.findViewById(R.id.btn_network_retry));
        View replays = Screens.currentPage(pager(home));
        assertEquals(View.VISIBLE, replays.findViewById(R.id.rr_retry).getVisibility());
        assertEquals(View.INVISIBLE, replays.findViewById(R.id.gv_videos).getVisibility());

        // Starting the stub server with no override serves the replays feed again, so the page's
        // own retry can fill the grid.
        StubServer.start();
        AppRun.tap(replays.findViewById(R.id.btn_network_retry));
        assertTrue(AppRun.text(replays).contains("Final over replay"));

        // The trending screen shows its own retry when its feed fails.
        StubServer.start().set(TRENDING_URL, null);
        Intent intent = new Intent().putExtra("TITLE", "Trending videos").putExtra("TRENDING VIDEOS URL", TRENDING_URL);
        Activity trending = AppRun.start(TrendingVideosActivity.class, intent);
        assertEquals(View.VISIBLE, trending.findViewById(R.id.rr_retry).getVisibility());
    }
}
