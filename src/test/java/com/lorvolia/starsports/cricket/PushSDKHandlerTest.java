/*
 * Tests PushSDKHandler and the SDK's Connectivity for match feeds that open no stream. preparePush
 * runs before each test. It starts the StubServer, creates the DataModel, turns push on in the
 * cards data and clears the SDK's static DataSingleton by reflection. It also registers a receiver
 * that appends "action matchId" for each scorecard or commentary broadcast to sBroadcasts. A test
 * constructs a handler for a match id, lets the main looper run, and then checks the recorded
 * broadcasts in order and the push objects DataModel holds for that id. card maps a bare live card
 * through LiveCardDataMapper to show what the cards screen would display. The last test checks
 * that a body written in two chunks is read whole.
 */
package com.lorvolia.starsports.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.lorvolia.starsports.AppRun;
import com.lorvolia.starsports.handlers.PushSDKHandler;
import com.lorvolia.starsports.model.CardsObject;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.LiveCardDataMapper;
import com.lorvolia.starsports.model.PushScoreCardObject;
import com.lorvolia.starsports.utils.Constant;
import com.si.matchcentersdk.DataSingleton;
import com.si.matchcentersdk.util.Connectivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The match-centre SDK through PushSDKHandler for matches that open no stream (prematch,
 * postmatch, unknown). The live match is in PushSDKLiveTest: its stream lives on in the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSDKHandlerTest {

    /** "action matchId" of each push broadcast, in order. */
    static final List<String> sBroadcasts = new ArrayList<String>();

    /** Push on in the cards data, a fresh SDK singleton, and a recorder for the two broadcasts. */
    static void preparePush() throws Exception {
        // The server must be running before any handler fetches its feed.
        StubServer.start();
        DataModel.initDataModelInstance();
        // Minimal cards JSON with only isPushSDKEnabled set to true; nothing else of the cards
        // data is present.
        DataModel.getInstance().setCardsObject("{\"cards\":{\"data\":{\"cardAdditionalInfo\":{\"isPushSDKEnabled\":true}}}}");
        // The SDK keeps one scorecard for the process; a test starts from none.
        Field singleton = DataSingleton.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        // The list is static, so entries from an earlier test are removed before this one records.
        sBroadcasts.clear();
        BroadcastReceiver recorder = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each entry reads, for example, "Refresh Push Scorecard Data prematch1", which is
                // the form the assertions compare against.
                sBroadcasts.add(intent.getAction() + " " + intent.getStringExtra(Constant.TYPE_MATCH_ID));
            }
        };
        IntentFilter filter = new IntentFilter(PushSDKHandler.BROADCAST_SCORECARD_ACTION);
        filter.addAction(PushSDKHandler.BROADCAST_COMMENTARY_ACTION);
        RuntimeEnvironment.getApplication().registerReceiver(recorder, filter);
    }

    /** A live card as the cards screen maps it from the push data. */
    static CardsObject.CricketCardDetails card(String matchId) {
        // The card carries only the match id and empty batsmen and bowlers lists; everything the
        // assertions then read comes from getCardWithPushSDKData.
        CardsObject.CricketCard card = new CardsObject.CricketCard();
        card.cardDetails = new CardsObject.CricketCardDetails();
        card.cardDetails.matchId = matchId;
        card.cardDetails.batsmenInfo = new ArrayList<CardsObject.BatsMenInfo>();
        card.cardDetails.bowlersInfo = new ArrayList<CardsObject.BowlerInfo>();
        return new LiveCardDataMapper().getCardWithPushSDKData(card).cardDetails;
    }

    @Before
    public void setUp() throws Exception {
        preparePush();
    }

    @Test
    public void aPrematchFeedGivesTheTeamsAndAnEmptyCommentary() throws Exception {
        // The handler is not kept; constructing it is enough to start work for the match, whose
        // results the test reads back from DataModel.
        new PushSDKHandler("prematch1", RuntimeEnvironment.getApplication());
        AppRun.settle(3000);

        // The scorecard broadcast must come before the commentary broadcast, each exactly once.
        assertEquals("[Refresh Push Scorecard Data prematch1, Refresh Push Commentary Data prematch1]", sBroadcasts.toString());
        PushScoreCardObject pushed = DataModel.getInstance().getPushScoreCardObject("prematch1");
        assertEquals("1001", pushed.mappedScorecard.getTeamAId());
        assertEquals("1002", pushed.mappedScorecard.getTeamBId());
        // Both a null and an empty innings list are accepted for a match that has not started.
        assertTrue(pushed.scorecard.getInnings() == null || pushed.scorecard.getInnings().isEmpty());
        assertTrue(DataModel.getInstance().getPushCommentaryObject("prematch1").commentary.isEmpty());
    }

    @Test
    public void aPostmatchFeedGivesTheResultOnceWithNoStream() throws Exception {
        // A completed innings may give its overs as a whole number.
        StubServer.start().set("http://scores.example/cricket/data/postmatch1.json",
                CricketMatchCentreTest.served("scores.example/cricket/data/postmatch1.json").replace("\"Overs\":\"20.0\"", "\"Overs\":\"20\""));
        new PushSDKHandler("postmatch1", RuntimeEnvironment.getApplication());
        AppRun.settle(3000);

        assertEquals("[Refresh Push Scorecard Data postmatch1, Refresh Push Commentary Data postmatch1]", sBroadcasts.toString());
        assertEquals("Northport Rovers won by 12 runs",
                DataModel.getInstance().getPushScoreCardObject("postmatch1").mappedScorecard.getMatchResult());
        CardsObject.CricketCardDetails card = card("postmatch1");
        // teamAScore is a list, hence the brackets from toString around a single score.
        assertEquals("[160/3]", card.teamAScore.toString());
        assertEquals("[148/4]", card.teamBScore.toString());
        assertEquals("20", card.currentOver);
        assertEquals(2, DataModel.getInstance().getPushCommentaryObject("postmatch1").commentary.size());
    }

    @Test
    public void aMatchWhoseFeedAnswers404GivesNoCallbackUntilTheFetchRetriedAfterTheIntervalAnswers() throws Exception {
        new PushSDKHandler("nomatch", RuntimeEnvironment.getApplication());
        AppRun.settle(3000);

        // No broadcast and no scorecard object may appear while the feed is missing.
        assertTrue(sBroadcasts.toString(), sBroadcasts.isEmpty());
        assertNull(DataModel.getInstance().getPushScoreCardObject("nomatch"));

        // The missing feed is now served with postmatch1's body, yet the broadcasts carry
        // "nomatch", so the id comes from the handler, not from the body.
        StubServer.start().set("http://scores.example/cricket/data/nomatch.json",
                CricketMatchCentreTest.served("scores.example/cricket/data/postmatch1.json"));
        // Advances the main looper's clock by 20 seconds, past the handler's retry interval, so
        // the scheduled refetch runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        AppRun.settle(3000);
        assertEquals("[Refresh Push Scorecard Data nomatch, Refresh Push Commentary Data nomatch]", sBroadcasts.toString());
    }

    @Test
    public void aFeedBodyArrivingInTwoPartsIsReadWhole() throws Exception {
        // A loopback address, so the request goes to this socket and not to the stand-in server.
        final ServerSocket feed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket client = feed.accept()) {
                    OutputStream out = client.getOutputStream();
                    // Content-Length 15 covers both chunks: the 8 bytes of {"a":1, plus newline
                    // and the 7 bytes of "b":2} plus newline.
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 15\r\n\r\n{\"a\":1,\n".getBytes("UTF-8"));
                    out.flush();
                    // The pause makes the body arrive in two reads instead of one.
                    Thread.sleep(300);
                    out.write("\"b\":2}\n".getBytes("UTF-8"));
                    out.flush();
                    Thread.sleep(300);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }).start();
        // Blocks until the body is complete. The expected result is the 15 sent bytes minus both
        // newlines, 13 characters, so the line breaks are not kept.
        String body = new Connectivity().getStringData("http://127.0.0.1:" + feed.getLocalPort() + "/data/m1.json");
        feed.close();
        assertEquals("{\"a\":1,\"b\":2}", body);
    }
}
