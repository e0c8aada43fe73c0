/*
 * Opens the Cricket and Football standings through the Screens helpers and reads the text of each
 * tab page of the tours ViewPager, checking tab titles, column headers, rows and group titles. Two
 * tests make the cricket standings feed fail or return no tours, check the retry view, then start
 * the stub server again and tap retry. Cached standings are cleared before each test so every
 * screen downloads its feed anew.
 */
package com.lorvolia.starsports.standings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorvolia.starsports.AppRun;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.news.Screens;
import com.lorvolia.starsports.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Standings from the drawer: a tab per cricket tour or football league, each with its table. */
@RunWith(RobolectricTestRunner.class)
public class StandingsTest {

    @Before
    public void setUp() {
        // The standings stay cached in the DataModel singleton from one screen (and test) to the next.
        if (DataModel.getInstance() != null) {
            DataModel.getInstance().setCricketStandingsObject(null);
            DataModel.getInstance().setFootballStandingsObject(null);
        }
    }

    /**
     * Both sports use the same pager id, so one helper serves every test.
     */
    private static ViewPager pager(Activity home) {
        return (ViewPager) home.findViewById(R.id.viewpager_home_tours);
    }

    @Test
    public void cricketTabsShowEachTourTable() throws Exception {
        Activity home = Screens.open("Cricket", "Standings");
        // Tab titles come out one per line in tab order, so the pair also checks their order.
        assertTrue(AppRun.text(home).contains("Winter Series\nSpring Cup\n"));
        // Only the current page is read, so rows from another tour's page cannot match.
        String text = AppRun.text(Screens.currentPage(pager(home)));
        // One group: no group title; the tour's rows under the feed's column titles.
        assertTrue(text, text.contains("Team\nM\nW\nL\nT\nNRR\nPts\n"
                + "Harbour Hawks\n6\n5\n1\n0\n+1.204\n10\nValley Lions\n"));
        assertTrue(text, text.contains("Updated on 12-12-2025"));
        assertFalse(text.contains("Group A"));

        // The second cricket tab holds two groups, each with its title above a repeated header.
        Screens.showPage(pager(home), 1);
        text = AppRun.text(Screens.currentPage(pager(home)));
        assertTrue(text, text.contains("Group A\nTeam\nM\nW\nL\nT\nNRR\nPts\nCoast Kings\n"));
        assertTrue(text, text.contains("Group B\nTeam\nM\nW\nL\nT\nNRR\nPts\nHill Riders\n"));
    }

    @Test
    public void footballTabsShowEachLeagueTableOrNoContent() throws Exception {
        Activity home = Screens.open("Football", "Standings");
        assertTrue(AppRun.text(home).contains("Premier Division\nCup Group A\n"));
        String text = AppRun.text(Screens.currentPage(pager(home)));
        assertTrue(text, text.contains("Team\nP\nW\nD\nL\nGD\nPts\n"));
        assertTrue(text, text.contains("Northgate United\n16\n11\n3\n2\n+19\n36\nRiverside Athletic\n"));

        Screens.showPage(pager(home), 1);
        text = AppRun.text(Screens.currentPage(pager(home)));
        // The second league's page shows the empty text and none of the first league's rows.
        assertTrue(text, text.contains("No content available"));
        assertFalse(text.contains("Northgate United"));
    }

    @Test
    public void aFailedStandingsFeedShowsRetryAndRetryLoadsTheTabs() throws Exception {
        Activity home = AppRun.home();
        // A null body makes that URL fail; it is registered before the screen is selected so the
        // first request already sees it.
        StubServer.start().set("http://feeds.example/cricket/standings/home.json", null);
        Screens.select(home, "Cricket", "Standings");
        // On failure the pager is GONE, not just empty, and the retry layout is VISIBLE.
        assertEquals(View.VISIBLE, home.findViewById(R.id.rr_retry).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.viewpager_home_tours).getVisibility());

        // Starting the server again serves the normal feed to the retry request, as the Harbour
        // Hawks row then shows.
        StubServer.start();
        AppRun.tap(home.findViewById(R.id.btn_network_retry));
        assertEquals(View.GONE, home.findViewById(R.id.rr_retry).getVisibility());
        assertTrue(AppRun.text(home).contains("Harbour Hawks"));
    }

    @Test
    public void aStandingsFeedWithNoToursShowsRetryAndRetryDownloadsAgain() throws Exception {
        Activity home = AppRun.home();
        // A feed that parses but lists no tours is handled like a failure: the retry button shows
        // instead of empty tabs.
        StubServer.start().set("http://feeds.example/cricket/standings/home.json", "{\"standings\": {\"tours\": []}}");
        Screens.select(home, "Cricket", "Standings");
        assertTrue(home.findViewById(R.id.btn_network_retry).isShown());

        StubServer.start();
        AppRun.tap(home.findViewById(R.id.btn_network_retry));
        assertFalse(home.findViewById(R.id.btn_network_retry).isShown());
        assertTrue(AppRun.text(home).contains("Harbour Hawks"));
    }
}
