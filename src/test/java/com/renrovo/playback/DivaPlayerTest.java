/*
 * Feeds one on-demand video to a player and checks where playback starts and ends. It builds an
 * injector from the shared Diva injector and binds a Robolectric activity, settings, a module
 * config, the ExoPlayer factory and a pass-through source protector. The VideoData goes in through
 * a subject that the player observes, and the test drives the main looper between steps. It reads
 * status, URI and position from the player objects the injector hands out, both before and after a
 * seek past the trim-out.
 */
package com.renrovo.playback;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renrovo.commons.interactive.VideoData;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.commons.ioc.SingletonDiva;
import com.renrovo.commons.ioc.TN;
import com.renrovo.commons.reactive.IObservable;
import com.renrovo.commons.reactive.ReplaySubject;
import com.renrovo.commons.reactive.Subject;
import com.renrovo.core.ExtraKeys;
import com.renrovo.playback.bootstrap.Configuration;
import com.renrovo.playback.bootstrap.ModuleDiva;
import com.renrovo.playback.bootstrap.ModuleDivaConfig;
import com.renrovo.playback.interfaces.IDivaPlayerControl;
import com.renrovo.playback.interfaces.IMediaPlayerFactory;
import com.renrovo.playback.interfaces.IVideoPlayer;
import com.renrovo.playback.interfaces.IVideoSourceProtector;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.SettingsProvider;
import com.renrovo.tokenisation.token.PassThroughVideoSourceProtector;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Instant;
import org.joda.time.Period;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import renrovo.playback.exoplayer.ExoplayerPlayerFactory;

/** DivaPlayer with the on-demand behaviour: starts at the trim-in, keeps seeks inside the trims, ends at the trim-out. */
@RunWith(RobolectricTestRunner.class)
public class DivaPlayerTest {

    @Test
    @SuppressWarnings("unchecked")
    public void anOnDemandVideoPlaysBetweenItsTrims() {
        Intent intent = new Intent().putExtra(ExtraKeys.EXTRA_DEEPLINK_RELATIVE, -1);
        // setup() moves the activity through create, start and resume, so the bindings below get a
        // live Activity and Context.
        Activity activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        SingletonDiva.bindDivaLogger(false);
        // The bindings below are made on the injector that inherit() returns, and the test
        // disposes of that injector at its end.
        IInjector injector = SingletonDiva.getInjectorInstance().inherit();
        injector.bind(Context.class).and(Activity.class).to(activity).asSingleton();
        injector.bind(ISettingsProvider.class).to(new SettingsProvider(activity)).asSingleton();
        injector.bind(ModuleDivaConfig.class).to(new ModuleDivaConfig(new Subject<Boolean>(), "timeline.spoiler",
                0, 0, 0, 0, false, false, false, false, null, new Configuration())).asSingleton();
        ModuleDiva.PROVIDES(injector);
        injector.bind(IMediaPlayerFactory.class).to(ExoplayerPlayerFactory.class).asSingleton();
        // With the pass-through protector the source is not altered, which is why the URI check
        // below expects originaVideoSource exactly.
        injector.bind(IVideoSourceProtector.class).to(PassThroughVideoSourceProtector.class).asSingleton();
        ReplaySubject<VideoData> videoDatas = new ReplaySubject<VideoData>(1);
        // The empty anonymous subclass lets TN carry the full generic type IObservable<VideoData>,
        // which a class literal cannot express, so the player can ask for the stream by that type.
        injector.bind(new TN<IObservable<VideoData>>() {}).to(videoDatas).asSingleton();

        // The instance is asked for with the raw interface and used as
        // IDivaPlayerControl<Instant>, hence the unchecked warning suppressed on the method.
        IDivaPlayerControl<Instant> player = injector.getInstance(IDivaPlayerControl.class);
        IVideoPlayer videoPlayer = injector.getInstance(IVideoPlayer.class);
        DateTime timeCodeIn = new DateTime(2025, 12, 12, 9, 0, DateTimeZone.UTC);
        VideoData video = new VideoData();
        video.originaVideoSource = "http://video.example/media/v1/master.m3u8";
        video.assetState = 3;
        video.timeCodeIn = timeCodeIn;
        video.trimIn = Period.seconds(30);
        video.trimOut = Period.minutes(1);
        videoDatas.onNext(video);
        // Idling runs whatever is queued on the main looper, so the asserts below see the player
        // after it has acted on the video.
        ShadowLooper.idleMainLooper();

        assertEquals(PlayerStatus.Playing, player.getPlayerStatus());
        assertEquals(video.originaVideoSource, videoPlayer.getUri().toString());
        // Positions are in milliseconds: a trimIn of 30 s gives 30000.
        assertEquals(30000, videoPlayer.getPosition());
        // The start instant is the time code in plus trimIn, that is 30 s after the time code in.
        assertEquals(timeCodeIn.plusSeconds(30).toInstant(), player.getPlayerContext().getStartPosition());

        player.seek(timeCodeIn.plusMinutes(5).toInstant());
        // Five minutes after the time code in lies past the 1 min trimOut, so the seek ends at
        // 60000 ms rather than at 300000 ms.
        assertEquals(60000, videoPlayer.getPosition());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One second of main-looper time after the seek to the trim-out is enough for the status
        // to become PlaybackCompleted.
        assertEquals(PlayerStatus.PlaybackCompleted, player.getPlayerStatus());
        injector.dispose();
    }
}
