/*
 * Tests MusicService, the live audio commentary player, under Robolectric's media and audio
 * shadows. In the first test, tapping the audio button in the live coverage dialog records a start
 * intent. The service is then built from that intent, moves from Retrieving to Playing once
 * preparing ends, and a second tap's intent stops it. The second test starts the service straight
 * from play() and drives the audio focus listener by hand to check pause and resume. It then
 * registers an error for the stream so a restart ends in Stopped. The service's state and audio id
 * are static fields, so setUp and tearDown reset them around every test.
 */
package com.lorvolia.starsports.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.lorvolia.starsports.AppRun;
import com.lorvolia.starsports.services.audioplayer.MusicService;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.UIUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Live audio commentary: MusicService as the live coverage list starts and stops it, and its audio focus rules. */
@RunWith(RobolectricTestRunner.class)
public class AudioCommentaryTest {

    /**
     * STREAM is the URL both the live coverage row and play() use. ACTION_URL is the action the
     * service is started with.
     */
    private static final String STREAM = "http://audio.example/live/livematch1.mp3";
    private static final String ACTION_URL = "com.lorvolia.starsports.services.audioplayer.action.URL";

    /**
     * Built in each test and destroyed in tearDown.
     */
    private ServiceController<MusicService> mService;

    @Before
    public void setUp() {
        // Registers the stream with a 60000 ms duration and a 500 ms preparation delay, which is
        // why prepare() idles for a full second.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(60000, 500));
        // These are static, so without this reset a state or id left by an earlier test would
        // carry over.
        MusicService.sAudioId = null;
        MusicService.sState = MusicService.State.Stopped;
    }

    @After
    public void tearDown() {
        UIUtils.dismissProgressDialog();
        // The controller is still null if a test failed before building the service.
        if (mService != null) {
            mService.destroy();
        }
        MusicService.sAudioId = null;
    }

    @Test
    public void theLiveCoverageListPlaysTheMatchAudioAndStopsIt() throws Exception {
        Activity home = AppRun.home();
        // The live coverage action is kept by screens such as "Sports to follow".
        SettingsTest.clickRow((ListView) home.findViewById(R.id.lv_drawer_menu), "Sports to follow");
        assertNotNull(shadowOf(home).getOptionsMenu().findItem(R.id.menu_item_live_coverage));
        shadowOf(home).clickMenuItem(R.id.menu_item_live_coverage);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        StickyListHeadersListView list = (StickyListHeadersListView) shadowOf(dialog).getView();
        // The first row is built straight from the adapter rather than found in a laid-out dialog
        // list.
        View row = list.getAdapter().getView(0, null, list.getWrappedList());
        assertTrue(AppRun.text(row), AppRun.text(row).contains("NPR"));
        CheckedTextView audio = (CheckedTextView) row.findViewById(R.id.btn_live_coverage_audio_stream);

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Clears earlier starts so getNextStartedService returns the intent from this tap.
        app.clearStartedServices();
        AppRun.tap(audio);
        assertTrue(audio.isChecked());
        // The tap only records the start intent, so the service is built from it and its start
        // command run with start id 1. Until preparing ends, the state is Retrieving.
        mService = Robolectric.buildService(MusicService.class, app.getNextStartedService()).create().startCommand(0, 1);
        assertEquals(MusicService.State.Retrieving, MusicService.sState);
        assertEquals("vid-live-1", MusicService.sAudioId);

        prepare();
        assertEquals(MusicService.State.Playing, MusicService.sState);
        assertTrue(shadowOf(player()).isReallyPlaying());
        // The foreground notification carries the match's teams as its title.
        Notification notification = shadowOf(mService.get()).getLastForegroundNotification();
        assertEquals("NPR vs EVK", shadowOf(notification).getContentTitle());

        // A second tap stops it through MusicService.doAction.
        AppRun.tap(audio);
        assertFalse(audio.isChecked());
        // The stop intent from the second tap is delivered as start id 2. It leaves no player,
        // stops the service itself and gives up audio focus.
        mService.withIntent(app.getNextStartedService()).startCommand(0, 2);
        assertEquals(MusicService.State.Stopped, MusicService.sState);
        assertNull(player());
        assertTrue(shadowOf(mService.get()).isStoppedBySelf());
        assertNotNull(audioManager().getLastAbandonedAudioFocusListener());
    }

    @Test
    public void audioFocusPausesAndResumesAndAFailedStreamStops() throws Exception {
        // Only the stub server is set up here; no activity is started, and the service is built
        // from play().
        AppRun.server();
        ShadowAudioManager audioManager = audioManager();
        // Another app holds the focus when the stream is ready: paused until the focus is gained.
        audioManager.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        mService = Robolectric.buildService(MusicService.class, play()).create().startCommand(0, 1);
        prepare();
        assertEquals(MusicService.State.Paused, MusicService.sState);
        // Keeps the listener the service passed with its refused request, so focus changes can be
        // sent to it by hand.
        AudioManager.OnAudioFocusChangeListener focus = audioManager.getLastAudioFocusRequest().listener;

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(MusicService.State.Playing, MusicService.sState);
        // A loss that allows ducking leaves playback running.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(MusicService.State.Playing, MusicService.sState);
        // A transient loss pauses the player, and the next gain starts it again.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(MusicService.State.Paused, MusicService.sState);
        assertFalse(shadowOf(player()).isReallyPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(shadowOf(player()).isReallyPlaying());

        // A stream that cannot be opened ends in Stopped.
        ShadowMediaPlayer.addException(DataSource.toDataSource(STREAM), new IOException("unreachable"));
        // With an error registered for the stream, restarting with start id 2 ends in Stopped and
        // releases the player.
        mService.withIntent(play()).startCommand(0, 2);
        assertEquals(MusicService.State.Stopped, MusicService.sState);
        assertNull(player());
    }

    /** The start request as the cards and the live coverage list send it. */
    private static Intent play() {
        // An explicit intent naming MusicService, with the action, the stream as data, and the
        // audio id extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicService.class);
        intent.setAction(ACTION_URL);
        intent.setData(Uri.parse(STREAM));
        intent.putExtra("com.lorvolia.starsports.services.audioplayer.extra.AUDIO_ID", "vid-live-1");
        return intent;
    }

    /** Lets the stand-in media player finish preparing the stream. */
    private static void prepare() {
        // Idling one second passes the 500 ms preparation delay set in setUp.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Reads the private mPlayer field by reflection; it is null once the service has released the
     * player.
     */
    private android.media.MediaPlayer player() throws Exception {
        java.lang.reflect.Field field = MusicService.class.getDeclaredField("mPlayer");
        field.setAccessible(true);
        return (android.media.MediaPlayer) field.get(mService.get());
    }

    private static ShadowAudioManager audioManager() {
        return shadowOf((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE));
    }
}
