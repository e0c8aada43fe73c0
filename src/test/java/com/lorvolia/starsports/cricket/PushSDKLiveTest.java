/*
 * The single live-match test, kept apart because the SDK holds one scorecard per process and its
 * stream keeps reconnecting. It creates a PushSDKHandler for livematch1 and registers it in
 * DataModel. It then checks the state after the first fetch and again after the four streamed
 * events. Finally it opens the match centre with push on, which reuses the registered handler.
 * tearDown reaches the SDK's event source by reflection and closes it so the stream stops
 * replaying events into later tests.
 */
package com.lorvolia.starsports.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lorvolia.starsports.AppRun;
import com.lorvolia.starsports.fragments.CricketScoreCardFragment;
import com.lorvolia.starsports.handlers.PushSDKHandler;
import com.lorvolia.starsports.model.CardsObject;
import com.lorvolia.starsports.model.CricketMCLauncherObject;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.PushCommentaryObject;
import com.lorvolia.starsports.ui.CricketMCActivity;
import com.lorvolia.starsports.ui.WelcomeActivity;
import com.lorvolia.starsports.utils.Constant;
import com.si.matchcentersdk.Commentary;
import com.si.matchcentersdk.MatchCenterSDK;
import com.si.matchcentersdk.eventsourcelib.client.EventSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/**
 * The one live-match test of the run (the SDK keeps one scorecard per process and its stream
 * reconnects on its own): PushSDKHandler gets the live match and its streamed events, then the
 * match centre opened with push on shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSDKLiveTest {

    private PushSDKHandler mHandler;

    @After
    public void tearDown() throws Exception {
        // The app never closes the stream; closing it here keeps its replays out of later tests.
        if (mHandler == null) {
            return;
        }
        // Two private fields are read in turn: the handler's mMatchCenterSDK, then that SDK's
        // eventSource.
        Field sdk = PushSDKHandler.class.getDeclaredField("mMatchCenterSDK");
        sdk.setAccessible(true);
        Field source = MatchCenterSDK.class.getDeclaredField("eventSource");
        source.setAccessible(true);
        EventSource eventSource = (EventSource) source.get(sdk.get(mHandler));
        // The event source may not have been opened yet, so a null is skipped.
        if (eventSource != null) {
            eventSource.close();
        }
    }

    /**
     * Lists the commentary as "over/id" pairs separated by spaces, e.g. "14.3/1443 14.2/1442", in
     * the stored order.
     */
    private static String overs(PushCommentaryObject pushed) {
        StringBuilder overs = new StringBuilder();
        for (Commentary commentary : pushed.commentary) {
            overs.append(commentary.getOver()).append('/').append(commentary.getId()).append(' ');
        }
        return overs.toString().trim();
    }

    /**
     * Each batsman becomes "name stats, ", so the result ends with ", ", as the expected strings
     * do.
     */
    private static String batsmen(CardsObject.CricketCardDetails card) {
        StringBuilder batsmen = new StringBuilder();
        for (CardsObject.BatsMenInfo batsman : card.batsmenInfo) {
            batsmen.append(batsman.playerName).append(' ').append(batsman.playerStats).append(", ");
        }
        return batsmen.toString();
    }

    @Test
    public void aLiveMatchArrivesThenStreamsAndTheMatchCentreShowsThePushData() throws Exception {
        // The start loads config and menu; the drawer home (its cards screen) is not opened.
        AppRun.server();
        // Starting WelcomeActivity loads config and menu without opening the drawer home and its
        // cards screen.
        AppRun.start(WelcomeActivity.class, null);
        PushSDKHandlerTest.preparePush();
        mHandler = new PushSDKHandler("livematch1", RuntimeEnvironment.getApplication());
        // Registered under the match id so the match centre opened later finds and reuses this
        // handler.
        DataModel.getInstance().setPushSDKHandlerInstace("livematch1", mHandler);

        // The first fetch, caught before the stream's first event (300 ms after it connects).
        for (int i = 0; i < 200 && PushSDKHandlerTest.sBroadcasts.size() < 2; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[Refresh Push Scorecard Data livematch1, Refresh Push Commentary Data livematch1]",
                PushSDKHandlerTest.sBroadcasts.toString());
        CardsObject.CricketCardDetails card = PushSDKHandlerTest.card("livematch1");
        // Team B's score and overs here are 98/1 and 14.3; the streamed events change them below.
        assertEquals("[152/3] [98/1] [14.3] 14", card.teamAScore + " " + card.teamBScore + " " + card.teamBOver + " " + card.currentOver);
        assertEquals("Finn Ivers * 40 (30), Gus Jatt 25 (20), ", batsmen(card));
        assertEquals("14.3/1443 14.2/1442 14.1/1441 13.6/1440", overs(DataModel.getInstance().getPushCommentaryObject("livematch1")));

        // Four streamed events: score, commentary, score with a wicket, commentary with a clip.
        AppRun.settle(3000);
        int scorecards = 0;
        for (String broadcast : PushSDKHandlerTest.sBroadcasts) {
            // Counts scorecard broadcasts only: 1 from the fetch plus 2 streamed score events
            // gives 3.
            scorecards += broadcast.startsWith(PushSDKHandler.BROADCAST_SCORECARD_ACTION) ? 1 : 0;
        }
        assertEquals(PushSDKHandlerTest.sBroadcasts.toString(), 3, scorecards);
        // 2 broadcasts from the fetch plus 1 per streamed event (4) gives 6.
        assertEquals(6, PushSDKHandlerTest.sBroadcasts.size());
        card = PushSDKHandlerTest.card("livematch1");
        // The score event with the wicket moves team B from 98/1 to 102/2.
        assertEquals("[102/2]", card.teamBScore.toString());
        // The out batsman loses his star and the new batsman enters with 0 (0) and the star.
        assertEquals("Finn Ivers 44 (31), Hal Kobe * 0 (0), ", batsmen(card));
        String overs = overs(DataModel.getInstance().getPushCommentaryObject("livematch1"));
        // startsWith leaves room for older balls after the three newest.
        assertTrue(overs, overs.startsWith("14.5/1445 14.4/1444 14.3/1443"));

        // The match centre of the live match reuses the handler and shows its scorecard.
        CricketMCLauncherObject launcher = new CricketMCLauncherObject();
        launcher.matchId = "livematch1";
        launcher.tourId = "101";
        launcher.seriesId = "501";
        launcher.seriesInstanceId = "601";
        // streamType 2, unlike the 1 of the multi-language test.
        launcher.streamType = 2;
        launcher.highlightedTab = 1;
        DataModel.getInstance().cleanCricketMatchMCData();
        CricketMCActivity mc = AppRun.start(CricketMCActivity.class, new Intent().putExtra(Constant.CRICKET_MC_LAUNCHER_OBJ, launcher));
        AppRun.settle();
        String scorecard = null;
        // Scans every fragment; if several scorecard fragments exist, the last one's text is used.
        for (Fragment f : mc.getSupportFragmentManager().getFragments()) {
            if (f instanceof CricketScoreCardFragment) {
                scorecard = AppRun.text(f.getView());
            }
        }
        assertTrue(scorecard, scorecard.contains("EVK Batting") && scorecard.contains("Hal Kobe *\n0\n0"));
        assertTrue(scorecard, scorecard.contains("Finn Ivers (wk)\n44\n31") && scorecard.contains("102/2 (14.5)"));
        // Backs out so the match centre's timer does not run on after the test.
        mc.onBackPressed();
    }
}
