package com.lorvolia.starsports.services.audioplayer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import com.lorvolia.starsports.utils.Log;

import java.io.IOException;

/**
 * Plays the live audio commentary stream. Started with ACTION_URL (stream uri as the intent data,
 * the card id and title as extras) and stopped with ACTION_STOP. The audio id and state are kept
 * in static fields that the cards read, and each change of state is broadcast as
 * ACTION_BROADCAST_STATE.
 */
public class MusicService extends Service implements MusicFocusable, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String TAG = "MusicService";

    private static final String ACTION_URL = "com.lorvolia.starsports.services.audioplayer.action.URL";
    private static final String ACTION_STOP = "com.lorvolia.starsports.services.audioplayer.action.STOP";
    private static final String ACTION_BROADCAST_STATE = "com.lorvolia.starsports.services.audioplayer.action.BROADCAST_STATE";
    private static final String EXTRA_AUDIO_ID = "com.lorvolia.starsports.services.audioplayer.extra.AUDIO_ID";
    private static final String EXTRA_AUDIO_TITLE = "com.lorvolia.starsports.services.audioplayer.extra.AUDIO_TITLE";

    private static final String NOTIFICATION_CHANNEL_ID = "audio_commentary";
    private static final int NOTIFICATION_ID = 1;

    // The volume we set the media player to when we lose audio focus, but are allowed to reduce
    // the volume instead of stopping playback.
    private static final float DUCK_VOLUME = 0.1f;

    public enum State {
        Retrieving, // the stream is being fetched and prepared
        Stopped,    // no stream, or it was stopped
        Playing,
        Paused      // paused while another app holds the audio focus
    }

    public static State sState = State.Stopped;

    /** Id of the card whose audio was started last. */
    public static String sAudioId;

    private MediaPlayer mPlayer;
    private AudioFocusHelper mAudioFocusHelper;
    private boolean mHasAudioFocus;
    private String mAudioTitle = "";

    public static void doAction(Context context, String action) {
        Intent intent = new Intent(context, MusicService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAudioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        Log.d(TAG, "onStartCommand: " + action);
        if (ACTION_URL.equals(action)) {
            sAudioId = intent.getStringExtra(EXTRA_AUDIO_ID);
            mAudioTitle = intent.getStringExtra(EXTRA_AUDIO_TITLE);
            playStream(intent.getData());
        } else if (ACTION_STOP.equals(action)) {
            stop();
        }
        return START_NOT_STICKY;
    }

    private void playStream(Uri uri) {
        releasePlayer();
        if (uri == null) {
            stop();
            return;
        }
        setState(State.Retrieving);
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        try {
            mPlayer.setDataSource(uri.toString());
            mPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e(TAG, "Unable to play stream " + uri, e);
            stop();
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        if (!mHasAudioFocus) {
            mHasAudioFocus = mAudioFocusHelper.requestFocus();
        }
        if (!mHasAudioFocus) {
            // Another app holds the focus: wait for onGainedAudioFocus.
            setState(State.Paused);
            return;
        }
        player.setVolume(1.0f, 1.0f);
        player.start();
        setUpAsForeground();
        setState(State.Playing);
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        stop();
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        Log.w(TAG, "MediaPlayer error: what=" + what + ", extra=" + extra);
        stop();
        return true;
    }

    @Override
    public void onGainedAudioFocus() {
        mHasAudioFocus = true;
        if (mPlayer == null) {
            return;
        }
        mPlayer.setVolume(1.0f, 1.0f);
        if (sState == State.Paused) {
            mPlayer.start();
            setUpAsForeground();
            setState(State.Playing);
        }
    }

    @Override
    public void onLostAudioFocus(boolean canDuck) {
        mHasAudioFocus = false;
        if (mPlayer == null) {
            return;
        }
        if (canDuck) {
            mPlayer.setVolume(DUCK_VOLUME, DUCK_VOLUME);
        } else if (sState == State.Playing) {
            mPlayer.pause();
            setState(State.Paused);
        }
    }

    private void stop() {
        releasePlayer();
        if (mHasAudioFocus) {
            mAudioFocusHelper.abandonFocus();
            mHasAudioFocus = false;
        }
        stopForeground(true);
        setState(State.Stopped);
        stopSelf();
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /** Keeps the service alive while it plays, with the match title in the notification. */
    private void setUpAsForeground() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID, TAG, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(mAudioTitle)
                .setOngoing(true);
        startForeground(NOTIFICATION_ID, builder.build());
    }

    private void setState(State state) {
        sState = state;
        sendBroadcast(new Intent(ACTION_BROADCAST_STATE));
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        if (mHasAudioFocus) {
            mAudioFocusHelper.abandonFocus();
            mHasAudioFocus = false;
        }
        if (sState != State.Stopped) {
            setState(State.Stopped);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
