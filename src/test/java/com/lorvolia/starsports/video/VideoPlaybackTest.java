/*
 * Drives video playback across the activity chain: the home screen starts DivaLauncher, which
 * starts Diva. Diva's internals are reached through its private injector, and its bound views are
 * found by their view-model tags. The local follow helper moves to the next started activity and
 * lets pending work settle, so overlays and player state are ready before any assertion. The
 * looper clock is advanced to make playback time and the timeline move. Results travel back by
 * hand from Diva to the launcher, since the launcher is not driven by a controller.
 */
package com.lorvolia.starsports.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvolia.starsports.AppRun;
import com.lorvolia.starsports.cards.CardsTest;
import com.lorvolia.starsports.news.Screens;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.DivaPlayer;
import com.lorvolia.starsports.utils.Res;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.core.DivaBaseActivity;
import com.renrovo.core.interfaces.IScreenManager;
import com.renrovo.diva.presentation.Diva;
import com.renrovo.diva.presentation.DivaLauncher;
import com.renrovo.playback.PlayerStatus;
import com.renrovo.playback.interfaces.IDivaPlayerControl;
import com.renrovo.playback.interfaces.IVideoPlayer;
import com.renrovo.timeline.viewmodels.AggregateViewModel;
import com.renrovo.title.viewmodels.TitleViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * Video playback: a tapped video goes through DivaLauncher (configuration) into Diva, which loads
 * its words and video data, shows the title and timeline overlays and plays the video's source.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackTest {

    /**
     * Reflection reads the private injector field declared on DivaBaseActivity, so the test sees
     * the same instances Diva itself resolves.
     */
    private static IInjector injector(Activity diva) throws Exception {
        Field field = DivaBaseActivity.class.getDeclaredField("injector");
        field.setAccessible(true);
        return (IInjector) field.get(diva);
    }

    /** The first view under root bound to a view model of the given class. */
    private static View boundView(View view, Class<?> type) {
        // The search is depth-first in child order and checks a view's own tag before its
        // children, so an outer bound view wins over one nested inside it. It returns null when
        // nothing under the view matches.
        if (type.isInstance(view.getTag())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = boundView(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The settle step runs after the hand-over so that the new activity's loading has finished
     * before the caller inspects it.
     */
    private static Activity follow(Activity from) throws Exception {
        Activity next = AppRun.follow(from);
        AppRun.settle();
        return next;
    }

    @Test
    public void aTappedVideoPlaysInDivaWithItsTitleAndTimelineAndBackClosesIt() throws Exception {
        Activity home = Screens.open("Cricket", "Videos");
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager_other_sports_videos);
        Screens.showPage(pager, 0);
        AppRun.tap(((GridView) Screens.currentPage(pager).findViewById(R.id.gv_videos)).getChildAt(0));

        // A tap never opens Diva directly: the first hop is always the launcher, and only the
        // second hop reaches Diva.
        Activity launcher = follow(home);
        assertTrue(launcher instanceof DivaLauncher);
        Activity diva = follow(launcher);
        assertTrue(diva instanceof Diva);

        IInjector injector = injector(diva);
        IScreenManager screen = injector.getInstance(IScreenManager.class);
        assertTrue(screen.overlayVisible("title.overlay"));
        assertTrue(screen.overlayVisible("timeline.overlay.main"));
        // The title view model is read from the tag of the bound view, not from the text of any
        // view.
        TitleViewModel title = (TitleViewModel) boundView(diva.getWindow().getDecorView(), TitleViewModel.class).getTag();
        assertEquals("Day one highlights", title.getTitle());

        IDivaPlayerControl<?> player = injector.getInstance(IDivaPlayerControl.class);
        IVideoPlayer videoPlayer = injector.getInstance(IVideoPlayer.class);
        assertEquals(PlayerStatus.Playing, player.getPlayerStatus());
        assertEquals("http://video.example/media/v101/master.m3u8", videoPlayer.getUri().toString());
        // Advancing the main looper by two seconds moves the player's position to at least 2000
        // ms.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(videoPlayer.getPosition() >= 2000);

        diva.onBackPressed();
        assertTrue(diva.isFinishing());
        // Closing Diva sets RESULT_OK, but Robolectric does not pass it on by itself. The next
        // lines hand Diva's result intent to the launcher against the intent the launcher started
        // for a result, and the launcher then finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(diva).getResultCode());
        shadowOf(launcher).receiveResult(shadowOf(launcher).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(diva).getResultIntent());
        assertTrue(launcher.isFinishing());
    }

    /**
     * A card whose content type has no settings entry of its own plays on its sport's default one;
     * Diva shows the title and a timeline that runs with the clock, and leaving it clears the bindings.
     */
    @Test
    public void aKabaddiHighlightsCardPlaysWithItsTitleShownAndARunningTimeline() throws Exception {
        Activity home = AppRun.home();
        // The seventh card (page 6) holds the kabaddi highlights that this test plays.
        AppRun.tap(CardsTest.page(CardsTest.cards(home), 6).findViewById(R.id.img_play));
        // follow(home) returns the launcher, and the launcher's next started intent is used to
        // build Diva through a controller. That way the test can drive pause, stop and destroy
        // itself.
        ActivityController<Diva> controller = Robolectric.buildActivity(Diva.class,
                shadowOf(follow(home)).getNextStartedActivity()).setup();
        AppRun.settle();
        Diva diva = controller.get();
        assertTrue(AppRun.withText(diva.getWindow().getDecorView(), "Super raids").isShown());

        ViewGroup timeline = (ViewGroup) boundView(diva.getWindow().getDecorView(), AggregateViewModel.class);
        // The timeline's first child is taken as the elapsed text and its second as the seek bar;
        // this relies on the layout's child order.
        TextView elapsed = (TextView) timeline.getChildAt(0);
        SeekBar seekBar = (SeekBar) timeline.getChildAt(1);
        String elapsedBefore = elapsed.getText().toString();
        // After six seconds of looper time, the elapsed text must differ from its first value. The
        // failure message shows both values.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(elapsed.isShown());
        assertTrue(elapsedBefore + " -> " + elapsed.getText(), !elapsedBefore.contentEquals(elapsed.getText()));
        assertTrue(seekBar.getProgress() > 0);

        diva.onBackPressed();
        assertTrue(diva.isFinishing());
        controller.pause().stop().destroy();
        // Once the activity is destroyed, the elapsed view's tag is cleared, so no binding
        // outlives Diva.
        assertNull(elapsed.getTag());
    }

    /** A video the stand-in does not serve fails in Diva; a configuration it does not serve fails in the launcher. */
    @Test
    public void anUnknownVideoOrAnUnreachableConfigurationEndsInTheErrorDialog() throws Exception {
        Activity home = AppRun.home();
        DivaPlayer.playVideo(home, "v999", "1", "101", "Cricket");
        // The two hops go from home to the launcher and from there to Diva, where the unknown id
        // v999 fails.
        Activity diva = follow(follow(home));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("This video cannot be found.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(diva.isFinishing());
        // Confirming the dialog finishes Diva with result code 5004, not RESULT_OK.
        assertEquals(5004, shadowOf(diva).getResultCode());

        StubServer server = AppRun.server();
        // A null body for the settings file makes the launcher's configuration fetch fail before
        // Diva is started.
        server.set("http://video.example/diva/settings.xml", null);
        DivaPlayer.playVideo(home, "v101", "1", "101", "Cricket");
        Activity launcher = follow(home);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(Res.string(R.string.watch_now_unavailable), shadowOf(dialog).getMessage().toString());
        // No Diva intent was started, so the failure stays inside the launcher.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(launcher.isFinishing());
    }
}
